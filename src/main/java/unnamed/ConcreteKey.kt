/*
 * Data-class key whose equality and hash cover both nullability and the optional introspection.
 */
package unnamed

data class ConcreteKey(
    val isNullable: Boolean,
    val introspection: TypeIntrospection?,
)
