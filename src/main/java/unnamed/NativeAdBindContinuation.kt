/*
 * Holds two suspend helpers. loadSessionMap reads the first value of the settings data store, or
 * an empty map if there is none. bindNativeAd waits briefly, then checks that the container is
 * still attached and that both the view and the ad exist, and binds them. A parenting
 * IllegalStateException is logged and skipped, and any other is rethrown. After that it disables
 * clicks and focus on the asset views, applies the layout and requests a relayout.
 */
package unnamed

import android.util.Log

import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.firstOrNull

suspend fun loadSessionMap(store: SettingsStore): Map<*, *> {
    val session = store.dataStore.data.firstOrNull()
    // An empty flow or a null session both give an empty map.
    return session?.asMap() ?: emptyMap<Any, Any>()
}

suspend fun bindNativeAd(container: NativeAdContainer) {
    delay(100)
    // The attachment checks run after the delay, so they reflect the container's state at the
    // moment of binding.
    if (container.detached || container.parent == null) return
    val adView: NativeAdView = container.adView ?: return
    val nativeAd: NativeAd = container.nativeAd ?: return

    try {
        adView.setNativeAd(nativeAd)
    } catch (exception: IllegalStateException) {
        // An exception with no message cannot be matched, so it is rethrown.
        val message = exception.message?.lowercase() ?: throw exception
        // The message was lowercased, so this match ignores case.
        if (message.contains("already has a parent") ||
            message.contains("re-parent") ||
            message.contains("reparent")
        ) {
            Log.w("RNGoogleMobileAds", "Native ad bind skipped after IllegalStateException: ${exception.message}")
            return
        }
        throw exception
    }

    container.assetViews.forEach { view ->
        view.isClickable = false
        view.isFocusable = false
    }

    AdViewLayouts.applyLayout(adView, container.viewGroup)
    (adView.mediaView as? CustomMediaView)?.refresh()
    adView.rootView.requestLayout()
}
