/*
 * Picks a launcher activity alias from today's date and switches the package's components so that
 * only that alias stays on. getTargetAlias maps the month and day to one of three alias class
 * names. sync reads each alias's enabled state from PackageManager, enables the target, then
 * disables the other two, touching only components whose state would change. Every Throwable is
 * swallowed, so a failure leaves the aliases as far as the steps got.
 */
package com.meltetro.sanginicare

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager

import java.util.Calendar

object SeasonalIconUpdater {
    private const val ALIAS_DEFAULT = "com.meltetro.sanginicare.MainActivityDefault"
    private const val ALIAS_CHRISTMAS = "com.meltetro.sanginicare.MainActivityChristmas"
    private const val ALIAS_NEW_YEAR = "com.meltetro.sanginicare.MainActivityNewYear"

    /**
     * The calendar parameter lets a caller pass a fixed date. For example, December 26 to 28 match
     * neither range and return the default alias, January 2 returns the New Year alias, and
     * January 3 the default.
     */
    fun getTargetAlias(cal: Calendar = Calendar.getInstance()): String {
        val month = cal.get(Calendar.MONTH) // Calendar.DECEMBER is 11
        val day = cal.get(Calendar.DAY_OF_MONTH)

        // Christmas: December 1 to December 25
        if (month == Calendar.DECEMBER && day in 1..25) {
            return ALIAS_CHRISTMAS
        }

        // New Year: December 29 to January 2
        if ((month == Calendar.DECEMBER && day >= 29) ||
            (month == Calendar.JANUARY && day <= 2)
        ) {
            return ALIAS_NEW_YEAR
        }

        return ALIAS_DEFAULT
    }

    fun sync(context: Context) {
        try {
            val pm = context.packageManager
            val packageName = context.packageName
            val targetAlias = getTargetAlias()

            val allAliases = listOf(ALIAS_DEFAULT, ALIAS_CHRISTMAS, ALIAS_NEW_YEAR)

            // 1. Enable the target alias first
            val targetComponent = ComponentName(packageName, targetAlias)
            // This reads the runtime setting, so an alias never changed since install reports
            // COMPONENT_ENABLED_STATE_DEFAULT.
            val targetState = pm.getComponentEnabledSetting(targetComponent)
            
            // Only change if it's not already enabled
            if (targetState != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                // The default alias in its default state is left as it is
                if (targetAlias != ALIAS_DEFAULT || targetState != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                    // DONT_KILL_APP keeps the running process alive while the component state
                    // changes.
                    pm.setComponentEnabledSetting(
                        targetComponent,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP
                    )
                }
            }

            // 2. Disable the other aliases
            for (alias in allAliases) {
                if (alias != targetAlias) {
                    val component = ComponentName(packageName, alias)
                    val state = pm.getComponentEnabledSetting(component)
                    // Writing only on a change means repeated calls on the same date make no
                    // further PackageManager updates.
                    if (state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                        pm.setComponentEnabledSetting(
                            component,
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP
                        )
                    }
                }
            }
        } catch (e: Throwable) {
            // Errors are ignored
        }
    }
}
