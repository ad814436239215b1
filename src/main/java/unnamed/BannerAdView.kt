/*
 * FrameLayout that hosts a banner ad in a React Native view and carries its settings, such as
 * sizes, unit id, request and flags, which callers set from outside. Attaching to a window, a
 * qualifying size change, becoming visible and each layout request all lead to a RefreshTask. The
 * task runs at once with mode 0 when the view is visible with a size, or is posted with mode 1
 * after requestLayout. Back key events are never consumed by this view or its children.
 */
package unnamed

import android.view.KeyEvent
import android.widget.FrameLayout

import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.uimanager.ThemedReactContext
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize

class BannerAdView(context: ThemedReactContext) : FrameLayout(context) {
  var sizes: List<AdSize>? = null
  var sizeNames: List<String>? = null
  var maxAdHeight = 0f
  var adWidth = 0f
  var request: AdRequest? = null
  var unitId: String? = null
  var manualImpressionsEnabled = false
  var propsChanged = false

  @get:JvmName("getIsFluid")
  @set:JvmName("setIsFluid")
  var isFluid = false

  @get:JvmName("getIsCollapsible")
  @set:JvmName("setIsCollapsible")
  var isCollapsible = false

  @JvmField
  var isAttached = false
  var hostDestroyListener: LifecycleEventListener? = null
  /**
   * One mode-1 task is built once and reused, so every requestLayout posts this same object.
   */
  private val refreshRunnable = RefreshTask(this, 1)
  /**
   * The back key returns false before super is called, so the event never reaches the children.
   */
  override fun dispatchKeyEvent(event: KeyEvent): Boolean {
    return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
      false
    } else super.dispatchKeyEvent(event)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    refresh()
  }

  override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
    return if (keyCode == KeyEvent.KEYCODE_BACK) {
      false
    } else super.onKeyPreIme(keyCode, event)
  }

  override fun onSizeChanged(w: Int, h: Int, ow: Int, oh: Int) {
    super.onSizeChanged(w, h, ow, oh)
    // VisibilityUtils.sizeChanged gets the old size first and then the new one, and it decides
    // whether this change is worth a refresh.
    if (VisibilityUtils.sizeChanged(ow, oh, w, h)) {
      refresh()
    }
  }

  override fun onWindowVisibilityChanged(visibility: Int) {
    super.onWindowVisibilityChanged(visibility)
    if (VisibilityUtils.isVisibleWithSize(width, height, visibility)) {
      refresh()
    }
  }

  /**
   * Runs a mode-0 RefreshTask at once, but only while isVisibleWithSize accepts the current width,
   * height and visibility. Otherwise nothing is queued, so the next attach, size change or
   * visibility change is what tries again.
   */
  fun refresh() {
    val action = RefreshTask(this, 0)
    if (VisibilityUtils.isVisibleWithSize(width, height, visibility)) {
      action.run()
    }
  }

  override fun requestLayout() {
    super.requestLayout()
    // Posting defers the refresh to a later pass of the message queue instead of running it inside
    // the layout request.
    post(refreshRunnable)
  }

  init {
    // With saving from the parent turned off, the parent's state save and restore skip this view.
    isSaveFromParentEnabled = false
    ViewUtils.configure(this)
  }
}
