/*
 * Drives SanginiWidgetModule as JavaScript would, through the instance the started React host
 * returns by name. The tests check what its promises settle with and what lands in the shared
 * preferences and on placed widgets. Each call builds a RecordingPromise and reads it straight
 * afterwards, which relies on the module settling the promise before the call returns. Maps are
 * built with JavaOnlyMap, with numbers given as doubles.
 */
package com.meltetro.sanginicare

import android.widget.TextView
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.meltetro.sanginicare.WidgetTestSupport.place
import com.meltetro.sanginicare.WidgetTestSupport.prefs
import com.meltetro.sanginicare.WidgetTestSupport.text
import com.meltetro.sanginicare.WidgetTestSupport.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SanginiWidgetModuleTest {
    /** The JavaScript side of one call: what the promise was settled with. */
    private class RecordingPromise : Promise {
        var resolved: Any? = null
        /**
         * Only the code is kept; a rejected call leaves resolved null, which the tests check
         * alongside it.
         */
        var rejectedCode: String? = null

        override fun resolve(value: Any?) {
            resolved = value
        }

        override fun reject(code: String, message: String?, throwable: Throwable?) {
            rejectedCode = code
        }
    }

    /** The module as the host hands it to JavaScript, by its name. */
    private val module: SanginiWidgetModule by lazy {
        // Inside lazy, so the host is started at most once per test instance and only when a test
        // touches the module.
        val host = (RuntimeEnvironment.getApplication() as MainApplication).reactHost
        host.start()
        host.currentReactContext!!.getNativeModule("SanginiWidgetModule") as SanginiWidgetModule
    }

    private fun call(action: (Promise) -> Unit): RecordingPromise = RecordingPromise().also(action)

    @Test
    fun updateWidgetDataMergesPartialMapsAndRedrawsPlacedWidgets() {
        val id = place(SanginiWidgetProvider::class.java, R.layout.widget_cycle_overview_large)
        // Numbers go in as doubles; 3.0 must come out as the whole day 3 in the widget text.
        val full = JavaOnlyMap.of("cycleDay", 3.0, "cycleLength", 30.0, "phaseName", "Menstrual", "nextPeriodDate", "Dec 1")
        assertEquals(true, call { module.updateWidgetData(full, it) }.resolved)
        // A map holding only phaseName must merge: the day, length and date from the first call
        // survive in the text checked below.
        assertEquals(true, call { module.updateWidgetData(JavaOnlyMap.of("phaseName", "Follicular"), it) }.resolved)

        assertEquals("Follicular", text(id, R.id.widget_phase_title))
        assertEquals("Day 3 of 30 day cycle", text(id, R.id.widget_cycle_day_sub))
        assertEquals("Dec 1", text(id, R.id.widget_next_period_date))
    }

    @Test
    fun mistypedValueRejectsAndStoresNothingFromThatCall() {
        call { module.updateWidgetData(JavaOnlyMap.of("phaseName", "Menstrual"), it) }
        // phaseName is read before calendarToday, whose number comes as a string.
        val mistyped: ReadableMap = JavaOnlyMap.of("phaseName", "Ovulation", "calendarToday", "today")
        val promise = call { module.updateWidgetData(mistyped, it) }

        assertEquals("WIDGET_UPDATE_ERROR", promise.rejectedCode)
        assertNull(promise.resolved)
        // phaseName came before the bad value yet was not stored, so a failing call is expected to
        // write none of its keys.
        assertEquals("Menstrual", prefs.getString("phase_name", null))
        assertFalse(prefs.contains("calendar_today"))
    }

    @Test
    fun nullPhaseNameBringsBackTheWidgetDefault() {
        val id = place(SanginiWidgetProvider::class.java, R.layout.widget_cycle_overview_large)
        call { module.updateWidgetData(JavaOnlyMap.of("phaseName", "Ovulation"), it) }
        // An explicit null is expected to remove the key rather than store a value, so the widget
        // falls back to its default title.
        call { module.updateWidgetData(JavaOnlyMap.of("phaseName", null), it) }

        assertFalse(prefs.contains("phase_name"))
        assertEquals("Luteal Phase", text(id, R.id.widget_phase_title))
    }

    @Test
    fun pendingWidgetActionsAreReportedOnceThenCleared() {
        val nothingYet = call { module.getPendingWidgetActions(it) }.resolved as ReadableMap
        assertEquals(0, nothingYet.getInt("waterDeltaMl"))
        // With nothing stored, the current amount is 1200, the same hydration default the widget
        // shows.
        assertEquals(1200, nothingYet.getInt("currentWaterMl"))
        assertNull(nothingYet.getString("pendingMood"))

        prefs.edit().putInt("pending_water_delta_ml", 400).putInt("hydration_current_ml", 1600)
            .putString("pending_mood", "great").commit()
        val first = call { module.getPendingWidgetActions(it) }.resolved as ReadableMap
        assertEquals(400, first.getInt("waterDeltaMl"))
        assertEquals(1600, first.getInt("currentWaterMl"))
        assertEquals("great", first.getString("pendingMood"))

        val second = call { module.getPendingWidgetActions(it) }.resolved as ReadableMap
        assertEquals(0, second.getInt("waterDeltaMl"))
        // The delta and mood are cleared by the first read, but the current amount stays at 1600.
        assertEquals(1600, second.getInt("currentWaterMl"))
        assertNull(second.getString("pendingMood"))
    }

    @Test
    fun setWidgetThemeRedrawsThemedWidgetsInItsColours() {
        val id = place(SanginiAnalogClockWidgetProvider::class.java, R.layout.widget_analog_clock)
        val mint = SanginiWidgetThemeHelper.getPrimaryTextColor(SanginiWidgetThemeHelper.Theme.MINT)

        assertEquals(true, call { module.setWidgetTheme("mint", it) }.resolved)
        assertEquals("mint", prefs.getString("widget_theme", null))
        // The analog widget was placed before the call and is redrawn by setWidgetTheme itself,
        // with no update from the test.
        assertEquals(mint, view(id).findViewById<TextView>(R.id.widget_analog_day).currentTextColor)
    }
}
