/*
 * Routes many single-method callback interfaces to one object: each override casts target to the
 * type it expects and either forwards to it or runs the behaviour inline, and where an override
 * has several cases, kind picks the branch. The object keeps no state beyond target and kind, so
 * an override whose expected target type does not match fails at its cast. The longest paths post
 * a gzip-compressed JSON batch over HTTP and parse the reply, maintain SQLite event and metrics
 * tables inside transactions, hand IME-committed content to a view, and settle WebView permission
 * requests after a runtime permission result.
 */
package unnamed

import android.content.ClipData
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest

import androidx.core.view.ContentInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat

import com.facebook.animated.gif.GifImage
import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.UIManager
import com.facebook.react.bridge.UIManagerProvider
import com.facebook.react.bridge.WritableMap
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.devsupport.inspector.TracingState
import com.facebook.react.devsupport.inspector.TracingStateListener
import com.facebook.react.devsupport.perfmonitor.PerfMonitorUpdateListener
import com.facebook.react.fabric.AnimationFrameCallback
import com.facebook.react.fabric.FabricUIManagerBinding
import com.facebook.react.modules.core.PermissionListener
import com.facebook.react.runtime.ReactHostInspectorTarget
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

import expo.modules.adapters.react.permissions.PermissionsService
import expo.modules.contacts.next.ContactsNextModule
import expo.modules.contacts.next.observers.OnContactsChange
import expo.modules.kotlin.allocators.ObjectConstructor
import expo.modules.kotlin.allocators.ObjectConstructorFactory
import expo.modules.kotlin.allocators.UnsafeAllocator
import expo.modules.kotlin.jni.JNINoArgsFunctionBody
import expo.modules.kotlin.objects.ConstantComponent

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.lang.reflect.Constructor
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import kotlin.reflect.KFunction

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.tasks.TasksKt

/**
 * Adapter implementing many single-method callbacks; [kind] selects which behaviour a
 * multi-case method runs for [target].
 */
class SwitchingDelegate(val target: Any?, val kind: Int) :
    ValueProvider,
    ViewHandler,
    ImageDecodeHandler,
    JNINoArgsFunctionBody,
    OnContactsChange,
    ContentCommitListener,
    CloseListener,
    UIManagerProvider,
    AnimationFrameCallback,
    Continuation<Bundle, String>,
    KeyFilter,
    ObjectConstructor<Any?>,
    PermissionListener,
    TracingStateListener,
    NativeCustomFormatAd.OnCustomClickListener,
    GuardedAction,
    OnCompleteListener<Any?>,
    FutureResolver,
    UnsafeAllocator<Any?>,
    RequestSender {

    /**
     * With kind 7, the controller's own close listener decides the result, which is false if none
     * is set. A still-active callback registration is then removed and marked inactive, so it is
     * removed at most once. Any other kind dismisses the target view and reports the close as not
     * handled.
     */
    override fun onClose(): Boolean {
        when (kind) {
            7 -> {
                val controller = target as CloseController
                val listener: CloseListener? = controller.closeListener
                val handled = if (listener != null) listener.onClose() else false
                val registration = controller.callbackRegistration
                if (registration.active) {
                    (registration.handle as RemovableCallback).remove()
                    registration.active = false
                }
                return handled
            }
            else -> {
                DismissibleView.dismiss(target as DismissibleView)
                return false
            }
        }
    }

    /**
     * Returns whether the given key matches the Uri held as target; o must be a UriKey or the cast
     * fails.
     */
    override fun apply(o: Any?): Boolean {
        val uri = target as Uri
        val key = o as UriKey
        return key.matches(uri)
    }

    /**
     * Forwards completion of the Deferred target to the completer through a CompletionForwarder
     * registered with invokeOnCompletion, which runs at once if the Deferred has already finished.
     * The returned value is a fixed descriptive string, not anything produced by the Deferred.
     */
    override fun attachCompleter(completer: FutureCompleter): Any {
        val deferred = target as Deferred<*>
        deferred.invokeOnCompletion(CompletionForwarder(completer, deferred))
        return "Deferred.asListenableFuture"
    }

    /**
     * Ignores the provider and yields target as is, so the value is fixed when this object is
     * built.
     */
    override fun getValue(provider: ContextProvider): Any? {
        return target
    }

    /**
     * Posts the request body as gzip-compressed JSON and maps the outcome to a SendResult.
     * Connection failures give 500, and encoding or write failures give 400. A 301, 302 or 307
     * carries the Location header as the next URL, a 200 reads the wait time from the response
     * body, and any other code is returned with no URL and zero wait.
     */
    override fun sendRequest(request: EventFilterBuilder): SendResult {
        val backend = target as HttpBackend
        val url = request.url as URL
        val tag = TransportLog.tag("CctTransportBackend")
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format("Making request to: %s", url))
        }
        val connection = url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // backend.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        // Redirects are not followed automatically; the 3xx branch below returns the Location in
        // the SendResult instead.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/")
        // These headers declare a gzip body, matching the GZIPOutputStream used below. They also
        // ask for a gzip reply, which the response path unwraps only when Content-Encoding says
        // so.
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        // The API key header is only sent when the request carries one.
        val apiKey = request.apiKey as String?
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            // Both streams are closed by use before the response code is read, so the gzip trailer
            // is written and the body is complete. An exception while writing jumps to the catch
            // blocks without reading any response.
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    val holder = backend.encoderHolder
                    val body = request.body as BatchRequest
                    val writer = BufferedWriter(OutputStreamWriter(stream))
                    val config = holder.value as JsonEncoderConfig
                    // The encoder settings from the backend's holder configure a JSON writer over
                    // the buffered, gzip-wrapped stream.
                    val context = JsonWriterContext(
                        writer,
                        config.objectEncoders,
                        config.valueEncoders,
                        config.fallbackEncoder,
                        config.ignoreNulls
                    )
                    context.writeValue(body)
                    context.finish()
                    // Flushing the JSON writer pushes its buffered text into the gzip stream
                    // before use closes it.
                    context.jsonWriter.flush()
                }
            }
        } catch (e: ConnectException) {
            TransportLog.error(e, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return SendResult(500, null, 0L)
        } catch (e: UnknownHostException) {
            TransportLog.error(e, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return SendResult(500, null, 0L)
        } catch (e: EncodingFailure) {
            TransportLog.error(e, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return SendResult(400, null, 0L)
        } catch (e: IOException) {
            // This catch sits after the connect and unknown-host cases, which are also
            // IOExceptions, so those keep their 500. Every other I/O failure while writing is
            // reported as 400.
            TransportLog.error(e, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return SendResult(400, null, 0L)
        }
        // Reading responseCode sends the request and waits for the status line; failures from here
        // on propagate to the caller.
        val responseCode = connection.responseCode
        val statusTag = TransportLog.tag("CctTransportBackend")
        if (Log.isLoggable(statusTag, Log.INFO)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }
        TransportLog.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        TransportLog.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
        // For example, 302 skips this block and returns the Location URL, 404 returns code 404
        // with no URL and zero wait, and 200 parses the body.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return SendResult(responseCode, null, 0L)
            }
            return connection.inputStream.use { inputStream ->
                val stream: InputStream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                    GZIPInputStream(inputStream)
                } else {
                    inputStream
                }
                stream.use {
                    // Only the wait time is kept from the parsed upload response, and the status
                    // code is passed through.
                    val waitMillis = UploadResponse.fromJson(BufferedReader(InputStreamReader(it))).waitMillis
                    SendResult(responseCode, null, waitMillis)
                }
            }
        }
        // For 301, 302 and 307 the Location header becomes the next URL and no wait is reported.
        return SendResult(responseCode, URL(connection.getHeaderField("Location")), 0L)
    }

    /**
     * Kind 14 passes the target as an UnsafeAllocator, kind 15 as a Constructor, and every other
     * kind as a KFunction; each goes to a different ObjectConstructorFactory helper.
     */
    override fun construct(): Any? {
        return when (kind) {
            14 -> ObjectConstructorFactory.b(target as UnsafeAllocator<*>)
            15 -> ObjectConstructorFactory.a(target as Constructor<*>)
            else -> ObjectConstructorFactory.c(target as KFunction<*>)
        }
    }

    override fun createUIManager(context: ReactApplicationContext): UIManager? {
        return DefaultReactNativeHost.b(target as DefaultReactNativeHost, context)
    }

    /**
     * Converts content committed by an input method into a payload for the target view. When the
     * read-URI grant flag is set on API 25 and above, it first requests URI permission, returning
     * false if that throws, and adds the raw content info to a copy of the extras. It then builds
     * a clip from the description and content URI with source SOURCE_INPUT_METHOD. Returns true
     * only when performReceiveContent leaves no remaining content.
     */
    override fun commitContent(info: ContentInfoWrapper, flags: Int, bundle: Bundle?): Boolean {
        val view = target as ContentEditText
        var extras = bundle
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= Build.VERSION_CODES.N_MR1 && (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                (info.impl as ContentInfoImpl).requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val parcelable = (info.impl as ContentInfoImpl).unwrap() as Parcelable
            // The caller's bundle is copied rather than modified, so adding the key leaves the
            // original untouched.
            extras = if (extras == null) {
                Bundle()
            } else {
                Bundle(extras)
            }
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val impl = info.impl as ContentInfoImpl
        val data = ClipData(impl.getDescription(), ClipData.Item(impl.getContentUri()))
        val builder: ContentInfoBuilder
        // On API 31 and above the platform builder is used. Older versions fill a legacy builder's
        // fields directly with the same clip and source.
        if (sdk >= Build.VERSION_CODES.S) {
            builder = PlatformContentInfoBuilder(data, ContentInfoCompat.SOURCE_INPUT_METHOD)
        } else {
            val legacy = LegacyContentInfoBuilder()
            builder = legacy
            legacy.clip = data
            legacy.source = ContentInfoCompat.SOURCE_INPUT_METHOD
        }
        builder.setLinkUri(impl.getLinkUri())
        builder.setExtras(extras)
        return ViewContentHelper.performReceiveContent(view, builder.build()) == null
    }

    /**
     * Each kind runs one database transaction on the target's event store. Kind 26 builds a
     * metrics snapshot from the dropped-event table. Kind 27 deletes events older than the
     * configured maximum age and returns how many were removed. Any other kind clears the
     * dropped-event counts, stamps the last metrics upload time and returns null.
     */
    override fun execute(): Any? {
        when (kind) {
            26 -> {
                val eventStore = (target as MetricsStore) as EventStore
                MetricsSnapshot.DEFAULT_VALUE
                val builder = MetricsBuilder()
                builder.timeWindow = null
                builder.logSources = ArrayList()
                builder.storageInfo = null
                builder.namespace = ""
                val map = HashMap<Any?, Any?>()
                val database: SQLiteDatabase = eventStore.getDatabase()
                // endTransaction in the finally block rolls back whenever setTransactionSuccessful
                // was not reached, so a throwing callback leaves the tables unchanged.
                database.beginTransaction()
                val snapshot: MetricsSnapshot
                try {
                    // The cursor is handed to tryWithCursor with a callback that shares the map
                    // and builder, and its result becomes the snapshot. The commit happens only if
                    // that call returns without throwing.
                    snapshot = EventStore.tryWithCursor(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            emptyArray<String>()
                        ),
                        StoreCallback(eventStore, map, builder, 8)
                    ) as MetricsSnapshot
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return snapshot
            }
            27 -> {
                val eventStore = (target as CleanupStore) as EventStore
                // For example, with a clock time of 1,000,000 ms and a maximum age of 600,000 ms,
                // the cutoff is 400,000, and events stamped before it are counted and deleted.
                val cutoff = eventStore.clock.getTime() - eventStore.config.maxEventAge
                val database: SQLiteDatabase = eventStore.getDatabase()
                database.beginTransaction()
                val deleted: Int
                try {
                    val args = arrayOf(cutoff.toString())
                    // Old events are counted per transport name before deletion, so each group is
                    // recorded as dropped with reason MESSAGE_TOO_OLD. Doing this inside the same
                    // transaction keeps the recorded counts and the delete consistent.
                    val cursor: Cursor = database.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        args
                    )
                    try {
                        while (cursor.moveToNext()) {
                            val count = cursor.getInt(0)
                            val transportName = cursor.getString(1)
                            eventStore.recordDropped(count, DropReason.MESSAGE_TOO_OLD, transportName)
                        }
                    } finally {
                        cursor.close()
                    }
                    // The delete reuses the same cutoff argument, so it targets the rows the count
                    // query grouped.
                    deleted = database.delete("events", "timestamp_ms < ?", args)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return deleted
            }
            else -> {
                val store = ((target as MetricsTask).store as MetricsStore) as EventStore
                val database: SQLiteDatabase = store.getDatabase()
                database.beginTransaction()
                try {
                    // Both statements commit together, so the dropped counts are never cleared
                    // without the upload time also being updated.
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime())
                        .execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return null
            }
        }
    }

    /**
     * Lazily creates the factory's image builder on first use, then decodes the buffer as a GIF.
     * It reads from a ByteBuffer when one is available, and otherwise from a native pointer and
     * size. The buffer reference is cloned for the duration of the decode and closed in finally.
     */
    override fun decodeAnimated(image: EncodedImageHolder, length: Int, quality: ImageQuality, options: DecodeOptions): DecodedImage {
        val factory = target as AnimatedFactoryV2Impl
        if (factory.e == null) {
            factory.e = AnimatedImageBuilder(ObjectHolder(factory), factory.a, factory.k)
        }
        // Decoding fails fast when no GIF decoder is set on AnimatedImageBuilder.
        if (AnimatedImageBuilder.gifDecoder == null) {
            throw UnsupportedOperationException("To encode animated webp please add the dependency to the animated-webp module")
        }
        // A null clone throws NullPointerException before the try, so nothing needs closing in
        // that case.
        val ref = SharedRef.cloneOrNull(image.bufferRef)!!
        try {
            val buffer = ref.get() as ByteBufferHandle
            val gif = if (buffer.byteBuffer() != null) {
                GifImage.a(buffer.byteBuffer(), options)
            } else {
                GifImage.b(buffer.nativePointer(), buffer.size(), options)
            }
            return AnimatedImageBuilder.createImage(image.source, options, gif)
        } finally {
            ref.close()
        }
    }

    /**
     * Ignores the view and answers from the target's availability check alone.
     */
    override fun canHandle(view: View): Boolean {
        return (target as AvailabilityCheck).isAvailable()
    }

    override fun newInstance(): Any? {
        return UnsafeAllocator.Companion.c(target as Class<*>)
    }

    override fun onAnimationFrame(d: Double) {
        FabricUIManagerBinding.a(target as FabricUIManagerBinding, d)
    }

    /**
     * Kind 23 hands the finished task to a helper along with the CompletableDeferred target. Every
     * other kind passes the target Intent to WakefulIntentHelper.completeIntent, whatever the
     * task's outcome.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            23 -> TasksKt.b(target as CompletableDeferred<Any?>, task)
            else -> WakefulIntentHelper.completeIntent(target as Intent)
        }
    }

    /**
     * Emits a custom_click event whose map carries only the clicked asset name; the ad object
     * itself is not included.
     */
    override fun onCustomClick(ad: NativeCustomFormatAd, assetName: String) {
        val source = target as NativeAdEventSource
        val map: WritableMap = Arguments.createMap()
        map.putString("assetName", assetName)
        source.emit("custom_click", map)
    }

    /**
     * Kind 17 delegates to the permissions service. Otherwise the result settles the WebView
     * client's waiting requests: a location result answers the stored geolocation callback, and
     * media results collect granted WebView resources, which are then granted to the waiting
     * PermissionRequest.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean {
        when (kind) {
            17 -> return PermissionsService.b(target as PermissionsService, requestCode, permissions, grantResults)
            else -> {
                val client = target as WebPermissionClient
                val pending = client.pendingPermissions
                var result = false
                client.permissionRequestInProgress = false
                var mediaHandled = false
                // permissions and grantResults are walked by the same index, so grantResults must
                // be at least as long as permissions.
                for (index in permissions.indices) {
                    val permission = permissions[index]
                    // 0 is PackageManager.PERMISSION_GRANTED, so any other value counts as denied.
                    val granted = grantResults[index] == 0
                    if (permission == "android.permission.ACCESS_FINE_LOCATION") {
                        val callback: GeolocationPermissions.Callback? = client.geolocationCallback
                        if (callback != null) {
                            val origin = client.geolocationOrigin
                            if (origin != null) {
                                if (granted) {
                                    // Passing false for retain makes the decision apply to this
                                    // request only. The callback and origin are cleared
                                    // afterwards, so a later result cannot answer it a second
                                    // time.
                                    callback.invoke(origin, true, false)
                                } else {
                                    callback.invoke(origin, false, false)
                                }
                                client.geolocationCallback = null
                                client.geolocationOrigin = null
                            }
                        }
                    }
                    if (permission == "android.permission.RECORD_AUDIO") {
                        if (granted) {
                            client.grantedResources?.add("android.webkit.resource.AUDIO_CAPTURE")
                        }
                        // A denied media permission still marks the request as handled, so the
                        // request is granted with whatever resources were collected, possibly
                        // none.
                        mediaHandled = true
                    }
                    if (permission == "android.permission.CAMERA") {
                        if (granted) {
                            client.grantedResources?.add("android.webkit.resource.VIDEO_CAPTURE")
                        }
                        mediaHandled = true
                    }
                    if (permission == "android.webkit.resource.PROTECTED_MEDIA_ID") {
                        if (granted) {
                            client.grantedResources?.add("android.webkit.resource.PROTECTED_MEDIA_ID")
                        }
                        mediaHandled = true
                    }
                }
                // The request is only granted and cleared when both it and the resource list
                // exist; otherwise both are left for a later result.
                if (mediaHandled) {
                    val request: PermissionRequest? = client.permissionRequest
                    if (request != null) {
                        val resources = client.grantedResources
                        if (resources != null) {
                            request.grant(resources.toTypedArray())
                            client.permissionRequest = null
                            client.grantedResources = null
                        }
                    }
                }
                // If pending permissions remain, they are requested again and false is returned;
                // an empty list returns true.
                if (!pending.isEmpty()) {
                    client.requestPermissions(pending)
                } else {
                    result = true
                }
                return result
            }
        }
    }

    override fun onStateChanged(state: TracingState, enabled: Boolean) {
        ReactHostInspectorTarget.b(target as PerfMonitorUpdateListener, state, enabled)
    }

    /**
     * Turns the registration result bundle into a token or an IOException. registration_id is
     * preferred, then unregistered, then an error value: RST maps to INSTANCE_ID_RESET and any
     * other error is thrown with its own text. A null bundle, or one with none of these keys,
     * throws SERVICE_NOT_AVAILABLE.
     */
    override fun then(task: Task<Bundle>): String {
        // getResult with IOException rethrows an IOException failure of the task directly instead
        // of wrapping it.
        val result: Bundle? = task.getResult(IOException::class.java)
        if (result == null) {
            throw IOException("SERVICE_NOT_AVAILABLE")
        }
        val registrationId = result.getString("registration_id")
        if (registrationId != null) {
            return registrationId
        }
        val unregistered = result.getString("unregistered")
        if (unregistered != null) {
            return unregistered
        }
        val error = result.getString("error")
        if ("RST" == error) {
            throw IOException("INSTANCE_ID_RESET")
        }
        if (error != null) {
            throw IOException(error)
        }
        Log.w("FirebaseMessaging", "Unexpected response: $result", Throwable())
        throw IOException("SERVICE_NOT_AVAILABLE")
    }

    // Both OnContactsChange and JNINoArgsFunctionBody resolve to this single invoke().
    override fun invoke() {
        // Chooses by target type rather than kind: a ContactsNextModule target goes to its helper,
        // and anything else must be a ConstantComponent.
        when (val current = target) {
            is ContactsNextModule -> ContactsNextModule.c(current)
            else -> ConstantComponent.a(current as ConstantComponent)
        }
    }
}
