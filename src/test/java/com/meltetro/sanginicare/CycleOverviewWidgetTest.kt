/*
 * Checks the large cycle overview widget: its phase and day text, the linear progress bar, the tap
 * that opens the cycle screen, and the dial bitmap. Values go into the shared preferences and the
 * provider is redrawn before each read, so every assertion sees the last commit.
 */
package com.meltetro.sanginicare

import android.content.Intent
import android.graphics.Bitmap
import android.widget.ProgressBar
import com.meltetro.sanginicare.WidgetTestSupport.bitmap
import com.meltetro.sanginicare.WidgetTestSupport.place
import com.meltetro.sanginicare.WidgetTestSupport.prefs
import com.meltetro.sanginicare.WidgetTestSupport.tap
import com.meltetro.sanginicare.WidgetTestSupport.text
import com.meltetro.sanginicare.WidgetTestSupport.update
import com.meltetro.sanginicare.WidgetTestSupport.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CycleOverviewWidgetTest {
    @Test
    fun showsDefaultsThenStoredValuesAndOpensCycle() {
        val id = place(SanginiWidgetProvider::class.java, R.layout.widget_cycle_overview_large)
        assertEquals("Luteal Phase", text(id, R.id.widget_phase_title))
        // The default line pairs day 14 with a length of 49; the stored values below replace both
        // numbers.
        assertEquals("Day 14 of 49 day cycle", text(id, R.id.widget_cycle_day_sub))

        prefs.edit().putInt("cycle_day", 35).putInt("cycle_length", 28).putString("phase_name", "Ovulation").commit()
        update(SanginiWidgetProvider::class.java)
        assertEquals("Day 35 of 28 day cycle", text(id, R.id.widget_cycle_day_sub))
        // Day 35 of 28 would be 125%, and the bar is expected to stop at 100.
        assertEquals(100, view(id).findViewById<ProgressBar>(R.id.widget_linear_progress).progress)

        // Unlike assertOpensMain, this checks the intent's parts one by one: component class,
        // ACTION_VIEW and the cycle link.
        val opened = tap(id, R.id.widget_root)!!
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("sanginicare://cycle", opened.dataString)
    }

    @Test
    fun dayZeroKeepsBarAtOneAndStoredDatesAreShown() {
        val id = place(SanginiWidgetProvider::class.java, R.layout.widget_cycle_overview_large)
        prefs.edit().putInt("cycle_day", 0).putInt("cycle_length", 28)
            .putString("next_period_date", "Jan 3").putString("next_period_countdown", "in 18 days")
            .putString("ovulation_date", "Dec 20").putString("ovulation_status", "Confirmed")
            .putString("fertility_title", "High").putString("fertility_subtitle", "Fertile window").commit()
        update(SanginiWidgetProvider::class.java)

        // Day 0 of 28 is 0%, but the bar is expected to read 1.
        assertEquals(1, view(id).findViewById<ProgressBar>(R.id.widget_linear_progress).progress)
        assertEquals("Jan 3", text(id, R.id.widget_next_period_date))
        assertEquals("in 18 days", text(id, R.id.widget_next_period_countdown))
        assertEquals("Dec 20", text(id, R.id.widget_ovulation_date))
        assertEquals("Confirmed", text(id, R.id.widget_ovulation_status))
        assertEquals("High", text(id, R.id.widget_fertility_title))
        assertEquals("Fertile window", text(id, R.id.widget_fertility_subtitle))
    }

    @Test
    fun dialIsDrawnWithArcFollowingDayAndColoursFollowingPhase() {
        val id = place(SanginiWidgetProvider::class.java, R.layout.widget_cycle_overview_large)
        // Stores one day and phase with a fixed length of 28, redraws and returns the dial bitmap,
        // so two calls differ only in what is passed.
        fun dial(day: Int, phase: String): Bitmap {
            prefs.edit().putInt("cycle_day", day).putInt("cycle_length", 28).putString("phase_name", phase).commit()
            update(SanginiWidgetProvider::class.java)
            return bitmap(id, R.id.widget_cycle_dial)
        }
        val luteal5 = dial(5, "Luteal Phase")
        val pixels = IntArray(luteal5.width * luteal5.height)
        luteal5.getPixels(pixels, 0, luteal5.width, 0, 0, luteal5.width, luteal5.height)
        // ushr 24 keeps the top byte of each ARGB pixel, its alpha; any non-zero alpha shows the
        // dial drew something rather than leaving an empty bitmap.
        assertTrue(pixels.any { it ushr 24 != 0 })

        val menstrual5 = dial(5, "Menstrual")
        // Same day with another phase, so the colours must change.
        assertFalse(luteal5.sameAs(menstrual5))
        // Same phase on another day, so the arc must change.
        assertFalse(menstrual5.sameAs(dial(20, "Menstrual")))
    }
}
