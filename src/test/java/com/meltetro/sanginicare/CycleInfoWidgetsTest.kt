package com.meltetro.sanginicare

import android.graphics.drawable.BitmapDrawable
import android.view.View
import com.meltetro.sanginicare.SanginiWidgetThemeHelper.Theme
import com.meltetro.sanginicare.SanginiWidgetThemeHelper.getCompactBg
import com.meltetro.sanginicare.WidgetTestSupport.assertOpensMain
import com.meltetro.sanginicare.WidgetTestSupport.bitmap
import com.meltetro.sanginicare.WidgetTestSupport.context
import com.meltetro.sanginicare.WidgetTestSupport.place
import com.meltetro.sanginicare.WidgetTestSupport.prefs
import com.meltetro.sanginicare.WidgetTestSupport.tap
import com.meltetro.sanginicare.WidgetTestSupport.text
import com.meltetro.sanginicare.WidgetTestSupport.update
import com.meltetro.sanginicare.WidgetTestSupport.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The today, next period, ovulation and mini cycle widgets, which all open the cycle screen. */
@RunWith(RobolectricTestRunner::class)
class CycleInfoWidgetsTest {
    @Test
    fun todayShowsDefaultsThenStoredValuesAndOpensCycle() {
        val id = place(SanginiTodayWidgetProvider::class.java, R.layout.widget_today)
        // Reads the five labels in a fixed order, so one list comparison covers the whole widget.
        val shown = { listOf(R.id.widget_today_day, R.id.widget_today_phase, R.id.widget_today_energy_text,
            R.id.widget_today_focus_text, R.id.widget_today_rest_text).map { text(id, it) } }
        assertEquals(listOf("Day 14", "Luteal Phase", "Moderate", "Steady", "8 hours"), shown())

        // Every shown field is overwritten in one commit, so a label that ignored its key would
        // keep its default and fail the list.
        prefs.edit().putInt("cycle_day", 2).putString("phase_name", "Menstrual").putString("energy_text", "Low")
            .putString("focus_text", "Scattered").putString("rest_text", "9 hours").commit()
        update(SanginiTodayWidgetProvider::class.java)
        assertEquals(listOf("Day 2", "Menstrual", "Low", "Scattered", "9 hours"), shown())
        assertOpensMain(tap(id, R.id.widget_today_root), "sanginicare://cycle")
    }

    @Test
    fun nextPeriodShowsDefaultsThenStoredValuesAndOpensCycle() {
        val id = place(SanginiNextPeriodWidgetProvider::class.java, R.layout.widget_next_period)
        // These are the defaults shown before anything is stored under next_period_date or
        // next_period_countdown.
        assertEquals("Nov 19", text(id, R.id.widget_np_date))
        assertEquals("in 47 days", text(id, R.id.widget_np_countdown))

        // Stored strings are expected to replace both defaults exactly as written.
        prefs.edit().putString("next_period_date", "Feb 2").putString("next_period_countdown", "in 5 days").commit()
        update(SanginiNextPeriodWidgetProvider::class.java)
        assertEquals("Feb 2", text(id, R.id.widget_np_date))
        assertEquals("in 5 days", text(id, R.id.widget_np_countdown))
        assertOpensMain(tap(id, R.id.widget_np_root), "sanginicare://cycle")
    }

    @Test
    fun ovulationShowsDefaultsThenStoredValuesAndOpensCycle() {
        val id = place(SanginiOvulationWidgetProvider::class.java, R.layout.widget_ovulation)
        assertEquals("Oct 25", text(id, R.id.widget_ovulation_date_text))
        assertEquals("Estimated", text(id, R.id.widget_ovulation_status_text))

        prefs.edit().putString("ovulation_date", "Jan 9").putString("ovulation_status", "Confirmed").commit()
        update(SanginiOvulationWidgetProvider::class.java)
        assertEquals("Jan 9", text(id, R.id.widget_ovulation_date_text))
        assertEquals("Confirmed", text(id, R.id.widget_ovulation_status_text))
        assertOpensMain(tap(id, R.id.widget_ovulation_root), "sanginicare://cycle")
    }

    @Test
    fun miniShowsDayPhaseBadgeAndThemeAndOpensCycle() {
        val mini = SanginiMiniWidgetProvider::class.java
        val id = place(mini, R.layout.widget_mini_cycle)
        // Read fresh on each call, so it reflects the last update.
        val badge = { view(id).findViewById<View>(R.id.widget_mini_badge).visibility }
        // Compares the pixels of the drawn background with the theme's compact background; the
        // cast assumes that resource decodes to a BitmapDrawable.
        fun showsBg(theme: Theme) =
            bitmap(id, R.id.widget_mini_bg).sameAs((context.getDrawable(getCompactBg(theme)) as BitmapDrawable).bitmap)
        assertEquals("Day 14", text(id, R.id.widget_mini_day))
        assertEquals("Luteal Phase", text(id, R.id.widget_mini_label))
        assertEquals(View.GONE, badge())
        assertTrue(showsBg(Theme.ROSE))

        // Setting is_period to true shows the badge, and mint changes the background in the same
        // redraw.
        prefs.edit().putInt("cycle_day", 30).putString("phase_name", "Late").putBoolean("is_period", true)
            .putString("widget_theme", "mint").commit()
        update(mini)
        assertEquals("Day 30", text(id, R.id.widget_mini_day))
        assertEquals("Late", text(id, R.id.widget_mini_label))
        assertEquals(View.VISIBLE, badge())
        // Both sides are checked, so the match cannot come from the two themes' bitmaps being
        // identical.
        assertTrue(showsBg(Theme.MINT) && !showsBg(Theme.ROSE))

        // With is_period cleared, is_late alone still keeps the badge visible.
        prefs.edit().putBoolean("is_period", false).putBoolean("is_late", true).commit()
        update(mini)
        assertEquals(View.VISIBLE, badge())
        assertOpensMain(tap(id, R.id.widget_mini_root), "sanginicare://cycle")
    }
}
