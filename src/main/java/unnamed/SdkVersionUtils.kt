/*
 * Reports whether the device runs at least Android S, counting preview builds by codename as well
 * as by release SDK level. isAtLeastS checks the SDK level first and uses isCodenameAtLeast only
 * on R devices.
 */
package unnamed

import android.os.Build
import android.os.ext.SdkExtensions
import java.util.Locale

object SdkVersionUtils {
    const val BASE_SDK: Int = 0

    /**
     * Reads extension versions only on R and later and discards the results.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SdkExtensions.getExtensionVersion(Build.VERSION_CODES.TIRAMISU)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES)
        }
    }

    @JvmStatic
    val isAtLeastS: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ||
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && isCodenameAtLeast("S"))

    @JvmStatic
    fun isCodenameAtLeast(codename: String): Boolean {
        val buildCodename = Build.VERSION.CODENAME
        // Release builds report REL, which never counts as a later preview.
        if ("REL" == buildCodename) {
            return false
        }

        // Only BAKLAVA gets a rank. If exactly one side is BAKLAVA, that side counts as later.
        // Otherwise both are compared as upper-case strings, so build "T" against "S" gives true.
        val buildRank = buildCodename.uppercase(Locale.ROOT).takeIf { it == "BAKLAVA" }?.let { 0 }
        val codenameRank = codename.uppercase(Locale.ROOT).takeIf { it == "BAKLAVA" }?.let { 0 }

        return if (buildRank != null && codenameRank != null) {
            buildRank >= codenameRank
        } else if (buildRank == null && codenameRank == null) {
            val upperBuildCodeName = buildCodename.uppercase(Locale.ROOT)
            val upperCodeName = codename.uppercase(Locale.ROOT)
            upperBuildCodeName >= upperCodeName
        } else {
            buildRank != null
        }
    }
}
