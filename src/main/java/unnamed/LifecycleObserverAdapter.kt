/*
 * Adapts three kinds of targets to a single LifecycleEventObserver, and the constructor that is
 * used fixes mode. Mode 0 wraps an EmojiCompatResumeObserver: on its first resume it schedules an
 * emoji load, and it forwards every event to an optional next observer. Mode 1 waits for ON_START,
 * then detaches itself and notifies a StartCallback. Mode 2 dispatches to reflective handlers
 * looked up per observer class in a shared cache.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Forwards lifecycle events to one of three kinds of targets, chosen by [mode].
 */
class LifecycleObserverAdapter : LifecycleEventObserver {
    val mode: Int
    val observer: Any
    /**
     * The meaning of next depends on mode: a downstream observer (0), a StartCallback (1) or
     * ReflectiveCallbacks (2).
     */
    val next: Any?

    constructor(defaultLifecycleObserver: EmojiCompatResumeObserver, next: LifecycleEventObserver?) {
        mode = 0
        observer = defaultLifecycleObserver
        this.next = next
    }

    constructor(lifecycle: ObservedLifecycle, callback: StartCallback) {
        mode = 1
        observer = lifecycle
        next = callback
    }

    constructor(observer: AnnotatedObserver) {
        mode = 2
        this.observer = observer
        val cache = CallbacksCache.instance
        val type = observer.javaClass
        // The cached callbacks for this class are reused if present; otherwise createCallbacks
        // builds them.
        val cached = cache.callbackMap[type] as ReflectiveCallbacks?
        next = cached ?: cache.createCallbacks(type, null)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Event) {
        when (mode) {
            0 -> {
                val observer = observer as EmojiCompatResumeObserver
                when (event) {
                    Event.ON_CREATE -> Unit
                    Event.ON_START -> Unit
                    Event.ON_RESUME -> {
                        // Loads emoji data shortly after the first resume, then stops listening.
                        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Handler.createAsync(Looper.getMainLooper())
                        else Handler(Looper.getMainLooper())).postDelayed(EmojiCompatLoadRunnable(), 500L)
                        // The removal runs right after the post, so a later resume through this
                        // observer does not schedule a second load.
                        observer.lifecycle.removeObserver(observer)
                    }
                    Event.ON_PAUSE -> Unit
                    Event.ON_STOP -> Unit
                    Event.ON_DESTROY -> Unit
                    // Lifecycle dispatch never delivers ON_ANY as a real event, so receiving one
                    // is treated as an error.
                    Event.ON_ANY -> throw IllegalArgumentException("ON_ANY must not been send by anybody")
                }
                (next as LifecycleEventObserver?)?.onStateChanged(source, event)
            }
            1 -> {
                // The adapter removes itself before onStarted runs, so the callback fires at most
                // once for each registration.
                if (event == Event.ON_START) {
                    (observer as ObservedLifecycle).removeObserver(this)
                    (next as StartCallback).onStarted()
                }
            }
            else -> {
                val handlers = (next as ReflectiveCallbacks).handlersByEvent
                // Handlers registered for this exact event run first, then those registered for
                // ON_ANY, and both receive the real event.
                ReflectiveCallbacks.invokeHandlers(handlers[event] as List<*>?, source, event, observer)
                ReflectiveCallbacks.invokeHandlers(handlers[Event.ON_ANY] as List<*>?, source, event, observer)
            }
        }
    }
}
