/*
 * Exercises small helper types under Robolectric by pinning exact outputs. These include string
 * and index helpers, Size, ParameterizedKey equality and hashes, and resource lookup with its
 * shared cache. They also cover BufferSegment writes with compaction, SegmentPool reuse,
 * FunctionClassValue's per-class caching, and codename comparison in SdkVersionUtils. Several
 * tests touch process-wide state: the resolver cache, the pool and Build.VERSION.CODENAME. These
 * are reset or drained first, or restored at the end.
 */
package unnamed

import android.os.Build
import com.meltetro.sanginicare.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class LibraryPiecesTest {
    @Test
    fun utilStringAndIndexHelpersAndSize() {
        assertEquals("Next period in 28 days", Util.wrapInt(28, "Next period in ", " days"))
        // A null suffix is appended as the text "null".
        assertEquals("n5null", Util.wrapInt(5, "n", null))
        // ordinalIndex(3) gives 2, and 0 is rejected with a NullPointerException.
        assertEquals(2, Util.ordinalIndex(3))
        assertThrows(NullPointerException::class.java) { Util.ordinalIndex(0) }
        assertArrayEquals(intArrayOf(1, 2, 3), Util.leadingIndices(3))
        // leadingIndices(3) gives 1, 2, 3, while 18 is beyond its range and throws.
        assertThrows(IndexOutOfBoundsException::class.java) { Util.leadingIndices(18) }
        assertEquals("1-null", Util.formatArgs(arrayOf(1), 2, null, "%d-%s", ""))
        // The copy rejects writes, so casting it to a mutable map and putting a key throws.
        assertThrows(UnsupportedOperationException::class.java) {
            @Suppress("UNCHECKED_CAST")
            (Util.frozenCopy(hashMapOf("a" to 1)) as MutableMap<String, Int>)["b"] = 2
        }

        assertEquals("640x480", Size(640, 480).toString())
        assertEquals(Size(2, 3), Size(2, 3))
        // The exact hash is pinned, so any change to Size's hash formula breaks this assert.
        assertEquals(1026, Size(2, 3).hashCode())
        assertNotEquals(Size(2, 3), Size(3, 2))
        // A zero width fails a check and throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { Size(0, 480) }
    }

    @Test
    fun parameterizedKeyEqualityFollowsNullabilityAndParameters() {
        val key = ParameterizedKey(false, listOf(String::class.java))
        assertEquals(key, ParameterizedKey(false, listOf(String::class.java)))
        assertEquals(key.hashCode(), ParameterizedKey(false, listOf(String::class.java)).hashCode())
        assertNotEquals(key, ParameterizedKey(true, listOf(String::class.java)))
        assertNotEquals(key, ParameterizedKey(false, listOf(Int::class.java)))
        // The hash of an empty, non-nullable key is pinned to this exact value.
        assertEquals(1188788, ParameterizedKey(false, emptyList()).hashCode())
    }

    @Test
    fun resourceIdResolverNormalisesNamesAndCachesMisses() {
        val context = RuntimeEnvironment.getApplication()
        ResourceIdResolver.cache.clear()
        // Mixed case and hyphens are accepted: "Widget-Bg-Rose" resolves to widget_bg_rose.
        assertEquals(R.drawable.widget_bg_rose, ResourceIdResolver.getResourceId(context, "Widget-Bg-Rose", "drawable"))
        // An empty name yields -1, unlike the 0 returned for an unknown resource.
        assertEquals(-1, ResourceIdResolver.getResourceId(context, "", "drawable"))
        assertEquals(0, ResourceIdResolver.getResourceId(context, "widget_bg_rose", "layout"))
        // Misses are cached too, under the key type/name with the value 0.
        assertEquals(0, ResourceIdResolver.cache["layout/widget_bg_rose"])
    }

    @Test
    fun bufferSegmentWritesCompactsAndRefuses() {
        val source = BufferSegment()
        source.data.fill(7)
        source.limit = 8192
        val sink = BufferSegment()
        sink.pos = 5000
        sink.limit = 8000
        sink.data[5000] = 42
        // The sink holds bytes 5000..7999, which is 3000 bytes. Adding 1000 at its limit would
        // reach 9000, past 8192. So the sink first shifts its 3000 bytes to 0..2999 and then
        // writes 3000..3999. That gives pos 0 and limit 4000, with the old byte at 5000 now at
        // index 0.
        source.writeTo(sink, 1000)
        assertEquals(0, sink.pos)
        assertEquals(4000, sink.limit)
        assertEquals(42, sink.data[0].toInt())
        assertEquals(7, sink.data[3999].toInt())
        assertEquals(1000, source.pos)

        // A segment returned by share() refuses to be written to.
        assertThrows(IllegalStateException::class.java) { source.writeTo(sink.share(), 1) }
        // Sharing marked the sink shared, so it may no longer be compacted.
        assertThrows(IllegalArgumentException::class.java) { source.writeTo(sink, 4500) }

        // Linking the segment to itself makes a one-element ring that push can extend.
        val head = BufferSegment()
        head.next = head
        head.prev = head
        val second = BufferSegment()
        head.push(second)
        // head.pop() returns the following segment. Popping second afterwards yields null, since
        // no other segment is left.
        assertSame(second, head.pop())
        assertNull(second.pop())
    }

    @Test
    fun segmentPoolReusesUpToItsCapAndSkipsShared() {
        // Drains the pool first, so the later takes see only the segments recycled here.
        repeat(8) { SegmentPool.take() }
        val recycled = List(9) { BufferSegment().apply { limit = 100 } }
        recycled.forEach { SegmentPool.recycle(it) }
        val taken = List(8) { SegmentPool.take() }
        // The pool keeps 8 of the 9 recycled segments and hands them back last-in first-out. The
        // ninth is dropped.
        assertEquals(recycled.take(8).reversed(), taken)
        // Pooled segments come back reset, with limit 0 and no link.
        assertTrue(taken.all { it.limit == 0 && it.next == null })
        assertFalse(SegmentPool.take() in recycled)

        val shared = BufferSegment().also { it.share() }
        SegmentPool.recycle(shared)
        // A shared segment is not pooled, so the next take returns a different segment.
        assertNotSame(shared, SegmentPool.take())
        assertThrows(IllegalArgumentException::class.java) {
            // A segment that is still linked (here, to itself) is refused by recycle.
            SegmentPool.recycle(BufferSegment().apply { next = this })
        }
    }

    @Test
    fun functionClassValueComputesOncePerClass() {
        var calls = 0
        val names = FunctionClassValue { calls++; it.simpleName }
        assertEquals("String", names.get(String::class.java))
        assertEquals("String", names.get(String::class.java))
        assertEquals("Size", names.get(Size::class.java))
        // The second lookup of String reuses the cached value, so only two computations run for
        // the two classes.
        assertEquals(2, calls)
    }

    @Test
    fun sdkVersionUtilsComparesReleaseAndPreviewCodenames() {
        assertTrue(SdkVersionUtils.isAtLeastS)
        // With Robolectric's release codename, no preview codename counts as reached.
        assertFalse(SdkVersionUtils.isCodenameAtLeast("S"))
        val codename = Build.VERSION.CODENAME
        try {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "CODENAME", "T")
            // With codename "T", "s" matches case-insensitively, while "U" and "Baklava" are both
            // reported as not reached.
            assertTrue(SdkVersionUtils.isCodenameAtLeast("s"))
            assertFalse(SdkVersionUtils.isCodenameAtLeast("U"))
            assertFalse(SdkVersionUtils.isCodenameAtLeast("Baklava"))
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "CODENAME", "BAKLAVA")
            assertTrue(SdkVersionUtils.isCodenameAtLeast("Z"))
        } finally {
            // Restores the static codename so later tests see the real value.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "CODENAME", codename)
        }
    }
}
