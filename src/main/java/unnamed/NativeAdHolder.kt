/*
 * Keeps the state of one native ad for the Google Mobile Ads React Native module: the pending
 * load, the loaded NativeAd, and its callbacks. When an ad loads, it is stored and given video
 * lifecycle and paid event listeners. Events then go to JavaScript through the module as maps
 * tagged with the ad's response id and an event type.
 */
package unnamed

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.google.android.gms.ads.nativead.NativeAd

import io.invertase.googlemobileads.ReactNativeGoogleMobileAdsNativeModule

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds a NativeAd and its lifecycle callbacks for one native ad instance.
 */
class NativeAdHolder(
  @JvmField val module: ReactNativeGoogleMobileAdsNativeModule,
  adUnitId: String,
  @JvmField val requestOptions: ReadableMap,
) {
  @JvmField
  var pendingLoad: LoadRequest? = null

  @JvmField
  var nativeAd: NativeAd? = null

  @JvmField
  val lifecycleCallback: DeferredTask = DeferredTask(this, 1)
  /**
   * Video callbacks are attached only when the ad has media content with a video controller. The
   * paid event listener is set in every case.
   */
  fun onAdLoaded(nativeAd: NativeAd) {
    this.nativeAd = nativeAd
    val mediaContent = nativeAd.mediaContent
    if (mediaContent != null) {
      mediaContent.videoController?.setVideoLifecycleCallbacks(videoLifecycleCallbacks)
    }
    nativeAd.setOnPaidEventListener(CallbackDispatcher(10, nativeAd, this))
  }

  /**
   * Clears the pending load, then destroys and drops the ad. A second call finds nativeAd null and
   * does nothing more.
   */
  fun destroy() {
    pendingLoad = null
    nativeAd?.destroy()
    nativeAd = null
  }

  /**
   * Events are dropped without notice while no ad is loaded. The payload is merged first, so any
   * responseId or type keys it carries are overwritten.
   */
  fun emitAdEvent(type: String, payload: WritableMap?) {
    val ad = nativeAd ?: return
    val event = Arguments.createMap()
    if (payload != null) {
      event.merge(payload)
    }
    // When the ad has no response info, responseId is stored as null.
    event.putString("responseId", ad.responseInfo?.responseId)
    event.putString("type", type)
    this.module.emitOnAdEvent(event)
  }

  fun emitSimpleEvent(type: String) {
    emitAdEvent(type, null)
  }

  @JvmField
  val isDestroyed = AtomicBoolean(false)

  @JvmField
  val videoLifecycleCallbacks = NativeAdVideoCallbacks(this)
}
