/*
 * Copies the builder's settings into read-only properties when constructed, and adds a new
 * eight-slot ObjectPool and a constant-false supplier; observer and converter are cast and may be
 * null.
 */
package unnamed

class PipelineConfig(builder: PipelineConfigBuilder) {

    val pool = ObjectPool(8)
    val defaultBoolean: ValueSupplier = SupplierConstants.BOOLEAN_FALSE
    val observer: ConfigObserver? = builder.observer as ConfigObserver?
    val allowDisk = builder.allowDisk
    val allowEncode = builder.allowEncode
    val maxWidth = builder.maxWidth
    val maxHeight = builder.maxHeight
    /**
     * The checked cast throws ClassCastException if the builder holds a converter of another type.
     */
    val converter: ValueConverter? = builder.converter as ValueConverter?
    val allowResize = builder.allowResize

}
