package unnamed

import android.content.Context

import java.util.LinkedHashMap
import java.util.Locale

/**
 * Resolves resource ids by name and caches them process-wide.
 */
object ResourceIdResolver {
    val cache = LinkedHashMap<String, Int>()

    fun getResourceId(context: Context, name: String, defType: String): Int {
        if (name.isEmpty()) return -1
        // The cache key normalises the name, so "My-Icon" with "drawable" becomes
        // "drawable/my_icon".
        val resourceName = "$defType/${name.lowercase(Locale.ROOT).replace("-", "_")}"
        synchronized(this) {
            // Android's getIdentifier returns 0 for a missing resource, and that 0 is cached too,
            // so a failed lookup is not retried.
            cache[resourceName]?.let { return it }
            val resourceId = context.resources.getIdentifier(
                name.lowercase(Locale.ROOT).replace("-", "_"),
                defType,
                context.packageName,
            )
            cache[resourceName] = resourceId
            return resourceId
        }
    }
}
