/*
 * AdListener for one multi-format load. It sends click, close, impression and open callbacks as
 * events to both the native ad holder and the loader state, skipping either one while its
 * reference is empty. A load failure is passed to the module's settleFailure helper together with
 * the shared result holder, settled flag and promise.
 */
package unnamed

import com.facebook.react.bridge.Promise
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

import io.invertase.googlemobileads.ReactNativeGoogleMobileAdsNativeModule

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.internal.Ref

/**
 * The references are read on each callback rather than at construction, so a holder or loader
 * state set after this listener is created still receives events.
 */
class NativeAdLoadListener(
  private val resultHolder: Ref.ObjectRef<*>,
  private val settled: AtomicBoolean,
  private val promise: Promise,
  private val module: ReactNativeGoogleMobileAdsNativeModule,
  private val nativeAdHolderRef: Ref.ObjectRef<NativeAdHolder?>,
  private val loaderStateRef: Ref.ObjectRef<AdLoaderState?>
) : AdListener() {

  override fun onAdClicked() {
    nativeAdHolderRef.element?.emitSimpleEvent("clicked")
    loaderStateRef.element?.emitAdEvent("clicked", null)
  }

  override fun onAdClosed() {
    nativeAdHolderRef.element?.emitSimpleEvent("closed")
    loaderStateRef.element?.emitAdEvent("closed", null)
  }

  /**
   * No event is emitted on failure. Only the helper is called, with the error unchanged.
   */
  override fun onAdFailedToLoad(error: LoadAdError) {
    ReactNativeGoogleMobileAdsNativeModule.`loadMultiFormat$lambda$13$settleFailure`(
      resultHolder, settled, promise, module, error
    )
  }

  override fun onAdImpression() {
    nativeAdHolderRef.element?.emitSimpleEvent("impression")
    loaderStateRef.element?.emitAdEvent("impression", null)
  }

  override fun onAdOpened() {
    nativeAdHolderRef.element?.emitSimpleEvent("opened")
    loaderStateRef.element?.emitAdEvent("opened", null)
  }
}
