/*
 * Two-argument function that dispatches on a fixed index to one of several unrelated callbacks,
 * casting the receiver and both arguments to the types that case needs. Cases 0 and 5 apply insets
 * to a screen's toolbar or a stack header, and case 0 also dispatches a SurfaceEvent. The
 * remaining cases forward to static helpers. A wrong receiver or argument type fails with a
 * ClassCastException.
 */
package unnamed

import android.content.Context

import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.events.EventDispatcher
import com.swmansion.reanimated.NativeProxy

import expo.modules.kotlin.AppContext
import expo.modules.kotlin.records.Record
import expo.modules.kotlin.records.formatters.PropertySelector
import expo.modules.kotlin.records.formatters.ValueSelector
import expo.modules.kotlin.views.ViewDefinitionBuilder

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.flow.internal.SafeCollector_commonKt
import kotlinx.coroutines.future.FutureKt

class IndexedFunction2(
  private val receiver: Any,
  private val index: Int
) : Function2<Any?, Any?, Any?> {
  override fun invoke(p1: Any?, p2: Any?): Any? {
    return when (index) {
      0 -> {
        val toolbar = (receiver as ScreenView).toolbar
        val density = receiver.resources.displayMetrics.density
        // p1 and p2 are cast to non-null Int, so a null argument fails here. They go in as the
        // first two inset values, and the screen density scales them.
        HeaderHelper.applyInsets(toolbar, density, p1 as Int, p2 as Int, null, null, 24)
        val eventEmitter = receiver.eventEmitter
        // The event is addressed by the surface id found from the emitter's React context,
        // together with the emitter's view id.
        val surfaceEvent = SurfaceEvent(
          UIManagerHelper.getSurfaceId(eventEmitter.reactContext as ReactContext),
          eventEmitter.viewId,
          1
        )
        (eventEmitter.dispatcher as EventDispatcher).dispatchEvent(surfaceEvent)
        Unit
      }
      // p2 is cast to a non-null Throwable, so this case needs a real throwable and fails when p2
      // is null.
      1 -> FutureKt.c(receiver as CompletableDeferred<Any?>, p1, p2 as Throwable)
      2 -> NativeProxy.e(receiver as NativeProxy, p1 as Int, p2 as JavaOnlyMap)
      3 -> PropertySelector.ActionBuilder.d(
        receiver as ValueSelector<Record, *>,
        p1 as Record,
        p2
      )
      4 -> SafeCollector_commonKt.a(receiver as SafeCollector<*>, p1 as Int, p2 as CoroutineContext.Element)
      5 -> {
        val stackHeader = (receiver as ScreenStack).stackHeader
        // Only p1 is used here, passed as the sixth inset value. p2 is ignored, and the density
        // comes from the header's own resources.
        HeaderHelper.applyInsets(
          stackHeader.toolbar,
          stackHeader.resources.displayMetrics.density,
          null,
          null,
          null,
          p1 as Int,
          14
        )
        Unit
      }
      else -> ViewDefinitionBuilder.a(
        receiver as ViewDefinitionBuilder<*>,
        p1 as Context,
        p2 as AppContext
      )
    }
  }
}
