/*
 * Checks the hydration, mood and quick log widgets. Taps on the hydration and mood buttons change
 * what the widget shows and leave pending actions in storage. pendingActions reads those actions
 * through the real module on the started React host, as the app's JavaScript would, and each read
 * is expected to clear them. The quick log widget only opens the app at the log or calendar
 * screen.
 */
package com.meltetro.sanginicare

import android.widget.ProgressBar
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.meltetro.sanginicare.WidgetTestSupport.assertOpensMain
import com.meltetro.sanginicare.WidgetTestSupport.place
import com.meltetro.sanginicare.WidgetTestSupport.prefs
import com.meltetro.sanginicare.WidgetTestSupport.tap
import com.meltetro.sanginicare.WidgetTestSupport.text
import com.meltetro.sanginicare.WidgetTestSupport.update
import com.meltetro.sanginicare.WidgetTestSupport.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The hydration, mood and quick log widgets, whose buttons log from the home screen. */
@RunWith(RobolectricTestRunner::class)
class LoggingWidgetsTest {
    private val hydration = SanginiHydrationWidgetProvider::class.java
    private val mood = SanginiMoodWidgetProvider::class.java

    /** What the app's JavaScript gets from the module, found on the host by name, for widget input. */
    private fun pendingActions(): ReadableMap {
        val host = (RuntimeEnvironment.getApplication() as MainApplication).reactHost
        host.start()
        val module = host.currentReactContext!!.getNativeModule("SanginiWidgetModule") as SanginiWidgetModule
        var result: Any? = null
        // A rejection becomes an AssertionError, so it fails the test; the cast below relies on
        // resolve having run before the call returns.
        module.getPendingWidgetActions(object : Promise {
            override fun resolve(value: Any?) { result = value }
            override fun reject(code: String, message: String?, throwable: Throwable?) = throw AssertionError(code, throwable)
        })
        return result as ReadableMap
    }

    @Test
    fun hydrationShowsDefaultsThenStoredValuesAndOpensApp() {
        val id = place(hydration, R.layout.widget_hydration)
        val bar = { view(id).findViewById<ProgressBar>(R.id.widget_hydration_progress).progress }
        assertEquals("1200 / 2000 ml", text(id, R.id.widget_hydration_value))
        // 1200 of 2000 ml is 60%.
        assertEquals(60, bar())

        prefs.edit().putInt("hydration_current_ml", 500).putInt("hydration_target_ml", 2500).commit()
        update(hydration)
        assertEquals("500 / 2500 ml", text(id, R.id.widget_hydration_value))
        // 500 of 2500 ml is 20%.
        assertEquals(20, bar())
        prefs.edit().putInt("hydration_current_ml", 3000).commit()
        update(hydration)
        // 3000 of 2500 ml would be 120%; the bar is expected to stop at 100.
        assertEquals(100, bar())
        assertOpensMain(tap(id, R.id.widget_hydration_root), null)
    }

    @Test
    fun waterButtonsAddToShownAmountAndAreReportedOnce() {
        val id = place(hydration, R.layout.widget_hydration)
        tap(id, R.id.widget_btn_water_250)
        tap(id, R.id.widget_btn_water_500)
        // The default 1200 plus 250 and 500 gives 1950, shown before the React host is started.
        assertEquals("1950 / 2000 ml", text(id, R.id.widget_hydration_value))

        val first = pendingActions()
        // The delta is the sum of both taps, 750, and the total matches the shown 1950.
        assertEquals(750, first.getInt("waterDeltaMl"))
        assertEquals(1950, first.getInt("currentWaterMl"))
        // A second read gets 0, so the first read cleared the delta.
        assertEquals(0, pendingActions().getInt("waterDeltaMl"))
    }

    @Test
    fun moodShowsDefaultsThenStoredValuesAndOpensApp() {
        val id = place(mood, R.layout.widget_mood)
        assertEquals("How are you feeling?", text(id, R.id.widget_mood_status_text))
        assertEquals("Not logged yet", text(id, R.id.widget_mood_footer))

        prefs.edit().putString("mood_label", "Feeling calm").putString("current_mood", "good").commit()
        update(mood)
        assertEquals("Feeling calm", text(id, R.id.widget_mood_status_text))
        assertEquals("good", text(id, R.id.widget_mood_footer))
        assertOpensMain(tap(id, R.id.widget_mood_root), null)
    }

    @Test
    fun moodButtonIsShownAndReportedOnce() {
        val id = place(mood, R.layout.widget_mood)
        tap(id, R.id.widget_btn_mood_low)
        // The footer shows the raw mood key right after the tap, as it does for a stored
        // current_mood.
        assertEquals("low", text(id, R.id.widget_mood_footer))
        assertEquals("low", pendingActions().getString("pendingMood"))
        // Read twice: the first read returns the mood and clears it, so the second sees null.
        assertNull(pendingActions().getString("pendingMood"))
    }

    @Test
    fun quickLogButtonsOpenAppLogAndCalendar() {
        val id = place(SanginiQuickLogWidgetProvider::class.java, R.layout.widget_quick_log)
        assertOpensMain(tap(id, R.id.widget_ql_root), null)
        // All three logging buttons open the same log link and label; only the calendar button
        // differs.
        for (button in listOf(R.id.widget_ql_btn_period, R.id.widget_ql_btn_symptoms, R.id.widget_ql_btn_daily)) {
            assertOpensMain(tap(id, button), "sanginicare://log", "Log")
        }
        assertOpensMain(tap(id, R.id.widget_ql_btn_calendar), "sanginicare://calendar", "Calendar")
    }
}
