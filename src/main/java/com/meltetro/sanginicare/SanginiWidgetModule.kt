/*
 * Bridges JavaScript to the home-screen widgets through one SharedPreferences file named by
 * SanginiWidgetProvider.PREFS_NAME. updateWidgetData and setWidgetTheme write values under the
 * provider's KEY_ constants and commit them synchronously. They then call
 * SanginiWidgetProvider.sendUpdateBroadcast, so the widgets redraw from the new values.
 * getPendingWidgetActions goes the other way: it reads what is stored under the pending water and
 * mood keys, resets those keys and hands the values to JavaScript. Each method resolves its
 * Promise on success and rejects with a fixed error code when anything in it throws.
 */
package com.meltetro.sanginicare

import android.content.Context
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

/**
 * React Native Module for Sangini Widget
 * 
 * Exposes methods to React Native that allow updating widget data from JavaScript.
 */
class SanginiWidgetModule(private val reactContext: ReactApplicationContext) : 
        ReactContextBaseJavaModule(reactContext) {

    /**
     * The string returned here is the name under which JavaScript finds this module in
     * NativeModules, so changing it breaks every JavaScript caller.
     */
    override fun getName() = "SanginiWidgetModule"

    /**
     * Update widget data from React Native
     * 
     * @param data ReadableMap containing widget data
     * @param promise Promise to resolve/reject
     */
    @ReactMethod
    fun updateWidgetData(data: ReadableMap, promise: Promise) {
        // This is a partial update: only keys present in data are written, so JavaScript can send
        // just the fields that changed and every other stored value stays as it was. hasKey is
        // also true for a key whose value is null. A null string goes to putString, which Android
        // treats as removing the key, so the widget then shows its own fallback.
        try {
            val context = reactContext
            val prefs = context.getSharedPreferences(
                SanginiWidgetProvider.PREFS_NAME, 
                Context.MODE_PRIVATE
            )
            
            // All puts are staged in this one editor, and nothing reaches the file until commit.
            // If any getter throws on a value of the wrong type, control jumps to the outer catch
            // before commit, so none of this call's values are saved.
            val editor = prefs.edit()
            
            // Update values if provided
            if (data.hasKey("cycleDay")) {
                // getInt turns the JavaScript number into an Int, so a fractional value loses its
                // fraction.
                editor.putInt(SanginiWidgetProvider.KEY_CYCLE_DAY, data.getInt("cycleDay"))
            }
            if (data.hasKey("cycleLength")) {
                editor.putInt(SanginiWidgetProvider.KEY_CYCLE_LENGTH, data.getInt("cycleLength"))
            }
            if (data.hasKey("phaseName")) {
                editor.putString(SanginiWidgetProvider.KEY_PHASE_NAME, data.getString("phaseName"))
            }
            if (data.hasKey("statusText")) {
                editor.putString(SanginiWidgetProvider.KEY_STATUS_TEXT, data.getString("statusText"))
            }
            if (data.hasKey("isPeriod")) {
                editor.putBoolean(SanginiWidgetProvider.KEY_IS_PERIOD, data.getBoolean("isPeriod"))
            }
            if (data.hasKey("isLate")) {
                editor.putBoolean(SanginiWidgetProvider.KEY_IS_LATE, data.getBoolean("isLate"))
            }
            if (data.hasKey("widgetTheme")) {
                editor.putString(SanginiWidgetProvider.KEY_WIDGET_THEME, data.getString("widgetTheme"))
            }
            // Mini widget data
            if (data.hasKey("nextPeriodDate")) {
                // These keys share the file with the cycle keys.
                // SanginiWidgetProvider.updateAppWidget reads the date, ovulation and fertility
                // strings but not the energy, focus, rest, hydration or mood ones.
                editor.putString(SanginiWidgetProvider.KEY_NEXT_PERIOD_DATE, data.getString("nextPeriodDate"))
            }
            if (data.hasKey("nextPeriodCountdown")) {
                editor.putString(SanginiWidgetProvider.KEY_NEXT_PERIOD_COUNTDOWN, data.getString("nextPeriodCountdown"))
            }
            if (data.hasKey("ovulationDate")) {
                editor.putString(SanginiWidgetProvider.KEY_OVULATION_DATE, data.getString("ovulationDate"))
            }
            if (data.hasKey("ovulationStatus")) {
                editor.putString(SanginiWidgetProvider.KEY_OVULATION_STATUS, data.getString("ovulationStatus"))
            }
            if (data.hasKey("fertilityTitle")) {
                editor.putString(SanginiWidgetProvider.KEY_FERTILITY_TITLE, data.getString("fertilityTitle"))
            }
            if (data.hasKey("fertilitySubtitle")) {
                editor.putString(SanginiWidgetProvider.KEY_FERTILITY_SUBTITLE, data.getString("fertilitySubtitle"))
            }
            if (data.hasKey("energyText")) {
                editor.putString(SanginiWidgetProvider.KEY_ENERGY_TEXT, data.getString("energyText"))
            }
            if (data.hasKey("focusText")) {
                editor.putString(SanginiWidgetProvider.KEY_FOCUS_TEXT, data.getString("focusText"))
            }
            if (data.hasKey("restText")) {
                editor.putString(SanginiWidgetProvider.KEY_REST_TEXT, data.getString("restText"))
            }
            if (data.hasKey("hydrationCurrentMl")) {
                editor.putInt(SanginiWidgetProvider.KEY_HYDRATION_CURRENT_ML, data.getInt("hydrationCurrentMl"))
            }
            if (data.hasKey("hydrationTargetMl")) {
                editor.putInt(SanginiWidgetProvider.KEY_HYDRATION_TARGET_ML, data.getInt("hydrationTargetMl"))
            }
            if (data.hasKey("currentMood")) {
                editor.putString(SanginiWidgetProvider.KEY_CURRENT_MOOD, data.getString("currentMood"))
            }
            if (data.hasKey("moodLabel")) {
                editor.putString(SanginiWidgetProvider.KEY_MOOD_LABEL, data.getString("moodLabel"))
            }
            // Wellness widget data
            if (data.hasKey("wellnessStreakDays")) {
                editor.putInt(SanginiWidgetProvider.KEY_WELLNESS_STREAK_DAYS, data.getInt("wellnessStreakDays"))
            }
            if (data.hasKey("streakWeekBits")) {
                // Stored as a plain Int exactly as sent. Nothing here checks or interprets its
                // bits.
                editor.putInt(SanginiWidgetProvider.KEY_STREAK_WEEK_BITS, data.getInt("streakWeekBits"))
            }
            if (data.hasKey("wellnessTitle")) {
                editor.putString(SanginiWidgetProvider.KEY_WELLNESS_TITLE, data.getString("wellnessTitle"))
            }
            // Calendar widget data
            if (data.hasKey("calendarMonth")) {
                editor.putString(SanginiWidgetProvider.KEY_CALENDAR_MONTH, data.getString("calendarMonth"))
            }
            if (data.hasKey("calendarPeriodDays")) {
                // The calendar day lists are stored as single strings exactly as JavaScript sends
                // them, with no parsing or validation here.
                editor.putString(SanginiWidgetProvider.KEY_CALENDAR_PERIOD_DAYS, data.getString("calendarPeriodDays"))
            }
            if (data.hasKey("calendarOvulationDays")) {
                editor.putString(SanginiWidgetProvider.KEY_CALENDAR_OVULATION_DAYS, data.getString("calendarOvulationDays"))
            }
            if (data.hasKey("calendarPredictedDays")) {
                editor.putString(SanginiWidgetProvider.KEY_CALENDAR_PREDICTED_DAYS, data.getString("calendarPredictedDays"))
            }
            if (data.hasKey("calendarToday")) {
                editor.putInt(SanginiWidgetProvider.KEY_CALENDAR_TODAY, data.getInt("calendarToday"))
            }
            // Todo widget data
            if (data.hasKey("todoTotalCount")) {
                editor.putInt(SanginiWidgetProvider.KEY_TODO_TOTAL, data.getInt("todoTotalCount"))
            }
            if (data.hasKey("todoDoneCount")) {
                editor.putInt(SanginiWidgetProvider.KEY_TODO_DONE, data.getInt("todoDoneCount"))
            }
            if (data.hasKey("todoPendingCount")) {
                editor.putInt(SanginiWidgetProvider.KEY_TODO_PENDING, data.getInt("todoPendingCount"))
            }
            if (data.hasKey("todoItemsText")) {
                editor.putString(SanginiWidgetProvider.KEY_TODO_ITEMS_TEXT, data.getString("todoItemsText"))
            }
            
            // commit writes to disk before returning, so the values are persisted before any
            // widget is redrawn below.
            editor.commit()
            
            // Trigger widget update
            try {
                // A failure here is reported on its own and only after the commit, so the new
                // values stay saved even though the Promise is rejected. The early return keeps
                // resolve from also being called.
                SanginiWidgetProvider.sendUpdateBroadcast(context)
            } catch (e: Exception) {
                promise.reject("WIDGET_UPDATE_ERROR", e.localizedMessage, e)
                return
            }
            // Resolves with true only once the values are saved and every widget redraw call has
            // returned.
            promise.resolve(true)
        } catch (e: Exception) {
            promise.reject("WIDGET_UPDATE_ERROR", e.localizedMessage, e)
        }
    }

    /**
     * Get pending widget actions (e.g. water logs or mood selections)
     * 
     * @param promise Promise to resolve
     */
    @ReactMethod
    fun getPendingWidgetActions(promise: Promise) {
        // Reading and clearing form a hand-off: each pending value is returned to JavaScript once
        // and then reset. A second call in a row therefore gives 0 and null.
        try {
            val context = reactContext
            val prefs = context.getSharedPreferences(
                SanginiWidgetProvider.PREFS_NAME, 
                Context.MODE_PRIVATE
            )
            
            // A value of 0 doubles as "no water pending", because that is both the fallback and
            // the value the reset below writes.
            val waterDelta = prefs.getInt(SanginiWidgetProvider.KEY_PENDING_WATER_DELTA_ML, 0)
            val pendingMood = prefs.getString(SanginiWidgetProvider.KEY_PENDING_MOOD, null)
            // Falls back to 1200 when no hydration total has ever been stored.
            val hydrationCurrentMl = prefs.getInt(SanginiWidgetProvider.KEY_HYDRATION_CURRENT_ML, 1200)
            
            // Clear pending values once read
            if (waterDelta != 0 || pendingMood != null) {
                // Writes only when something is pending, which skips a disk write on an empty
                // poll. The water delta is reset to 0 while the mood key is removed outright,
                // matching the fallbacks read above. For example, a stored delta of 250 with mood
                // "happy" is returned once and then reads back as 0 and null.
                prefs.edit()
                    .putInt(SanginiWidgetProvider.KEY_PENDING_WATER_DELTA_ML, 0)
                    .remove(SanginiWidgetProvider.KEY_PENDING_MOOD)
                    .commit()
            }
            
            // A null pendingMood becomes a JavaScript null in the map, so callers must check for
            // it. waterDeltaMl and currentWaterMl are always numbers.
            val result = Arguments.createMap()
            result.putInt("waterDeltaMl", waterDelta)
            result.putInt("currentWaterMl", hydrationCurrentMl)
            result.putString("pendingMood", pendingMood)
            
            promise.resolve(result)
        } catch (e: Exception) {
            promise.reject("PENDING_ACTIONS_ERROR", e.localizedMessage, e)
        }
    }

    /**
     * Set widget theme
     * 
     * @param theme Theme name string
     * @param promise Promise to resolve/reject
     */
    @ReactMethod
    fun setWidgetTheme(theme: String, promise: Promise) {
        // Writes only the theme key and redraws the widgets, leaving other stored values
        // untouched. Unlike in updateWidgetData, a failed redraw is caught by the same handler as
        // the write, yet the theme has already been committed by then.
        try {
            val context = reactContext
            val prefs = context.getSharedPreferences(
                SanginiWidgetProvider.PREFS_NAME, 
                Context.MODE_PRIVATE
            )
            
            prefs.edit()
                .putString(SanginiWidgetProvider.KEY_WIDGET_THEME, theme)
                .commit()
            
            // Trigger widget update
            SanginiWidgetProvider.sendUpdateBroadcast(context)
            
            promise.resolve(true)
        } catch (e: Exception) {
            promise.reject("THEME_UPDATE_ERROR", e.localizedMessage, e)
        }
    }
}
