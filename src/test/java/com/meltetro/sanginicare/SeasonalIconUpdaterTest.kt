/*
 * Checks under Robolectric that SeasonalIconUpdater picks a launcher alias from the calendar date,
 * and that it leaves exactly that one of the three activity aliases enabled. The tests read and
 * write each alias's enabled setting through the application's PackageManager, using the shared
 * context from WidgetTestSupport. Each sync test first puts the aliases in the opposite of the
 * expected state, then calls sync directly or drives MainActivity's lifecycle, and compares every
 * alias's state afterwards.
 */
package com.meltetro.sanginicare

import android.content.ComponentName
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED
import android.content.pm.PackageManager.DONT_KILL_APP
import com.meltetro.sanginicare.WidgetTestSupport.context
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SeasonalIconUpdaterTest {
    private val default = "com.meltetro.sanginicare.MainActivityDefault"
    private val christmas = "com.meltetro.sanginicare.MainActivityChristmas"
    private val newYear = "com.meltetro.sanginicare.MainActivityNewYear"
    private val aliases = listOf(default, christmas, newYear)

    /**
     * Returns the PackageManager's recorded setting for the alias, compared against the
     * COMPONENT_ENABLED_STATE constants.
     */
    private fun state(alias: String) = context.packageManager.getComponentEnabledSetting(ComponentName(context, alias))

    private fun set(alias: String, state: Int) =
        context.packageManager.setComponentEnabledSetting(ComponentName(context, alias), state, DONT_KILL_APP)

    @Test
    fun targetAliasFollowsTheDate() {
        // Calendar.set(year, month, day) keeps the current time of day, and months are zero-based
        // constants. The asserts pin the boundaries: Dec 25 gives christmas, Dec 26 falls back to
        // default, and both Dec 31 and Jan 2 give newYear.
        fun on(month: Int, day: Int) = SeasonalIconUpdater.getTargetAlias(Calendar.getInstance().apply { set(2026, month, day) })
        assertEquals(christmas, on(Calendar.DECEMBER, 25))
        assertEquals(default, on(Calendar.DECEMBER, 26))
        assertEquals(newYear, on(Calendar.DECEMBER, 31))
        assertEquals(newYear, on(Calendar.JANUARY, 2))
    }

    @Test
    fun syncEnablesOnlyTheTargetAndASecondSyncChangesNothing() {
        val target = SeasonalIconUpdater.getTargetAlias()
        // Starts from the inverse of the expected result (target disabled, others enabled), so a
        // single sync must flip all three aliases.
        aliases.forEach { set(it, if (it == target) COMPONENT_ENABLED_STATE_DISABLED else COMPONENT_ENABLED_STATE_ENABLED) }

        SeasonalIconUpdater.sync(context)
        val synced = aliases.map { if (it == target) COMPONENT_ENABLED_STATE_ENABLED else COMPONENT_ENABLED_STATE_DISABLED }
        assertEquals(synced, aliases.map(::state))
        // Running sync again on the synced state must leave every alias unchanged.
        SeasonalIconUpdater.sync(context)
        assertEquals(synced, aliases.map(::state))
    }

    @Test
    fun mainActivitySyncsTheIconOnCreateAndOnEveryResume() {
        val target = SeasonalIconUpdater.getTargetAlias()
        set(target, COMPONENT_ENABLED_STATE_DISABLED)
        // Only create() has run here, so this assert shows the alias is enabled during onCreate.
        val activity = Robolectric.buildActivity(MainActivity::class.java).create()
        assertEquals(COMPONENT_ENABLED_STATE_ENABLED, state(target))

        activity.start().postCreate(null).resume()
        set(target, COMPONENT_ENABLED_STATE_DISABLED)
        // The target was disabled after the first resume, so only the second onResume can
        // re-enable it.
        activity.pause().resume()
        assertEquals(COMPONENT_ENABLED_STATE_ENABLED, state(target))
    }
}
