/*
 * Checks four widget providers end to end under Robolectric through WidgetTestSupport. Each test
 * places one widget, reads the defaults it shows, then writes values into the widget
 * SharedPreferences and sends the update broadcast. It then compares the texts or colours again
 * and taps views to assert that MainActivity opens. A null data argument to assertOpensMain means
 * the tap carries no deep link.
 */
package com.meltetro.sanginicare

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.meltetro.sanginicare.SanginiWidgetThemeHelper.Theme
import com.meltetro.sanginicare.SanginiWidgetThemeHelper.getAccentColor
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

/** The wellness, streak, relax and to-do widgets, which open the app. */
@RunWith(RobolectricTestRunner::class)
class WellnessWidgetsTest {
    @Test
    fun wellnessShowsDefaultThenStoredTitleAndOpensAppFromCardAndStart() {
        val id = place(SanginiWellnessWidgetProvider::class.java, R.layout.widget_wellness)
        // Nothing is stored yet, so the title shows its default.
        assertEquals("Daily Wellness", text(id, R.id.widget_wellness_title))

        // commit writes synchronously, so the values are in place before the update broadcast
        // makes the provider read them.
        prefs.edit().putString("wellness_title", "Evening Stretch").commit()
        update(SanginiWellnessWidgetProvider::class.java)
        assertEquals("Evening Stretch", text(id, R.id.widget_wellness_title))
        assertOpensMain(tap(id, R.id.widget_wellness_root), null)
        assertOpensMain(tap(id, R.id.widget_wellness_btn_start), null)
    }

    @Test
    fun streakShowsCountAndMarksDoneDaysInThemeAccentAndOpensApp() {
        val id = place(SanginiStreakWidgetProvider::class.java, R.layout.widget_streak)
        val days = listOf(R.id.widget_streak_day_1, R.id.widget_streak_day_2, R.id.widget_streak_day_3,
            R.id.widget_streak_day_4, R.id.widget_streak_day_5, R.id.widget_streak_day_6, R.id.widget_streak_day_7)
        // Reads each day cell's background colour, which must be a ColorDrawable or the cast
        // throws.
        val colours = { days.map { (view(id).findViewById<android.view.View>(it).background as ColorDrawable).color } }
        // A day that is not done shows this colour, whatever the theme.
        val open = Color.parseColor("#F4F4F5")
        assertEquals("0", text(id, R.id.widget_streak_count))
        assertEquals(List(7) { open }, colours())

        prefs.edit().putInt("wellness_streak_days", 12).putInt("streak_week_bits", 0b0000101)
            .putString("widget_theme", "sage").commit()
        update(SanginiStreakWidgetProvider::class.java)
        // The done colour follows the stored "sage" theme through getAccentColor(Theme.SAGE).
        val done = getAccentColor(Theme.SAGE)
        assertEquals("12", text(id, R.id.widget_streak_count))
        assertEquals(listOf(done, open, done, open, open, open, open), colours())
        assertOpensMain(tap(id, R.id.widget_streak_root), null)
    }

    @Test
    fun relaxOpensAppFromCardAndPlay() {
        val id = place(SanginiRelaxWidgetProvider::class.java, R.layout.widget_relax)
        assertOpensMain(tap(id, R.id.widget_relax_root), null)
        assertOpensMain(tap(id, R.id.widget_relax_btn_play), null)
    }

    @Test
    fun todoShowsDefaultsThenStoredCountsAndItemsAndOpensApp() {
        val id = place(SanginiTodoWidgetProvider::class.java, R.layout.widget_todo)
        val shown = { listOf(R.id.widget_todo_count, R.id.widget_todo_items, R.id.widget_todo_footer).map { text(id, it) } }
        // With no stored counts the widget shows zeros and the empty-list message.
        assertEquals(listOf("0/0", "No tasks yet", "0 pending"), shown())

        prefs.edit().putInt("todo_done_count", 2).putInt("todo_total_count", 5).putInt("todo_pending_count", 3)
            .putString("todo_items_text", "Yoga\nVitamins").commit()
        update(SanginiTodoWidgetProvider::class.java)
        // The stored newline is shown unchanged, so the items appear on two lines.
        assertEquals(listOf("2/5", "Yoga\nVitamins", "3 pending"), shown())
        assertOpensMain(tap(id, R.id.widget_todo_root), null)
    }
}
