/*
 * Wraps one untyped delegate whose type each method assumes through a cast, so a method only works
 * when the constructor or caller stored a matching object, and otherwise fails with a cast or null
 * error. The constructors fill the delegate with a validated detent list, a copy of a Bundle, a
 * fresh counter, a state flow or a completable task. The notification readers all go through
 * getStringParam and turn bad values into a logged warning and a null result. Incoming web
 * messages are unwrapped from boundary handlers and passed to a delegate of the WebMessageCallback
 * type, which can in turn pass them to a MessageReceiver.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.Window
import android.webkit.WebView

import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl
import com.facebook.react.uimanager.UIManagerHelper

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.util.Arrays
import java.util.MissingFormatArgumentException
import java.util.concurrent.atomic.AtomicInteger

import kotlin.NoWhenBranchMatchedException

import kotlinx.coroutines.flow.MutableStateFlow

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil
import org.json.JSONArray
import org.json.JSONException

/**
 * The delegate is public and mutable, so any later assignment changes which methods can succeed.
 */
class DelegatingAdapter(
    @JvmField var delegate: Any?
) : WebMessageListenerBoundaryInterface, FrameBackendProvider, MenuPresenterCallback, InstanceSupplier,
    MenuCallback, ObjectFactory, ValueObserver, Releaser, ActivityResultHandler, WebMessageCallback,
    InputMapper, CallbackListener {

    /**
     * The list is validated after it is stored, because isUnboundedDetent reads the delegate. For
     * example, [0.3, 0.6] passes, [0.6, 0.3] fails the order check, and [0.5, 0.5] fails because
     * distinct() shrinks it to [0.5].
     */
    constructor(rawDetents: List<Double>) : this(null as Any?) {
        // toList makes a new list, so later changes to the caller's list do not change the stored
        // detents.
        val detents = rawDetents.toList()
        delegate = detents
        require(!detents.isEmpty()) { "[RNScreens] At least one detent must be provided." }
        require(
            detents.size <= 3
        ) { "[RNScreens] Maximum of 3 detents supported, got ${detents.size}." }
        // A single -1.0 skips the range and order checks, which it would otherwise fail.
        if (!isUnboundedDetent) {
            for (detent in detents) {
                require(0.0 <= detent && detent <= 1.0) { "[RNScreens] Detent values must be within 0.0 and 1.0, got $detent." }
            }
            require(
                detents == detents.distinct()
                    .sorted()
            ) { "[RNScreens] Detents must be sorted in strictly ascending order." }
        }
    }

    /**
     * A null bundle is rejected with a NullPointerException whose message is "data". The stored
     * Bundle copies the mappings, so later puts or removes on the caller's bundle are not seen
     * here.
     */
    constructor(bundle: Bundle?) : this(null as Any?) {
        if (bundle == null) {
            throw NullPointerException("data")
        }
        delegate = Bundle(bundle)
    }

    /**
     * Leaves the delegate null, so every method that casts it to a non-null type fails until a
     * caller sets delegate.
     */
    constructor() : this(null as Any?) {}

    /**
     * Only kind 9 (a state flow starting at InitialOutcome.instance) and kind 23 (a
     * CompletableTask) differ. Every other value, including negative ones, gets a new
     * AtomicInteger(0).
     */
    constructor(kind: Int) : this(null as Any?) {
        delegate = when (kind) {
            0 -> {
                AtomicInteger(0)
            }

            1 -> {
                AtomicInteger(0)
            }
            2 -> {
                AtomicInteger(0)
            }
            3 -> {
                AtomicInteger(0)
            }

            4 -> AtomicInteger(0)
            5 -> AtomicInteger(0)
            6 -> AtomicInteger(0)
            7 -> AtomicInteger(0)
            8 -> AtomicInteger(0)
            9 -> MutableStateFlow<Outcome>(InitialOutcome.instance)
            10 -> AtomicInteger(0)
            11 -> AtomicInteger(0)
            12 -> AtomicInteger(0)
            13 -> AtomicInteger(0)
            14 -> AtomicInteger(0)
            15 -> AtomicInteger(0)
            16 -> AtomicInteger(0)
            17 -> AtomicInteger(0)
            18 -> AtomicInteger(0)
            19 -> AtomicInteger(0)
            20 -> AtomicInteger(0)
            21 -> AtomicInteger(0)
            22 -> AtomicInteger(0)
            23 -> CompletableTask()
            else -> AtomicInteger(0)
        }
    }

    /**
     * True only for exactly one detent equal to -1.0. [-1.0, 0.5] is false.
     */
    val isUnboundedDetent: Boolean
        get() {
            val detents = delegate as List<*>
            return detents.size == 1 && (detents[0] as Number).toDouble() == -1.0
        }

    /**
     * Truncates toward zero. For example, detents [0.25, 0.8] and height 1000 give 800, while the
     * unbounded [-1.0] gives -1000. The constructor ensures the list is never empty.
     */
    fun lastDetentScaled(height: Int): Int {
        val detents: List<*> = (delegate as List<*>)
        return ((detents[detents.size - 1] as Number).toDouble() * height).toInt()
    }

    // Copy of the data holding only the "google.c.a." entries and "from".
    fun copyWithAnalyticsKeysOnly(): Bundle {
        val data = delegate as Bundle
        val bundle = Bundle(data)
        // Iterates the original key set and removes only from the copy, so the set being iterated
        // is never changed.
        for (key in data.keySet()) {
            if (!key.startsWith("google.c.a.") && key != "from") {
                bundle.remove(key)
            }
        }
        return bundle
    }

    /**
     * Completion is decided under the task's lock, so only the first completion wins. Waiters are
     * woken and dispatchCompletion runs while the lock is still held. A second call leaves the
     * lock and throws IllegalStateException.
     */
    fun setException(e: Exception) {
        val task = delegate as CompletableTask
        synchronized(task.lock) {
            if (!task.complete) {
                task.complete = true
                task.exception = e
                (task.lock as Object).notifyAll()
                task.dispatchCompletion()
                return
            }
        }
        throw IllegalStateException("Cannot set the error on a completed task.")
    }

    /**
     * This setter and the next two only forward to the delegate, which must be a
     * WebSettingsBoundaryInterface.
     */
    fun setForceDark(mode: Int) {
        (delegate as WebSettingsBoundaryInterface).setForceDark(mode)
    }

    /**
     * Always applies the same fixed behavior and takes no argument.
     */
    fun applyForceDarkBehavior() {
        (delegate as WebSettingsBoundaryInterface).setForceDarkBehavior(WebSettingsBoundaryInterface.ForceDarkBehavior.PREFER_MEDIA_QUERY_OVER_FORCE_DARK)
    }

    fun setPaymentRequestEnabled(enabled: Boolean) {
        (delegate as WebSettingsBoundaryInterface).setPaymentRequestEnabled(enabled)
    }

    // Failed or initial states are always replaced, loaded data only by a newer version, a final state never.
    fun setState(newState: Outcome) {
        val stateFlow = (delegate as MutableStateFlow<Outcome>)
        // compareAndSet fails if another thread replaced the value after it was read, so the loop
        // reads the value again and recomputes the decision. No update is lost.
        while (true) {
            val current = stateFlow.value
            val update: Outcome = when (current) {
                is FailureOutcome -> newState
                InitialOutcome.instance -> newState
                is LoadResult -> if (newState.version > current.version) {
                    newState
                } else {
                    current
                }

                is FinalOutcome -> current
                else -> throw NoWhenBranchMatchedException()
            }
            // When the decision keeps the current value, compareAndSet(current, current) still
            // succeeds and ends the loop.
            if (stateFlow.compareAndSet(current, update)) break
        }
    }

    /**
     * allMenusAreClosing is ignored, so every close is forwarded.
     */
    override fun dispatchPanelState(menu: PanelMenu, allMenusAreClosing: Boolean) {
        (delegate as WindowDelegate).onPanelMenuClosed(menu)
    }

    /**
     * Fills the factory's g field with DrawableHelper(3) only on the first call while it is null.
     * Later calls reuse that same object in each FrameBackend they build.
     */
    override fun createFrameLoader(state: AdRequestState, rect: Rect): FrameBackend {
        val factory = delegate as AnimatedFactoryV2Impl
        if (factory.g == null) {
            factory.g = DrawableHelper(3)
        }
        val helper = factory.g
        val downscale = factory.d
        return FrameBackend(helper, state, rect, downscale)
    }

    override fun onResultReceived(value: Any?) {
        (value as CallbackPayload?)
        (delegate as CallbackOwner).javaClass
    }

    /**
     * Calls the no-argument constructor. An exception thrown inside the constructor is unwrapped
     * and becomes the cause of the RuntimeException. An access failure becomes an AssertionError.
     */
    override fun construct(): Any? {
        val constructor = delegate as Constructor<*>
        try {
            return constructor.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Failed to invoke $constructor with no args", e)
        } catch (e: InvocationTargetException) {
            throw RuntimeException("Failed to invoke $constructor with no args", e.targetException)
        } catch (e: IllegalAccessException) {
            throw AssertionError(e)
        }
    }

    override fun applyFunction(input: MapperInput): Any? {
        return (delegate as MapperFunction).invoke(input)
    }

    /**
     * Does nothing unless an owner is given and the fragment shows as a dialog. The view must have
     * no parent, or check throws IllegalStateException. If no dialog exists yet, the view is not
     * set.
     */
    override fun attachDialogView(value: Any?) {
        val owner = value as ViewOwner?
        val fragment = delegate as DialogFragment
        if (owner != null && fragment.mShowsDialog) {
            val view = fragment.requireView()
            check(view.parent == null) { "DialogFragment can not be attached to a container view" }
            val dialog = fragment.mDialog
            if (dialog != null) {
                if (FragmentManager.isLoggingEnabled(Log.DEBUG)) {
                    Log.d("FragmentManager", "DialogFragment $this setting the content view on $dialog")
                }
                dialog.setContentView(view)
            }
        }
    }

    /**
     * Constant expressions come back unchanged. Others are wrapped with the negated shift, so a
     * shift of 5 yields ShiftedExpression(-5, expression).
     */
    fun wrapWithNegation(expression: Expression): Expression {
        if (expression is ConstantExpression) {
            return expression
        }
        return ShiftedExpression(-(delegate as ShiftProvider).getShift(), expression)
    }

    /**
     * Clamps progress first. For example, 1.3 becomes 1.0 with position 2, and 0.4 stays 0.4 with
     * position 3. No event is sent when the view has no reactEventDispatcher.
     */
    fun dispatchSheetProgress(progress: Float, userInitiated: Boolean, animated: Boolean) {
        val view = delegate as SheetContainerView
        val coerced = progress.coerceIn(0.0f, 1.0f)
        // 1 when fully collapsed, 2 when fully expanded, 3 in between
        val position: Short = (if (coerced == 0.0f) 1 else if (coerced == 1.0f) 2 else 3).toShort()
        view.reactEventDispatcher?.dispatchEvent(
            SheetProgressEvent(UIManagerHelper.getSurfaceId(view), view.id, coerced, userInitiated, animated, position)
        )
    }

    /**
     * Builds a new EventFilterBuilder on each call, using the delegate's context and fresh
     * settings, so callers never share an instance.
     */
    override fun get(): Any? {
        val ctx = (delegate as ContextHolder).context as Context
        val options = FilterSettings()
        val rule = FilterRule(14)
        return EventFilterBuilder(ctx, options, rule, 8, false)
    }

    /**
     * Lists the two features this listener reports as supported.
     */
    override fun getSupportedFeatures(): Array<String> {
        return arrayOf("WEB_MESSAGE_LISTENER","WEB_MESSAGE_ARRAY_BUFFER")
    }

    /**
     * If the toolbar menu is showing, the callback gets a panel-closed report and nothing else.
     * Otherwise the menu is reported open only when onPreparePanel returns true.
     */
    override fun onMenuModeChange(menu: PanelMenu) {
        val host = delegate as ToolbarMenuHost
        val callback: Window.Callback = host.windowCallback
        if (host.decor.toolbar.isMenuShowing()) {
            callback.onPanelClosed(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu)
            return
        }
        if (callback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
            callback.onMenuOpened(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu)
        }
    }

    /**
     * A missing key gives false. "1" and any casing of "true" give true. Values such as "0" or
     * "yes" give false.
     */
    fun getBooleanParam(key: String): Boolean {
        val value: String = getStringParam(key) ?: return false
        return "1" == value || java.lang.Boolean.parseBoolean(value)
    }

    /**
     * Returns true even when the window has no callback and nothing is reported.
     */
    override fun openMenu(menu: PanelMenu): Boolean {
        val callback = (delegate as WindowDelegate).window.callback
        callback?.onMenuOpened(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu)
        return true
    }

    /**
     * Always returns false, so the selection is never handled here.
     */
    override fun onMenuItemSelected(menu: PanelMenu, item: MenuItem): Boolean {
        return false
    }

    override fun onCallbackInvoked(value: Any?) {
        (value as CallbackPayload?)
        (delegate as CallbackOwner).javaClass
    }

    /**
     * Reads the flow's current value without suspending. The delegate must be the kind-9 state
     * flow.
     */
    val currentState: Outcome
        get() = (delegate as MutableStateFlow<*>).value as Outcome

    override fun onCallbackCompleted(value: Any?) {
        (value as CallbackPayload?)
        (delegate as CallbackOwner).javaClass
    }

    /**
     * This and decodedHeight read from the delegate's frame source, which must be a FrameBackend.
     */
    val decodedFrameCount: Int
        get() = (delegate as FrameBackend).frameSource.getFrameCount()

    /**
     * Results are matched to requests in order: pollFirst removes the oldest pending record even
     * if its fragment is later not found. With no record, or with an unknown fragment, the result
     * is logged and dropped.
     */
    override fun onActivityResult(value: Any?) {
        val result = (value as IntentSenderResult)
        val fm = delegate as FragmentManager
        val request = fm.G_2.pollFirst() as IntentSenderRecord?
        if (request == null) {
            Log.w("FragmentManager", "No IntentSenders were started for $this")
            return
        }
        val who: String = request.who
        val requestCode: Int = request.requestCode
        val fragment: Fragment? = fm.c.c(who)
        if (fragment == null) {
            Log.w(
                "FragmentManager", "Intent Sender result delivered for unknown Fragment $who"
            )
            return
        }
        fragment.onActivityResult(requestCode, result.resultCode, result.data)
    }

    override fun onPostMessage(
        view: WebView,
        handler: InvocationHandler,
        uri: Uri,
        isMainFrame: Boolean,
        replyHandler: InvocationHandler
    ) {
        // Each port handler is wrapped in a new PortHolder whose target is the converted port
        // interface.
        val webMessage = BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessageBoundaryInterface::class.java, handler) as WebMessageBoundaryInterface
        val portHandlers = webMessage.getPorts()
        val ports = arrayOfNulls<PortHolder>(portHandlers.size)
        for (index in portHandlers.indices) {
            val portHandler = portHandlers[index]
            val port = PortHolder(23)
            port.target = BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessagePortBoundaryInterface::class.java, portHandler) as WebMessagePortBoundaryInterface
            ports[index] = port
        }
        val message: JsMessage?
        if (MessageFeatures.payloadFeature.isSupported()) {
            val payload = BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessagePayloadBoundaryInterface::class.java, webMessage.getMessagePayload()) as WebMessagePayloadBoundaryInterface
            when (payload.getType()) {
                0 -> message = JsMessage(payload.getAsString())
                1 -> message = JsMessage(payload.getAsArrayBuffer())
                else -> message = null
            }
        } else {
            message = JsMessage(webMessage.getData())
        }
        if (message != null) {
            val replyProxy: IsomorphicObjectBoundaryInterface =
                BoundaryInterfaceReflectionUtil.castToSuppLibClass(JsReplyProxyBoundaryInterface::class.java, replyHandler) as JsReplyProxyBoundaryInterface
            // Gets the peer attached to the reply proxy, creating it through PeerFactory when
            // needed, and passes it to the delegate as the reply channel.
            val peer = replyProxy.getOrCreatePeer(PeerFactory(replyProxy, 1)) as ReplyChannelImpl
            (delegate as WebMessageCallback).onPostMessage(view, message, uri, isMainFrame, peer)
        }
    }

    /**
     * Passes only the message data and the URI as a string. The view, frame flag and reply channel
     * are dropped.
     */
    override fun onPostMessage(view: WebView, message: JsMessage, uri: Uri, isMainFrame: Boolean, replyProxy: ReplyChannel) {
        (delegate as MessageReceiver).onMessage(message.getData(), uri.toString())
    }

    /**
     * Used by every reader below. If "gcm.n.title" is missing but "gcm.notification.title" exists,
     * the value of the latter is returned. If neither exists, getString on the original key
     * returns null.
     */
    fun getStringParam(key: String): String? {
        val bundle = delegate as Bundle
        var stringKey = key
        if (!bundle.containsKey(key) && key.startsWith("gcm.n.")) {
            val fallbackKey: String =
                if (!key.startsWith("gcm.n.")) key else key.replace("gcm.n.", "gcm.notification.")
            if (bundle.containsKey(fallbackKey)) {
                stringKey = fallbackKey
            }
        }
        return bundle.getString(stringKey)
    }

    /**
     * Null or empty text gives null without a log. "42" gives 42, while "4.2" logs a warning and
     * gives null.
     */
    fun getIntParam(key: String): Int? {
        val value = getStringParam(key)
        if (!TextUtils.isEmpty(value)) {
            try {
                return value!!.toInt()
            } catch (e: NumberFormatException) {
                Log.w(
                    "NotificationParams", "Couldn't parse value of " + stripNotificationPrefix(key) + "(" + value + ") into an int"
                )
            }
        }
        return null
    }

    /**
     * Empty text gives null silently. Malformed JSON is logged and also gives null, so callers
     * cannot tell the two cases apart.
     */
    fun getJsonArrayParam(key: String): JSONArray? {
        val valueString: String = getStringParam(key) ?: return null
        if (!TextUtils.isEmpty(valueString)) {
            try {
                return JSONArray(valueString)
            } catch (e: JSONException) {
                Log.w(
                    "NotificationParams", "Malformed JSON for key " + stripNotificationPrefix(key) + ": " + valueString + ", falling back to default"
                )
            }
        }
        return null
    }

    /**
     * Reads the key with "_loc_args" appended, so "gcm.n.body" reads "gcm.n.body_loc_args". Each
     * element is converted with optString.
     */
    fun getLocalizedArgs(locKey: String): Array<String?>? {
        val jsonArray = getJsonArrayParam("${locKey}_loc_args") ?: return null
        val length: Int = jsonArray.length()
        val locArgs = arrayOfNulls<String>(length)
        for (index in 0 until length) {
            locArgs[index] = jsonArray.optString(index)
        }
        return locArgs
    }

    fun getLocalizedKey(key: String): String? {
        return getStringParam("${key}_loc_key")
    }

    /**
     * A direct value wins. Otherwise the "_loc_key" value names a string resource in packageName.
     * An id of 0 means the resource is not found and gives null. If the template has more
     * placeholders than the given args, formatting fails, is logged, and gives null.
     */
    fun getLocalizedString(packageName: String?, resources: Resources, key: String): String? {
        val value = getStringParam(key)
        if (!TextUtils.isEmpty(value)) {
            return value
        }
        val locKey = getLocalizedKey(key)
        if (!TextUtils.isEmpty(locKey)) {
            val id = resources.getIdentifier(locKey!!, "string", packageName)
            if (id == 0) {
                Log.w(
                    "NotificationParams", "${stripNotificationPrefix("${key}_loc_key")} resource not found: $key Default value will be used."
                )
                return null
            }
            val args: Array<String?>? = getLocalizedArgs(key)
            // Without args the resource is returned unformatted, so placeholders stay as they are.
            args?:return resources.getString(id)
            try {
                return resources.getString(id, *args)
            } catch (e: MissingFormatArgumentException) {
                Log.w(
                    "NotificationParams", "Missing format argument for " + stripNotificationPrefix(key) + ": " + Arrays.toString(args) + " Default value will be used.", e
                )
            }
        }
        return null
    }

    /**
     * At least two timings are needed. For example, [0, 200] gives a LongArray of 0 and 200, while
     * [300] is rejected and logged. Entries are read with optLong, which supplies its default
     * instead of throwing.
     */
    fun getVibratePattern(): LongArray? {
        val vibrateTimings = getJsonArrayParam("gcm.n.vibrate_timings")?:return null
        try {
            if (vibrateTimings.length() <= 1) {
                throw JSONException("vibrateTimings have invalid length")
            }
            val len: Int = vibrateTimings.length()
            val vibratePattern = LongArray(len)
            for (index in 0 until len) {
                vibratePattern[index] = vibrateTimings.optLong(index)
            }
            return vibratePattern
        } catch (e: JSONException) {
            Log.w("NotificationParams", "User defined vibrateTimings is invalid: $vibrateTimings. Skipping setting vibrateTimings.")
        } catch (e: NumberFormatException) {
            Log.w("NotificationParams", "User defined vibrateTimings is invalid: $vibrateTimings. Skipping setting vibrateTimings.")
        }
        return null
    }

    /**
     * Needs exactly three entries: a color string, then two ints read with optInt. An unknown
     * color string, or the rejected value -0x1000000, throws IllegalArgumentException, which is
     * logged. Both cases give null.
     */
    fun getLightSettings(): IntArray? {
        val lightSettings = getJsonArrayParam("gcm.n.light_settings")?:return null
        val lightSettingsReturn = IntArray(3)
        try {
            if (lightSettings.length() != 3) {
                throw JSONException("lightSettings don't have all three fields")
            }
            val lightSettingsColor = Color.parseColor(lightSettings.optString(0))
            require(lightSettingsColor != -0x1000000) {
                "Transparent color is invalid"
            }
            lightSettingsReturn[0] = lightSettingsColor
            lightSettingsReturn[1] = lightSettings.optInt(1)
            lightSettingsReturn[2] = lightSettings.optInt(2)
            return lightSettingsReturn
        } catch (e: JSONException) {
            Log.w("NotificationParams", "LightSettings is invalid: $lightSettings. Skipping setting LightSettings")
        } catch (e: IllegalArgumentException) {
            Log.w("NotificationParams", "LightSettings is invalid: $lightSettings. ${e.message}. Skipping setting LightSettings")
        }
        return null
    }

    /**
     * Same parsing as getIntParam, but for the fixed event-time key and as a long.
     */
    fun getEventTime(): Long? {
        val value = getStringParam("gcm.n.event_time")
        if (!TextUtils.isEmpty(value)) {
            try {
                return value!!.toLong()
            } catch (e: NumberFormatException) {
                Log.w(
                    "NotificationParams", "Couldn't parse value of " + stripNotificationPrefix("gcm.n.event_time") + "(" + value + ") into a long"
                )
            }
        }
        return null
    }

    /**
     * The bitmap is recycled in finally, so it is recycled even if untrack throws. A null value
     * fails at the !! after untrack has been called.
     */
    override fun release(value: Any?) {
        val bitmap = value as Bitmap?
        try {
            (delegate as BitmapTracker).untrack(bitmap)
        } finally {
            bitmap!!.recycle()
        }
    }

    val decodedHeight: Int
        get() = (delegate as FrameBackend).frameSource.getHeight()

    companion object {
        @JvmStatic
        fun hasNotificationEnabledFlag(data: Bundle): Boolean {
            // True only when either key form holds exactly "1".
            return ("1" == data.getString("gcm.n.e")) || ("1" == data.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")))
        }

        @JvmStatic
        fun stripNotificationPrefix(key: String): String {
            // Removes only a leading "gcm.n.", so "gcm.notification.x" is returned unchanged. It
            // is used to shorten keys in log messages.
            return key.removePrefix("gcm.n.")
        }

    }
}
