/*
 * Static helpers for string concatenation, index arithmetic over a fixed one-based table, format
 * calls, and map and type lookups for Expo module builders. Most helpers are single expressions.
 * Null strings and objects passed to the StringBuilder and concatenation helpers come out as the
 * text "null".
 */
package unnamed

import android.net.Uri
import expo.modules.kotlin.functions.AsyncFunctionBuilder
import expo.modules.kotlin.types.AnyType
import expo.modules.kotlin.types.ReturnType
import expo.modules.kotlin.types.ReturnTypeProvider
import expo.modules.kotlin.types.TypeConverterProvider
import expo.modules.kotlin.types.descriptors.TypeDescriptor

import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale

import kotlin.jvm.internal.DefaultConstructorMarker
import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KMutableProperty1

object Util {
    @JvmField
    val indices = intArrayOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17)

    @JvmStatic
    fun logMessage(activity: String, message: String?) {
        // A null message is appended as "null".
        Logger.log(StringBuilder(activity).append(message).toString())
    }

    /** Zero-based index of a one-based ordinal; zero is rejected. */
    @JvmStatic
    fun ordinalIndex(ordinal: Int): Int {
        // Zero throws NullPointerException; for example, ordinal 3 yields index 2.
        if (ordinal == 0) {
            throw NullPointerException()
        }
        return ordinal - 1
    }

    @JvmStatic
    fun leadingIndices(count: Int): IntArray {
        // The count must be from 0 to 17. A negative count fails when the array is created, and a
        // count above 17 fails in arraycopy. For example, count 3 gives [1, 2, 3].
        val result = IntArray(count)
        System.arraycopy(indices, 0, result, 0, count)
        return result
    }

    @JvmStatic
    fun ordinalEquals(ordinal: Int, other: Int): Boolean {
        if (ordinal == 0) {
            throw NullPointerException()
        }
        return ordinal == other
    }

    @JvmStatic
    fun leadingZeroOffset(value: Int, factor: Int, base: Int): Int {
        // For example, value 1 has 31 leading zeros, so factor 1 and base 32 give 1. A value of 0
        // counts as 32 leading zeros.
        return base - Integer.numberOfLeadingZeros(value) * factor
    }

    @JvmStatic
    fun sumOfFour(first: Int, second: Int, third: Int, fourth: Int): Int {
        // Int overflow wraps around without an error.
        return first + second + third + fourth
    }

    @JvmStatic
    fun addToUInt(value: UInt, amount: Int): Int {
        // toInt keeps the bits, so a UInt above Int.MAX_VALUE is negative before amount is added.
        return value.toInt() + amount
    }

    @JvmStatic
    fun endPlus(range: IntRange, amount: Int): Int {
        return range.endInclusive + amount
    }

    @JvmStatic
    fun converterProvider(
        builder: AsyncFunctionBuilder,
        firstMarker: Int,
        firstTypeName: String,
        secondMarker: Int,
        secondTypeName: String
    ): TypeConverterProvider? {
        // The result depends only on builder; the markers and type names do not affect it.
        return builder.converters
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun returnTypeFor(marker: Int, typeName: String, provider: ReturnTypeProvider, type: Class<*>?): Any? {
        // Looks up type in the provider's map and returns null when there is no entry; marker and
        // typeName play no part.
        return (provider.types as Map<Any?, Any?>)[type]
    }

    @JvmStatic
    fun wrapInt(value: Int, prefix: String, suffix: String?): String {
        return StringBuilder(prefix).append(value).append(suffix).toString()
    }

    @JvmStatic
    fun joinInts(first: Int, prefix: String, separator: String?, second: Int): String {
        return StringBuilder(prefix).append(first).append(separator).append(second).toString()
    }

    @JvmStatic
    fun wrapUri(uri: Uri?, prefix: String, suffix: String?): String {
        return StringBuilder(prefix).append(uri).append(suffix).toString()
    }

    @JvmStatic
    fun classWithSuffix(type: Class<*>?, suffix: String?): String {
        // The template uses Class.toString, for example "class java.lang.String", and a null type
        // renders as "null".
        return "$type$suffix"
    }

    @JvmStatic
    fun appendIntAndChar(prefix: String, value: Int, character: Char): String {
        return StringBuilder(prefix).append(value).append(character).toString()
    }

    @JvmStatic
    fun concatPair(first: String?, second: String?): String {
        // Kotlin's nullable plus renders a null first or second as "null".
        return first + second
    }

    @JvmStatic
    fun concatTriple(first: String?, second: String?, third: String?): String {
        return first + second + third
    }

    @JvmStatic
    fun concatQuadruple(first: String, second: String?, third: String?, fourth: String?): String {
        return StringBuilder(first).append(second).append(third).append(fourth).toString()
    }

    @JvmStatic
    fun appendBothAndBuild(builder: StringBuilder, first: String?, second: String?): String {
        builder.append(first)
        builder.append(second)
        return builder.toString()
    }

    @JvmStatic
    fun formatArgs(args: Array<Any?>, count: Int, locale: Locale?, format: String, expression: String): String {
        // Arrays.copyOf keeps the first count args and pads with nulls if count is larger. The
        // expression argument does not affect the result.
        return java.lang.String.format(locale, format, *Arrays.copyOf(args, count))
    }

    @JvmStatic
    fun builderOf(text: String?): StringBuilder {
        return StringBuilder().append(text)
    }

    @JvmStatic
    fun builderOfThree(first: String, second: String?, third: String?): StringBuilder {
        return StringBuilder(first).append(second).append(third)
    }

    @JvmStatic
    fun putNewListLinked(map: LinkedHashMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        // Replaces any existing value for key and returns the new empty list for the caller to
        // fill.
        map[key] = list
        return list
    }

    @JvmStatic
    fun putNewList(map: MutableMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        // Same as putNewListLinked, but for any mutable map.
        map[key] = list
        return list
    }

    @JvmStatic
    fun singleTypeMap(type: Class<*>?, handler: TypeHandler?): HashMap<Any?, Any?> {
        val map = HashMap<Any?, Any?>()
        map[type] = handler
        return map
    }

    @JvmStatic
    fun frozenCopy(map: HashMap<*, *>): Map<*, *> {
        // Copying first means later changes to the source map do not show through, and the
        // returned view rejects mutation.
        return Collections.unmodifiableMap(HashMap(map))
    }

    @JvmStatic
    fun pairWithAnyType(
        descriptor: TypeDescriptor,
        provider: TypeConverterProvider?,
        mask: Int,
        marker: DefaultConstructorMarker?,
        pair: Pair<*, *>?
    ): Pair<*, *> {
        // Builds Pair(pair, AnyType), so the incoming pair is nested as the first element; mask
        // and marker do not affect the result.
        return pair to AnyType(descriptor, provider)
    }

    @JvmStatic
    fun mutablePropertyRef(owner: Class<*>, name: String, signature: String, flags: Int): KMutableProperty1<*, *> {
        // Builds a reflective mutable property reference to owner's property from its name and JVM
        // signature.
        return Reflection.mutableProperty1(MutablePropertyReference1Impl(owner, name, signature, flags))
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun putReturnType(provider: ReturnTypeProvider, marker: Int, typeName: String, type: Class<*>?, returnType: ReturnType?) {
        val types = provider.types as MutableMap<Any?, Any?>
        // Overwrites any earlier return type stored for the same class.
        types[type] = returnType
    }
}
