/*
 * Routes many unrelated callbacks (database, task, tracing, React Native host, notification and ad
 * events) through one class whose two untyped slots, first and second, are cast to whatever each
 * interface method expects. The interface methods shared by several uses, execute and create,
 * branch on kind; every other method assumes one fixed meaning of the slots. A wrong pairing of
 * kind, first and second shows up only as a ClassCastException when the callback fires. The
 * database path reads a bounded batch of events across priorities and attaches their metadata
 * rows, and both ad-loaded paths use an atomic flag so that only one loaded ad is kept.
 */
package unnamed

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Trace
import android.view.MenuItem
import com.facebook.react.bridge.Promise
import com.facebook.react.devsupport.inspector.TracingState
import com.facebook.react.devsupport.inspector.TracingStateListener
import com.facebook.react.devsupport.interfaces.PackagerStatusCallback
import com.facebook.react.runtime.BridgelessAtomicRef
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.runtime.ReactHostInspectorTarget
import com.facebook.react.runtime.internal.bolts.TaskCompletionSource
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseCommonRegistrar
import expo.modules.interfaces.taskManager.TaskExecutionCallback
import expo.modules.notifications.notifications.background.BackgroundRemoteNotificationTaskConsumer
import io.invertase.googlemobileads.ReactNativeGoogleMobileAdsConsentModule

/**
 * Shared callback; [kind] selects the behaviour where one interface method serves several uses.
 */
class CallbackDispatcher(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : TaskExecutionCallback,
    DbFunction<SQLiteDatabase, Any?>,
    OnCompleteListener<Any?>,
    BridgelessAtomicRef.Provider<Any?>,
    TracingStateListener,
    PackagerStatusCallback,
    InstanceFactory<Any?>,
    NativeCustomFormatAd.OnCustomFormatAdLoadedListener,
    OnPaidEventListener,
    NativeAd.OnNativeAdLoadedListener,
    Continuation<Any?, Task<Any?>>,
    GuardedSection<Any?>,
    ConsentUpdateListener,
    MenuClickListener,
    CallbackHandler {

    /**
     * Removes the pending entry for key from the request map while holding the shared lock, then
     * returns the task unchanged so the chain continues with the original result.
     */
    override fun then(task: Task<Any?>): Task<Any?> {
        val lock = first as SyncLock
        val key = second as String
        synchronized(lock) {
            (lock.taskMap as RequestMap).remove(key)
            return task
        }
    }

    /**
     * Builds a batch of at most limit.count stored events: first those matching baseFilter, then
     * events of the other priorities until the limit is filled, then each event's rows from
     * event_metadata are attached.
     */
    override fun apply(database: SQLiteDatabase): Any? {
        val store = first as EventDatabase
        val baseFilter = second as EventFilter

        val limit = store.queryLimit

        val events = store.queryEvents(database, baseFilter, limit.count)
        // Fill the remaining room with events of the other priorities
        for (priority in Priority.values()) {
            if (priority == baseFilter.priority) {
                continue
            }
            // The room left is recomputed each round. For example, with a limit of 50 and 30
            // events already gathered, the next priority is asked for 20, and the loop stops once
            // the room reaches zero.
            val count = limit.count - events.size
            if (count <= 0) {
                break
            }
            // The per-priority filter keeps baseFilter's name and extras and changes only the
            // priority.
            val builder = EventFilter.builder()
            builder.setName(baseFilter.name)
            if (priority == null) {
                throw NullPointerException("Null priority")
            }
            builder.priority = priority
            builder.extras = baseFilter.extras
            val filter = builder.build()

            events.addAll(store.queryEvents(database, filter, count))
        }

        val metadataById = HashMap<Long, MutableSet<EventMetadata>>()

        // Builds a literal IN list of the gathered ids, with commas only between entries; for
        // example, ids 3, 7 and 9 give event_id IN (3,7,9).
        val sqlBuilder = StringBuilder("event_id IN (")
        for (index in events.indices) {
            sqlBuilder.append(events[index].id)
            if (index < events.size - 1) {
                sqlBuilder.append(',')
            }
        }
        sqlBuilder.append(')')

        val metaCursor = database.query(
            "event_metadata",
            arrayOf("event_id", "name", "value"),
            sqlBuilder.toString(),
            null,
            null,
            null,
            null
        )

        try {
            while (metaCursor.moveToNext()) {
                val id = metaCursor.getLong(0)
                val name = metaCursor.getString(1)
                val value = metaCursor.getString(2)

                // Metadata rows are grouped by event id, and the set drops repeated identical
                // name-value pairs.
                val metaSet = metadataById.getOrPut(id) { hashSetOf() }

                metaSet.add(EventMetadata(name, value))
            }
        } finally {
            metaCursor.close()
        }

        // Each event that has metadata is replaced in place through the list iterator, so the
        // order and number of events stay the same; events without rows are left as they are.
        val iterator = events.listIterator()
        while (iterator.hasNext()) {
            val event = iterator.next()
            val id = event.id
            if (!metadataById.containsKey(id)) {
                continue
            }
            val payloadBuilder = event.metadata.toBuilder()

            val metaSet = metadataById[id]
            for (meta in metaSet!!) {
                payloadBuilder.addMetadata(meta.name, meta.value)
            }
            // The event is rebuilt with the same id and filter, and its payload is extended by the
            // metadata pairs.
            iterator.set(StoredEvent(id, event.filter, payloadBuilder.build()))
        }
        return events
    }

    override fun execute(): Any? {
        // Kind 16 deletes stored events; every other kind records drop counts.
        when (kind) {
            16 -> {
                val context = first as TaskContext
                val ids = second as Iterable<StoredEvent>
                val store = context.eventRepository as EventDatabase
                // When the id collection is empty, no DELETE statement is compiled or run.
                if (ids.iterator().hasNext()) {
                    val sql = "DELETE FROM events WHERE _id in " + EventDatabase.idList(ids)
                    store.getDatabase().compileStatement(sql).execute()
                }
                return null
            }
            else -> {
                val context = first as TaskContext
                val counts = second as HashMap<String, Int>
                // Each entry pairs a name with its number of dropped events, and each one is
                // recorded separately under the invalid-payload reason.
                for (entry in counts.entries) {
                    val sink = context.store as EventSink
                    val count = entry.value.toLong()
                    (sink as EventDatabase).recordDropped(count, DropReason.INVALID_PAYLOD, entry.key)
                }
                return null
            }
        }
    }

    override fun create(provider: ContextProvider): Any? {
        // Kind 2 wraps another factory in a trace section; every other kind builds a PlatformInfo
        // from the application context.
        when (kind) {
            2 -> {
                val name = first as String
                val wrapper = second as TraceWrapper
                try {
                    // Calling endSection in finally keeps begin and end paired even when the
                    // wrapped factory throws.
                    Trace.beginSection(name)
                    return wrapper.factory.create(provider)
                } finally {
                    Trace.endSection()
                }
            }
            else -> {
                val name = first as String
                val key = second as PlatformInfoKey
                val applicationContext = provider.get(Context::class.java)
                // key.kind picks the attribute: 12 gives the target SDK, 13 the minimum SDK, 14
                // the device form factor, and any other kind the installer package. Missing values
                // become an empty string.
                val value =
                    when (key.kind) {
                        12 -> {
                            val applicationInfo = applicationContext.applicationInfo
                            applicationInfo?.targetSdkVersion?.toString() ?: ""
                        }
                        14 -> {
                            val packageManager = applicationContext.packageManager
                            // Features are checked in this order, so a device reporting both
                            // television and watch is labelled tv. Embedded is checked only on API
                            // 26 and later, and a device matching none of the features yields an
                            // empty string.
                            when {
                                packageManager.hasSystemFeature(
                                    "android.hardware.type.television",
                                ) -> "tv"
                                packageManager.hasSystemFeature(
                                    "android.hardware.type.watch",
                                ) -> "watch"
                                packageManager.hasSystemFeature(
                                    "android.hardware.type.automotive",
                                ) -> "auto"
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                                    packageManager
                                        .hasSystemFeature(
                                            "android.hardware.type.embedded",
                                        ) -> "embedded"
                                else -> ""
                            }
                        }
                        13 -> {
                            val applicationInfo = applicationContext.applicationInfo
                            // minSdkVersion exists from API 24 on.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                applicationInfo?.minSdkVersion?.toString() ?: ""
                            } else {
                                ""
                            }
                        }
                        else -> {
                            // When the platform reports no installer, the value is an empty
                            // string; otherwise the name is passed through
                            // FirebaseCommonRegistrar.a.
                            val installerPackageName =
                                applicationContext.packageManager
                                    .getInstallerPackageName(applicationContext.packageName)
                            if (installerPackageName != null) {
                                FirebaseCommonRegistrar.a(installerPackageName)
                            } else {
                                ""
                            }
                        }
                    }
                // The result pairs the name held in first with the derived value.
                return PlatformInfo(name, value)
            }
        }
    }

    override fun get(): Any? = ReactHostImpl.f(first as ReactHostImpl, second as String)

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        val holder = first as NativeAdHolder
        val callback = second as NativeAdCallback
        // Only the call that flips isDestroyed from false to true keeps the ad. Once the flag is
        // set, any further ad is destroyed at once, and neither the holder nor the callback
        // receives it.
        if (!holder.isDestroyed.compareAndSet(false, true)) {
            nativeAd.destroy()
            return
        }
        // The pending load is cleared before the holder and the callback receive the ad.
        holder.pendingLoad = null
        holder.onAdLoaded(nativeAd)
        callback.onNativeAdLoaded(nativeAd)
    }

    override fun onStateChanged(state: TracingState, isConnectionPending: Boolean) {
        ReactHostImpl.v(
            first as ReactHostImpl,
            second as ReactHostInspectorTarget,
            state,
            isConnectionPending,
        )
    }

    override fun onFinished(params: Map<String, Any>) {
        BackgroundRemoteNotificationTaskConsumer.a(
            first as JobService,
            second as JobParameters,
            params,
        )
    }

    /**
     * The task's outcome is ignored, so completion by success or by failure hands the stored
     * intent to the callback.
     */
    override fun onComplete(task: Task<Any?>) {
        (first as IntentCallback).handle(second as Intent)
    }

    override fun onConsentInfoUpdateSuccess() {
        return ReactNativeGoogleMobileAdsConsentModule.g(first as ReactNativeGoogleMobileAdsConsentModule, second as Promise)
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val namesById = first as Map<Int, String>
        val callback = second as MenuCallback
        // Items whose id has no mapped name are ignored, but the click is still reported as
        // handled by returning true.
        val name = namesById[item.itemId]
        if (name != null) {
            callback(name, item)
        }
        return true
    }

    override fun onPackagerStatusFetched(packagerStatusCheckSuccessful: Boolean) {
        ReactHostImpl.l(
            first as ReactHostImpl,
            second as TaskCompletionSource<Boolean>,
            packagerStatusCheckSuccessful,
        )
    }

    override fun onCustomFormatAdLoaded(ad: NativeCustomFormatAd) {
        val state = first as AdLoaderState
        val loadedCallback = second as AdCallback
        // Only the first ad to flip claimed is stored and passed to the callback; any later ad is
        // destroyed.
        if (state.claimed.compareAndSet(false, true)) {
            state.pendingAd = null
            state.ad = ad
            loadedCallback(ad)
        } else {
            ad.destroy()
        }
    }

    override fun onPaidEvent(adValue: AdValue) {
        val nativeAd = first as NativeAd
        val holder = second as NativeAdHolder
        // The paid event is emitted on the holder with data built from the ad value and the native
        // ad's response info.
        holder.emitAdEvent("paid", AdEventMapper.paidEventData(adValue, nativeAd.responseInfo))
    }
}
