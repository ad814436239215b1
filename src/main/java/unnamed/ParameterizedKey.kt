package unnamed

/**
 * Key for a parameterized type; its introspection is always null.
 */
class ParameterizedKey(
    val isNullable: Boolean,
    val parameters: List<Any?>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ParameterizedKey && isNullable == other.isNullable && parameters == other.parameters
    }

    override fun hashCode(): Int {
        // The trailing *31 adds a zero term for the introspection, which is always null; for
        // example, true with an empty list gives (1231*31+1)*31 = 1183022.
        return (isNullable.hashCode() * 31 + parameters.hashCode()) * 31
    }

    override fun toString(): String {
        // The text names introspection explicitly, in the same format as ConcreteKey.
        return "ParameterizedKey(isNullable=$isNullable, parameters=$parameters, introspection=null)"
    }
}
