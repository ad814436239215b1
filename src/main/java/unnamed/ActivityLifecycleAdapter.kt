/*
 * Reacts to resume and destroy events of the one tracked activity and ignores every other
 * lifecycle event. The constructor that is used sets mode, and mode decides how target is cast.
 * With a ScreenDummyLayoutHelper (mode 0), destroy resets the helper's fields under its lock and
 * unregisters the callbacks held in l. With an ActivityStateWatcher (mode 1), both resume and
 * destroy call update().
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.swmansion.rnscreens.utils.ScreenDummyLayoutHelper

/**
 * Activity callbacks that react when the tracked [activity] is resumed or destroyed.
 */
class ActivityLifecycleAdapter : Application.ActivityLifecycleCallbacks {
    /**
     * Mode 0 means target is a ScreenDummyLayoutHelper and mode 1 means an ActivityStateWatcher;
     * the casts in the callbacks rely on this pairing.
     */
    val mode: Int
    val activity: Activity
    val target: Any

    constructor(activity: Activity, helper: ScreenDummyLayoutHelper) {
        mode = 0
        this.activity = activity
        target = helper
    }

    constructor(watcher: ActivityStateWatcher, activity: Activity) {
        mode = 1
        this.activity = activity
        target = watcher
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        if (mode == 0) return
        // Callbacks for other activities in the application are dropped, so a single registration
        // only follows its own activity.
        if (activity != this.activity) return
        (target as ActivityStateWatcher).update()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity != this.activity) return
        if (mode == 0) {
            val helper = target as ScreenDummyLayoutHelper
            val application = activity.application
            // The reset runs while holding the helper's monitor, so other code that locks the
            // helper never sees it half cleared.
            synchronized(helper) {
                helper.c = null
                helper.e = null
                helper.g = null
                helper.j = LayoutCacheEntry.EMPTY
                helper.m = false
                // The unregister call and clearing l happen only when l is set, so a second
                // destroy does nothing here.
                helper.l?.let {
                    application.unregisterActivityLifecycleCallbacks(it)
                    helper.l = null
                }
            }
        } else {
            (target as ActivityStateWatcher).update()
        }
    }
}
