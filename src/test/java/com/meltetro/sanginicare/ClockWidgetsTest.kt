/*
 * Places the analog clock, digital clock and horizon bar widgets and checks their text, progress
 * bar, colours and tap targets against values written straight to the shared preferences. Each
 * test calls place first to get a widget id. It then edits prefs with commit, so the write is
 * finished before update redraws the given provider, and reads the result back from the drawn
 * views by id. Theme colours are compared with what SanginiWidgetThemeHelper returns, so the tests
 * follow any change to the palette.
 */
package com.meltetro.sanginicare

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.meltetro.sanginicare.SanginiWidgetThemeHelper.Theme
import com.meltetro.sanginicare.SanginiWidgetThemeHelper.getAccentColor
import com.meltetro.sanginicare.SanginiWidgetThemeHelper.getPrimaryTextColor
import com.meltetro.sanginicare.SanginiWidgetThemeHelper.getSecondaryTextColor
import com.meltetro.sanginicare.WidgetTestSupport.assertOpensMain
import com.meltetro.sanginicare.WidgetTestSupport.place
import com.meltetro.sanginicare.WidgetTestSupport.prefs
import com.meltetro.sanginicare.WidgetTestSupport.tap
import com.meltetro.sanginicare.WidgetTestSupport.text
import com.meltetro.sanginicare.WidgetTestSupport.update
import com.meltetro.sanginicare.WidgetTestSupport.view
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The analog clock, digital clock and horizon bar widgets, which follow the stored theme. */
@RunWith(RobolectricTestRunner::class)
class ClockWidgetsTest {
    private val analog = SanginiAnalogClockWidgetProvider::class.java
    private val digital = SanginiDigitalClockWidgetProvider::class.java
    private val horizon = SanginiHorizonWidgetProvider::class.java

    @Test
    fun analogShowsDefaultsThenStoredValuesAndOpensApp() {
        val id = place(analog, R.layout.widget_analog_clock)
        assertEquals("Day 1", text(id, R.id.widget_analog_day))
        assertEquals("Follicular", text(id, R.id.widget_analog_phase))
        // With nothing stored the status reads 28 days; storing cycle_length 30 below changes it
        // to 30, so the count follows the stored length.
        assertEquals("Next period in 28 days", text(id, R.id.widget_analog_status))

        prefs.edit().putInt("cycle_day", 9).putString("phase_name", "Ovulation").putInt("cycle_length", 30).commit()
        update(analog)
        assertEquals("Day 9", text(id, R.id.widget_analog_day))
        assertEquals("Ovulation", text(id, R.id.widget_analog_phase))
        assertEquals("Next period in 30 days", text(id, R.id.widget_analog_status))
        // A stored status_text replaces the built status line even though cycle_length is still
        // set.
        prefs.edit().putString("status_text", "Period due tomorrow").commit()
        update(analog)
        assertEquals("Period due tomorrow", text(id, R.id.widget_analog_status))

        assertOpensMain(tap(id, R.id.widget_analog_root), null)
    }

    @Test
    fun digitalShowsStatusAndProgressAndOpensAppLogAndCalendar() {
        val id = place(digital, R.layout.widget_digital_clock)
        // A lambda, so each call reads the bar from the latest drawing rather than from one
        // captured before an update.
        val bar = { view(id).findViewById<ProgressBar>(R.id.widget_digital_progress) }
        assertEquals("Next period in 28 days", text(id, R.id.widget_digital_status))
        assertEquals(View.VISIBLE, bar().visibility)

        prefs.edit().putInt("cycle_day", 7).putString("phase_name", "Follicular").commit()
        update(digital)
        assertEquals("Day 7", text(id, R.id.widget_digital_day))
        // With no progress_percent stored, 25 equals day 7 out of 28 expressed as a percentage.
        assertEquals(25, bar().progress)
        // Stores progress_percent and hides the bar in one commit; the next steps check that
        // showing the bar again uses the stored 70 rather than the day-based value.
        prefs.edit().putInt("progress_percent", 70).putBoolean("show_progress", false).commit()
        update(digital)
        assertEquals(View.GONE, bar().visibility)
        prefs.edit().putBoolean("show_progress", true).commit()
        update(digital)
        assertEquals(View.VISIBLE, bar().visibility)
        assertEquals(70, bar().progress)

        assertOpensMain(tap(id, R.id.widget_digital_root), null)
        assertOpensMain(tap(id, R.id.widget_btn_digital_log), "sanginicare://log", "Log")
        assertOpensMain(tap(id, R.id.widget_btn_digital_calendar), "sanginicare://calendar", "Calendar")
    }

    @Test
    fun horizonShowsStatusAndOpensAppCalendarAndLog() {
        val id = place(horizon, R.layout.widget_horizon_bar)
        assertEquals("Next period in 28 days", text(id, R.id.widget_bar_status))
        prefs.edit().putString("status_text", "Period in 3 days").commit()
        update(horizon)
        assertEquals("Period in 3 days", text(id, R.id.widget_bar_status))

        assertOpensMain(tap(id, R.id.widget_bar_root), null)
        assertOpensMain(tap(id, R.id.widget_btn_bar_calendar), "sanginicare://calendar", "Calendar")
        assertOpensMain(tap(id, R.id.widget_btn_bar_log), "sanginicare://log", "Log")
    }

    @Test
    fun textTakesStoredThemeAndUnknownThemeFallsBackToRose() {
        val a = place(analog, R.layout.widget_analog_clock)
        val d = place(digital, R.layout.widget_digital_clock)
        val h = place(horizon, R.layout.widget_horizon_bar)
        // Checks every text view that takes a theme colour, with one theme per widget, since the
        // digital clock's unset default differs from the others'.
        fun assertColours(analogTheme: Theme, digitalTheme: Theme, horizonTheme: Theme) {
            fun check(id: Int, viewId: Int, colour: Int) =
                assertEquals(colour, view(id).findViewById<TextView>(viewId).currentTextColor)
            check(a, R.id.widget_analog_date, getSecondaryTextColor(analogTheme))
            check(a, R.id.widget_analog_day, getPrimaryTextColor(analogTheme))
            check(a, R.id.widget_analog_status, getPrimaryTextColor(analogTheme))
            check(d, R.id.widget_digital_time, getPrimaryTextColor(digitalTheme))
            check(d, R.id.widget_digital_date, getSecondaryTextColor(digitalTheme))
            check(d, R.id.widget_digital_day, getPrimaryTextColor(digitalTheme))
            check(d, R.id.widget_digital_status, getSecondaryTextColor(digitalTheme))
            check(h, R.id.widget_bar_time, getAccentColor(horizonTheme))
            check(h, R.id.widget_bar_date, getSecondaryTextColor(horizonTheme))
            check(h, R.id.widget_bar_status, getPrimaryTextColor(horizonTheme))
        }
        // Redraws all three widgets so each reads the new theme; commit finishes the write before
        // any update runs.
        fun store(theme: String) {
            prefs.edit().putString("widget_theme", theme).commit()
            listOf(analog, digital, horizon).forEach { update(it) }
        }
        // With no theme stored the digital clock is lavender, the others rose.
        assertColours(Theme.ROSE, Theme.LAVENDER, Theme.ROSE)
        store("mint")
        assertColours(Theme.MINT, Theme.MINT, Theme.MINT)
        // An unknown name falls back to rose for every widget, including the digital clock, whose
        // unset default is lavender.
        store("neon")
        assertColours(Theme.ROSE, Theme.ROSE, Theme.ROSE)
    }
}
