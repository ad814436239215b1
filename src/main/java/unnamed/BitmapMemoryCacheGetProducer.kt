/*
 * Cache producer whose only overrides are its name, a fixed "pipe_ui" origin subcategory, and a
 * wrapConsumer that adds no wrapping.
 */
package unnamed

class BitmapMemoryCacheGetProducer
(cacheStore: BitmapCacheStore, keyProvider: CacheKeyProvider, producer: UpstreamProducer, variant: Int) :
    BitmapCacheProducer(cacheStore, keyProvider, producer, variant) {
    override fun originSubcategory(): String? {
        return "pipe_ui"
    }

    override fun producerName(): String {
        return "BitmapMemoryCacheGetProducer"
    }

    override fun wrapConsumer(
        consumer: ImageConsumer,
        cacheKey: BitmapCacheKey,
        isFinal: Boolean
    ): ImageConsumer {
        // The consumer is returned unchanged whatever cacheKey and isFinal are.
        return consumer
    }
}
