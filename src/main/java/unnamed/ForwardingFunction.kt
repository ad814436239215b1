/*
 * Turns a captured target and an integer selector into a single-argument function, so one class
 * can serve as many small callbacks. invoke casts the target and the argument to the types that
 * the selected case expects. It then either forwards them to a static helper or runs the body
 * inline. If the target or argument does not match a case's types, the cast throws
 * ClassCastException. Any kind outside 0 to 20 takes the last branch.
 */
package unnamed

import android.content.res.Configuration

import com.facebook.react.animated.NativeAnimatedModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArrayBuilder
import com.facebook.react.defaults.DefaultTurboModuleManagerDelegate
import com.facebook.react.devsupport.inspector.FrameTimingSequence
import com.facebook.react.fabric.mounting.MountItemDispatcher
import com.facebook.react.fabric.mounting.mountitems.DispatchCommandMountItem
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.runtime.ReactHostInspectorTarget
import com.google.android.gms.tasks.CancellationTokenSource
import expo.modules.kotlin.classcomponent.ClassComponentBuilder
import expo.modules.kotlin.records.Record
import expo.modules.kotlin.records.formatters.Formatter
import expo.modules.kotlin.records.formatters.PropertySelector
import java.util.ArrayList
import java.util.concurrent.CompletableFuture
import kotlin.io.TextStreamsKt
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KFunction
import kotlin.reflect.KTypeProjection
import kotlin.sequences.`SequencesKt___SequencesKt$minus$2`
import kotlin.sequences.`SequencesKt___SequencesKt$minus$3`
import kotlin.sequences.`SequencesKt___SequencesKt$minus$4`
import kotlin.text.`MatcherMatchResult$groups$1`
import kotlinx.coroutines.channels.BroadcastKt
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.future.FutureKt
import kotlinx.coroutines.tasks.TasksKt

/**
 * Single-argument callback that dispatches to one of several bodies selected by [kind],
 * using [target] as the captured value.
 */
class ForwardingFunction(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> AbstractCollection.a(target as AbstractCollection<*>, p1)
            1 -> AbstractMap.a(target as AbstractMap<*, *>, p1 as Map.Entry<*, *>?)
            2 -> BroadcastKt.a(target as ReceiveChannel<*>, p1 as Throwable?)
            3 -> ClassComponentBuilder.d(target as KFunction<*>, p1 as Array<Any?>?)
            4 -> DefaultTurboModuleManagerDelegate.Builder.a(target as Function0<*>, p1 as ReactApplicationContext?)
            5 -> FutureKt.a(target as CompletableFuture<*>, p1 as Throwable?)
            // Prunes set-valued preferences through the editor. Each set that holds today's stamp
            // is cut down to that stamp alone, and every other set entry is removed. The count key
            // is then set to the number of sets kept. Example: three sets, two of which contain
            // today, leave two one-element sets, one removal and a count of 2.
            6 -> {
                val store = target as DailyStampStore
                val editor = p1 as PreferenceEditor
                val countKey = DailyStampStore.COUNT_KEY
                var kept = 0L
                // Read once, so every entry is compared against the same day.
                val today = store.dayStamp(System.currentTimeMillis())
                // Keep only today's stamp in every set-valued entry and drop entries without it.
                for (entry in editor.asMap().entries) {
                    if (entry.value is Set<*>) {
                        val key = entry.key as PreferenceKey
                        val value = entry.value as Set<*>
                        if (value.contains(today)) {
                            editor.put(key, java.util.Set.of(today))
                            kept += 1L
                            continue
                        }
                        editor.remove(key)
                    }
                }
                // With no surviving sets the count key is removed rather than stored as zero.
                if (kept == 0L) {
                    editor.remove(countKey)
                } else {
                    editor.put(countKey, kept)
                }
                // This case always returns null; the editor carries every effect.
                null
            }
            7 -> `MatcherMatchResult$groups$1`.b(target as `MatcherMatchResult$groups$1`, p1 as Int?)
            8 -> MountItemDispatcher.d(target as MountItemDispatcher, p1 as DispatchCommandMountItem?)
            9 -> NativeAnimatedModule.a(target as Set<*>, p1 as ReadableArrayBuilder?)
            10 -> PropertySelector.ActionBuilderForRecord.i(target as Formatter<*>, p1 as Record?)
            11 -> ReactHostImpl.S(target as ReactHostInspectorTarget, p1 as FrameTimingSequence?)
            12 -> CallbackOwner.handle(target as CallbackOwner, p1 as CallbackArgument?)
            13 -> `SequencesKt___SequencesKt$minus$2`.a(target as Array<Any?>, p1)
            14 -> `SequencesKt___SequencesKt$minus$3`.a(target as Collection<*>, p1)
            15 -> `SequencesKt___SequencesKt$minus$4`.a(target as List<*>, p1)
            // The numeric argument is only cast and is otherwise unused. The result is the
            // provider's view height at call time, converted to Float.
            16 -> {
                val provider = target as ViewProvider
                p1 as Number?
                provider.view.height.toFloat()
            }
            17 -> {
                val header = target as HeaderToolbar
                val result = p1 as IconResult
                // NoIcon leaves the header unchanged. A loaded icon is always stored, but
                // applyUpdate runs only while updates are not suspended.
                when (result) {
                    NoIcon -> {}
                    is LoadedIcon -> {
                        header.backButtonIcon = result.icon
                        if (!header.updatesSuspended) {
                            header.applyUpdate()
                        }
                    }
                }
                Unit
            }
            // Picks one of three theme resources from the night-mode value: one for
            // UI_MODE_NIGHT_NO, one for UI_MODE_NIGHT_YES and a third for anything else.
            18 -> {
                val controller = target as ThemeController
                val nightMode = p1 as Int
                val context = controller.context
                if (nightMode != Configuration.UI_MODE_NIGHT_NO) {
                    if (nightMode != Configuration.UI_MODE_NIGHT_YES) {
                        // Reached for every other value, including undefined night modes.
                        context.setTheme(2131886734)
                    } else {
                        context.setTheme(2131886726)
                    }
                } else {
                    context.setTheme(2131886748)
                }
                // Runs after setTheme in every branch, so the listener always receives a context
                // that has already been themed.
                controller.listener.onThemeApplied(context, controller)
                Unit
            }
            19 -> TasksKt.c(target as CancellationTokenSource, p1 as Throwable?)
            // The captured list is passed as the second argument and the string argument as the
            // first.
            20 -> {
                val lines = target as ArrayList<*>
                TextStreamsKt.a(p1 as String?, lines)
            }
            else -> TypeReference.a(target as TypeReference, p1 as KTypeProjection?)
        }
    }
}
