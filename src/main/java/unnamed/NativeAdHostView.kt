/*
 * Hosts a React Native view group inside a Google Mobile Ads NativeAdView, registers child views
 * as ad asset views and binds the current NativeAd to them. The NativeAdView needs an Activity, so
 * ensureAdView creates it lazily and is retried on host resume; any entries in pendingAssets are
 * replayed into it once it exists. Every change of asset or ad goes through scheduleUpdate, which
 * cancels the previous bind job and rebinds on the main dispatcher. requestLayout also posts a
 * manual measure and layout pass.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.views.view.ReactViewGroup
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import io.invertase.googlemobileads.ReactNativeGoogleMobileAdsNativeModule
import java.util.Collections
import java.util.WeakHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

public class NativeAdHostView public constructor(context: ThemedReactContext) : FrameLayout(context), 
    LifecycleEventListener {

    public val viewGroup: ReactViewGroup = ReactViewGroup(context)

    public val reactContext: ReactContext = context

    /**
     * Weakly keyed, so this set alone does not keep registered asset views alive.
     */
    public val assetViews: MutableSet<View?> = Collections.newSetFromMap(WeakHashMap<View?, Boolean>())

    public val pendingAssets: ArrayList<Pair<String, View>> = ArrayList()

    public var adView: NativeAdView? = null

    public var nativeAd: NativeAd? = null

    public var updateJob: Job? = null

    /**
     * Once true, ensureAdView returns null and scheduleUpdate does nothing.
     */
    public var detached: Boolean = false

    public val layoutRunnable: Runnable

    init {
        setSaveFromParentEnabled(false)
        addView(viewGroup)
        context.addLifecycleEventListener(this)
        ensureAdView()
        // Re-measures with EXACTLY specs at the current width and height, then lays out at the
        // current bounds.
        layoutRunnable = Runnable { 
            measure(
                View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY)
            )
            layout(getLeft(), getTop(), getRight(), getBottom())
        }
    }

    public fun assignAssetView(adView: NativeAdView, key: String, view: View?): Unit {
        // Unknown keys only trigger a rebind. The media key also returns early, so its view is not
        // added to assetViews and keeps its click and focus settings.
        when (key) {
            "headline" -> adView.headlineView = view
            "body" -> adView.bodyView = view
            "icon" -> adView.iconView = view
            "advertiser" -> adView.advertiserView = view
            "image" -> adView.imageView = view
            "media" -> {
                adView.mediaView = view as MediaView
                scheduleUpdate()
                return
            }
            "price" -> adView.priceView = view
            "store" -> adView.storeView = view
            "starRating" -> adView.starRatingView = view
            "callToAction" -> adView.callToActionView = view
            else -> {
                scheduleUpdate()
                return
            }
        }
        assetViews.add(view)
        view!!.isClickable = false
        view.isFocusable = false
        scheduleUpdate()
    }

    public fun ensureAdView(): NativeAdView? {
        if (detached) return null
        if (adView != null) return adView
        // When the React context has no current activity, base contexts are unwrapped from each
        // ContextWrapper until an Activity is found.
        var activityContext: Context? = reactContext
        var activity = reactContext.getCurrentActivity()
        if (activity == null) {
            while (activityContext != null) {
                if (activityContext is Activity) {
                    activity = activityContext
                    break
                }
                activityContext =
                    (activityContext as? ContextWrapper)?.getBaseContext()
            }
        }
        if (activity == null) return null
        val nativeAdView = NativeAdView(activity)
        // A view can have only one parent, and addView throws otherwise, so viewGroup is detached
        // first.
        val parentGroup = viewGroup.parent as? ViewGroup
        parentGroup?.removeView(viewGroup)
        nativeAdView.addView(viewGroup)
        // Leaves the NativeAdView as the FrameLayout's only child.
        removeAllViews()
        addView(nativeAdView)
        adView = nativeAdView
        NativeAdViewHelper.attachContent(nativeAdView, viewGroup)
        if (pendingAssets.isNotEmpty()) {
            // The list is copied and cleared before the replay. Each assignAssetView calls
            // scheduleUpdate, which re-enters ensureAdView, but adView is already set, so that
            // call returns early.
            val pending = ArrayList(pendingAssets)
            pendingAssets.clear()
            for ((key, view) in pending) {
                assignAssetView(nativeAdView, key, view)
            }
        }
        return nativeAdView
    }

    public fun scheduleUpdate(): Unit {
        ensureAdView() ?: return
        // Cancelling the previous job means only the latest request binds.
        updateJob?.cancel()
        updateJob = CoroutineScope(Dispatchers.Main).launch {
            // nativeAd is read when the job runs, not when it was scheduled, so the latest ad set
            // is the one bound.
            val ad = nativeAd
            if (ad != null) {
                adView?.setNativeAd(ad)
            }
        }
    }

    public override fun onHostDestroy() {}

    public override fun onHostPause() {}

    public override fun onHostResume() {
        // Retries creating the ad view, since no Activity may have been available earlier, and
        // rebinds only when an ad is already set.
        if (adView == null) {
            ensureAdView()
            if (nativeAd != null) {
                scheduleUpdate()
            }
        }
    }

    public override fun requestLayout(): Unit {
        super.requestLayout()
        // Posted so the manual measure and layout run afterwards on the UI thread.
        post(layoutRunnable)
    }

    public fun setResponseId(responseId: String?): Unit {
        // A null response ID is looked up as an empty string. A rebind happens only when the
        // lookup finds a non-null ad that differs from the current one.
        val module = reactContext.getNativeModule(
            ReactNativeGoogleMobileAdsNativeModule::class.java
        )
        val resolved = module?.getNativeAd(responseId.orEmpty())
        if (resolved != null && resolved != nativeAd) {
            nativeAd = resolved
            scheduleUpdate()
        }
    }

}
