/*
 * Holds configuration defaults built around an Android Context. Only listeners, mode and cache are
 * var and may be reassigned after construction.
 */
package unnamed

import android.content.Context

class ConfigBuilder(@JvmField val appContext: Context) {
    @JvmField
    var listeners: HashSet<Any>? = null
    @JvmField
    val enabled = true
    @JvmField
    val maxSize: Int = -1
    @JvmField
    val cacheConfig: CacheConfig = CacheConfig().also {
        it.flagHolder = FlagHolder(false, 1)
        it.primaryEnabled = true
        it.secondaryEnabled = true
        it.lowerLimit = 20
        it.upperLimit = 30
        it.policy = DefaultPolicy()
    }
    @JvmField
    var mode: Mode = Mode.AUTO
    @JvmField
    val logging = true
    @JvmField
    val queue: BoundedQueue = BoundedQueue(10)
    @JvmField
    var cache: CacheStore? = null
}
