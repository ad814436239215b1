/*
 * Checks the small cycle, fertility and calendar widgets. The first two follow the pattern of the
 * other widget tests: defaults, stored values, redraw, tap. The calendar tests read the drawn grid
 * bitmap and locate day cells with centre. centre repeats the renderer's layout: seven
 * Monday-first columns, a 16dp header band and rows sized from the month's own week count. Any
 * change to that layout needs the same change here.
 */
package com.meltetro.sanginicare

import android.graphics.Bitmap
import android.graphics.Color
import com.meltetro.sanginicare.WidgetTestSupport.assertOpensMain
import com.meltetro.sanginicare.WidgetTestSupport.bitmap
import com.meltetro.sanginicare.WidgetTestSupport.context
import com.meltetro.sanginicare.WidgetTestSupport.place
import com.meltetro.sanginicare.WidgetTestSupport.prefs
import com.meltetro.sanginicare.WidgetTestSupport.tap
import com.meltetro.sanginicare.WidgetTestSupport.text
import com.meltetro.sanginicare.WidgetTestSupport.update
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The small cycle, fertility and calendar widgets. */
@RunWith(RobolectricTestRunner::class)
class CycleSummaryWidgetsTest {
    @Test
    fun cycleSmallShowsDefaultsThenStoredValuesAndOpensCycle() {
        val id = place(SanginiCycleSmallWidgetProvider::class.java, R.layout.widget_cycle_overview_small)
        assertEquals("Day 14", text(id, R.id.widget_small_day))
        assertEquals("Luteal Phase", text(id, R.id.widget_small_phase))

        prefs.edit().putInt("cycle_day", 3).putString("phase_name", "Menstrual").commit()
        update(SanginiCycleSmallWidgetProvider::class.java)
        assertEquals("Day 3", text(id, R.id.widget_small_day))
        assertEquals("Menstrual", text(id, R.id.widget_small_phase))
        assertOpensMain(tap(id, R.id.widget_small_root), "sanginicare://cycle")
    }

    @Test
    fun fertilityShowsDefaultsThenStoredValuesAndOpensCycle() {
        val id = place(SanginiFertilityWidgetProvider::class.java, R.layout.widget_fertility)
        assertEquals("Normal", text(id, R.id.widget_fertility_status))
        assertEquals("Regular day", text(id, R.id.widget_fertility_desc))

        prefs.edit().putString("fertility_title", "Peak").putString("fertility_subtitle", "Ovulation today").commit()
        update(SanginiFertilityWidgetProvider::class.java)
        assertEquals("Peak", text(id, R.id.widget_fertility_status))
        assertEquals("Ovulation today", text(id, R.id.widget_fertility_desc))
        assertOpensMain(tap(id, R.id.widget_fertility_root), "sanginicare://cycle")
    }

    // xxhdpi makes the predicted days' ring thick enough to hold pixels of its exact colour.
    @Test
    @Config(qualifiers = "xxhdpi")
    fun calendarShowsStoredMonthMarksDaysAndOpensCalendar() {
        val id = place(SanginiCalendarWidgetProvider::class.java, R.layout.widget_cycle_calendar)
        // With no calendar_month stored, the title is the current month, formatted in US English.
        assertEquals(SimpleDateFormat("MMMM yyyy", Locale.US).format(Date()), text(id, R.id.widget_cal_month_title))

        // The period list mixes spaces, a non-number and day 40; the test expects days 3 and 4 to
        // be marked all the same.
        prefs.edit().putString("calendar_month", "March 2027")
            .putString("calendar_period_days", "3, 4,x,40").putString("calendar_ovulation_days", "4,10")
            .putString("calendar_predicted_days", "20").putInt("calendar_today", 25).commit()
        update(SanginiCalendarWidgetProvider::class.java)
        assertEquals("March 2027", text(id, R.id.widget_cal_month_title))

        val grid = bitmap(id, R.id.widget_cal_grid_image)
        val period = Color.parseColor("#FFE4E6")
        val ovulation = Color.parseColor("#EDE9FE")
        val predicted = Color.parseColor("#FDA4AF")
        val today = Color.parseColor("#F43F5E")
        val marks = setOf(period, ovulation, predicted, today)
        // Each day's cell is cut down to the four mark colours, so text and background pixels do
        // not matter; day 12 is stored in no list and must hold none.
        assertEquals(setOf(period), colours(grid, 3) intersect marks)
        assertEquals(setOf(period), colours(grid, 4) intersect marks) // period wins over ovulation
        assertEquals(setOf(ovulation), colours(grid, 10) intersect marks)
        assertEquals(setOf(predicted), colours(grid, 20) intersect marks)
        assertEquals(setOf(today), colours(grid, 25) intersect marks)
        assertEquals(emptySet<Int>(), colours(grid, 12) intersect marks)

        assertOpensMain(tap(id, R.id.widget_calendar_root), "sanginicare://calendar")
    }

    // May 2027 starts on a Saturday, so its 31 days take six week rows.
    @Test
    @Config(qualifiers = "xxhdpi")
    fun calendarDrawsTheSixthWeekOfASixWeekMonth() {
        val may2027 = Calendar.getInstance().apply { set(2027, Calendar.MAY, 12) }
        // Only Calendar.getInstance is stubbed. Every call gets a clone, so one caller's set calls
        // cannot shift the fixed date for the next caller, and use closes the stub when the block
        // ends.
        Mockito.mockStatic(Calendar::class.java, Mockito.CALLS_REAL_METHODS).use { calendar ->
            calendar.`when`<Calendar> { Calendar.getInstance() }.thenAnswer { may2027.clone() }
            val id = place(SanginiCalendarWidgetProvider::class.java, R.layout.widget_cycle_calendar)
            prefs.edit().putString("calendar_period_days", "31").commit()
            update(SanginiCalendarWidgetProvider::class.java)
            val grid = bitmap(id, R.id.widget_cal_grid_image)
            // centre calls Calendar.getInstance too, so it must run inside the block to lay out
            // the same month as the renderer.
            val (cx, cy) = centre(grid, 31)
            // 7dp (21px at xxhdpi) above the centre lies between the digit and the mark's edge.
            assertEquals(Color.parseColor("#FFE4E6"), grid.getPixel(cx, cy - 21))
        }
    }

    /** Colours in the day's cell, placed as the renderer lays out the current month (Monday first). */
    private fun colours(grid: Bitmap, day: Int): Set<Int> {
        val (cx, cy) = centre(grid, day)
        // A half-width of 9.5dp: at xxhdpi density 3 this is 28px after truncation, giving a 57px
        // square around the centre.
        val r = (9.5f * context.resources.displayMetrics.density).toInt()
        return (cx - r..cx + r).flatMap { x -> (cy - r..cy + r).map { y -> grid.getPixel(x, y) } }.toSet()
    }

    private fun centre(grid: Bitmap, day: Int): Pair<Int, Int> {
        val density = context.resources.displayMetrics.density
        val first = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1) }
        // Maps DAY_OF_WEEK (Sunday 1 to Saturday 7) to a Monday-first column: Monday gives (2 + 5)
        // % 7 = 0, Sunday gives 6 and Saturday gives 5.
        val offset = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7
        val pos = day - 1 + offset
        val colWidth = grid.width / 7f
        // This is the ceiling of (offset + days) / 7: a Saturday start with 31 days gives (5 + 31
        // + 6) / 7 = 6 rows.
        val rows = (offset + first.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7
        // The height below the 16dp header is shared among the rows plus 0.2 of a row left over.
        val rowHeight = (grid.height - 16 * density) / (rows + 0.2f)
        val cx = (pos % 7 * colWidth + colWidth / 2).toInt()
        // With offset 5, day 31 sits at pos 35, in column 35 % 7 = 0 of row 35 / 7 = 5, the sixth
        // row.
        val cy = (16 * density + pos / 7 * rowHeight + rowHeight / 2).toInt()
        return cx to cy
    }
}
