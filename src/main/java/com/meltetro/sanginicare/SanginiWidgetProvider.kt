/*
 * Draws the large cycle overview widget and holds the names every widget shares: the
 * SharedPreferences file name, the keys under which SanginiWidgetModule writes values, and the
 * action and extra strings for widget Intents. sendUpdateBroadcast is the refresh entry point. It
 * walks 18 widget provider classes and calls each one's static updateAppWidget for every placed
 * instance. updateAppWidget reads the stored values with hard-coded fallbacks, renders the cycle
 * dial bitmap, fills the text and progress views and attaches a tap target that opens
 * MainActivity. The framework reaches the same drawing code through onUpdate and onReceive.
 */
package com.meltetro.sanginicare

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews

import unnamed.AppWidgetIdFinder

/**
 * Sangini Cycle Tracker - Home Screen Widget Provider
 * 
 * Home screen widget showing cycle phase, day number,
 * and next period/ovulation dates.
 */
class SanginiWidgetProvider : AppWidgetProvider() {

    /**
     * These members live in a companion object so the bridge module and sibling providers can call
     * them without a provider instance. The framework otherwise creates such an instance only to
     * handle each broadcast.
     */
    companion object {
        /**
         * Every reader and writer must open this same file name. A different name would give an
         * empty store, and the widgets would show their fallback values.
         */
        const val PREFS_NAME = "SanginiCareWidgetPrefs"
        
        // Keys for SharedPreferences
        const val KEY_CYCLE_DAY = "cycle_day"
        /**
         * These key strings are what is actually stored on disk. Changing one orphans data already
         * saved under the old string until the value is written again.
         */
        const val KEY_CYCLE_LENGTH = "cycle_length"
        const val KEY_PHASE_NAME = "phase_name"
        const val KEY_STATUS_TEXT = "status_text"
        const val KEY_IS_PERIOD = "is_period"
        const val KEY_IS_LATE = "is_late"
        const val KEY_SHOW_PROGRESS = "show_progress"
        const val KEY_PROGRESS_PERCENT = "progress_percent"
        const val KEY_WIDGET_THEME = "widget_theme"
        /**
         * SanginiWidgetModule.getPendingWidgetActions reads this and then resets it to 0, where 0
         * means nothing is pending.
         */
        const val KEY_PENDING_WATER_DELTA_ML = "pending_water_delta_ml"
        /**
         * Once read, this key is removed rather than blanked, so a missing key signals that no
         * mood is pending.
         */
        const val KEY_PENDING_MOOD = "pending_mood"
        
        // Mini widget keys
        const val KEY_NEXT_PERIOD_DATE = "next_period_date"
        const val KEY_NEXT_PERIOD_COUNTDOWN = "next_period_countdown"
        const val KEY_OVULATION_DATE = "ovulation_date"
        const val KEY_OVULATION_STATUS = "ovulation_status"
        const val KEY_FERTILITY_TITLE = "fertility_title"
        const val KEY_FERTILITY_SUBTITLE = "fertility_subtitle"
        const val KEY_ENERGY_TEXT = "energy_text"
        const val KEY_FOCUS_TEXT = "focus_text"
        const val KEY_REST_TEXT = "rest_text"
        /**
         * Written by the module and also returned as currentWaterMl by getPendingWidgetActions,
         * which falls back to 1200.
         */
        const val KEY_HYDRATION_CURRENT_ML = "hydration_current_ml"
        const val KEY_HYDRATION_TARGET_ML = "hydration_target_ml"
        const val KEY_CURRENT_MOOD = "current_mood"
        const val KEY_MOOD_LABEL = "mood_label"
        
        // Wellness Streak widget keys
        const val KEY_WELLNESS_STREAK_DAYS = "wellness_streak_days"
        const val KEY_STREAK_WEEK_BITS = "streak_week_bits"
        const val KEY_WELLNESS_TITLE = "wellness_title"
        
        // Calendar widget keys
        const val KEY_CALENDAR_MONTH = "calendar_month"
        /**
         * The calendar day lists are kept as single strings. No code in this class parses them.
         */
        const val KEY_CALENDAR_PERIOD_DAYS = "calendar_period_days"
        const val KEY_CALENDAR_OVULATION_DAYS = "calendar_ovulation_days"
        const val KEY_CALENDAR_PREDICTED_DAYS = "calendar_predicted_days"
        const val KEY_CALENDAR_TODAY = "calendar_today"
        
        // Todo widget keys
        const val KEY_TODO_TOTAL = "todo_total_count"
        const val KEY_TODO_DONE = "todo_done_count"
        const val KEY_TODO_PENDING = "todo_pending_count"
        const val KEY_TODO_ITEMS_TEXT = "todo_items_text"
        
        // Broadcast action to update widget from app
        const val ACTION_UPDATE_WIDGET = "com.meltetro.sanginicare.UPDATE_WIDGET"
        
        // Actions for interactions from mini widgets
        const val ACTION_ADD_WATER = "com.meltetro.sanginicare.ACTION_ADD_WATER"
        /**
         * Any Intent meant to match these actions or extras must use exactly these strings.
         */
        const val ACTION_LOG_MOOD = "com.meltetro.sanginicare.ACTION_LOG_MOOD"
        const val EXTRA_WATER_AMOUNT = "extra_water_amount"
        const val EXTRA_MOOD_NAME = "extra_mood_name"

        /**
         * Helper to trigger updates for all Sangini home screen widgets
         */
        fun sendUpdateBroadcast(context: Context) {
            // No Intent is broadcast here: the refresh runs synchronously on the caller's thread.
            // Each provider's updateAppWidget is called directly for every id that
            // AppWidgetIdFinder.findWidgetIds returns for that provider class. The walk is
            // strictly in order, so if one provider's update throws, the providers after it are
            // not refreshed. The exception then reaches the caller, which is how
            // SanginiWidgetModule ends up rejecting its Promise.
            val appWidgetManager = AppWidgetManager.getInstance(context)
            
            // 1. Update cycle widget
            val cycleWidgetIds = AppWidgetIdFinder.findWidgetIds(context, SanginiWidgetProvider::class.java, appWidgetManager)
            // An empty id array skips this widget type, so a type that is not placed on the home
            // screen costs only the lookup.
            for (id in cycleWidgetIds) {
                updateAppWidget(context, appWidgetManager, id)
            }
            
            // 2. Update cycle small widget
            val cycleSmallWidgetIds = AppWidgetIdFinder.findWidgetIds(context, SanginiCycleSmallWidgetProvider::class.java, appWidgetManager)
            for (id in cycleSmallWidgetIds) {
                SanginiCycleSmallWidgetProvider.updateAppWidget(context, appWidgetManager, id)
            }
            
            // 3. Update Today widget
            val todayWidgetIds = AppWidgetIdFinder.findWidgetIds(context, SanginiTodayWidgetProvider::class.java, appWidgetManager)
            for (id in todayWidgetIds) {
                SanginiTodayWidgetProvider.updateAppWidget(context, appWidgetManager, id)
            }
            
            // 4. Update Next Period widget
            val nextPeriodWidgetIds = AppWidgetIdFinder.findWidgetIds(context, SanginiNextPeriodWidgetProvider::class.java, appWidgetManager)
            for (id in nextPeriodWidgetIds) {
                SanginiNextPeriodWidgetProvider.updateAppWidget(context, appWidgetManager, id)
            }
            
            // 5. Update Fertility widget
            val fertilityWidgetIds = AppWidgetIdFinder.findWidgetIds(context, SanginiFertilityWidgetProvider::class.java, appWidgetManager)
            for (id in fertilityWidgetIds) {
                SanginiFertilityWidgetProvider.updateAppWidget(context, appWidgetManager, id)
            }
            
            // 6. Update Ovulation widget
            val ovulationWidgetIds = AppWidgetIdFinder.findWidgetIds(context, SanginiOvulationWidgetProvider::class.java, appWidgetManager)
            for (id in ovulationWidgetIds) {
                SanginiOvulationWidgetProvider.updateAppWidget(context, appWidgetManager, id)
            }
            
            // 7. Update Hydration widget
            val hydrationWidgetIds = AppWidgetIdFinder.findWidgetIds(context, SanginiHydrationWidgetProvider::class.java, appWidgetManager)
            for (id in hydrationWidgetIds) {
                SanginiHydrationWidgetProvider.updateAppWidget(context, appWidgetManager, id)
            }
            
            // 8. Update Mood widget
            val moodWidgetIds = AppWidgetIdFinder.findWidgetIds(context, SanginiMoodWidgetProvider::class.java, appWidgetManager)
            for (id in moodWidgetIds) {
                SanginiMoodWidgetProvider.updateAppWidget(context, appWidgetManager, id)
            }
            
            // 9. Update Quick Log widget
            val quickLogWidgetIds = AppWidgetIdFinder.findWidgetIds(context, SanginiQuickLogWidgetProvider::class.java, appWidgetManager)
            for (id in quickLogWidgetIds) {
                SanginiQuickLogWidgetProvider.updateAppWidget(context, appWidgetManager, id)
            }
            
            // 10. Update Wellness widget
            val wellnessWidgetIds = AppWidgetIdFinder.findWidgetIds(context, SanginiWellnessWidgetProvider::class.java, appWidgetManager)
            for (id in wellnessWidgetIds) {
                SanginiWellnessWidgetProvider.updateAppWidget(context, appWidgetManager, id)
            }
            
            // 11. Update Streak widget
            val streakWidgetIds = AppWidgetIdFinder.findWidgetIds(context, SanginiStreakWidgetProvider::class.java, appWidgetManager)
            for (id in streakWidgetIds) {
                SanginiStreakWidgetProvider.updateAppWidget(context, appWidgetManager, id)
            }
            
            // 12. Update Relax widget
            val relaxWidgetIds = AppWidgetIdFinder.findWidgetIds(context, SanginiRelaxWidgetProvider::class.java, appWidgetManager)
            for (id in relaxWidgetIds) {
                SanginiRelaxWidgetProvider.updateAppWidget(context, appWidgetManager, id)
            }
            
            // 13. Update Calendar widget
            val calendarWidgetIds = AppWidgetIdFinder.findWidgetIds(context, SanginiCalendarWidgetProvider::class.java, appWidgetManager)
            for (id in calendarWidgetIds) {
                SanginiCalendarWidgetProvider.updateAppWidget(context, appWidgetManager, id)
            }
            
            // 14. Update Todo widget
            val todoWidgetIds = AppWidgetIdFinder.findWidgetIds(context, SanginiTodoWidgetProvider::class.java, appWidgetManager)
            for (id in todoWidgetIds) {
                SanginiTodoWidgetProvider.updateAppWidget(context, appWidgetManager, id)
            }
            
            // 15. Update Analog Clock widget
            val analogClockWidgetIds = AppWidgetIdFinder.findWidgetIds(context, SanginiAnalogClockWidgetProvider::class.java, appWidgetManager)
            for (id in analogClockWidgetIds) {
                SanginiAnalogClockWidgetProvider.updateAppWidget(context, appWidgetManager, id)
            }
            
            // 16. Update Digital Clock widget
            val digitalClockWidgetIds = AppWidgetIdFinder.findWidgetIds(context, SanginiDigitalClockWidgetProvider::class.java, appWidgetManager)
            for (id in digitalClockWidgetIds) {
                SanginiDigitalClockWidgetProvider.updateAppWidget(context, appWidgetManager, id)
            }
            
            // 17. Update Mini widget
            val miniWidgetIds = AppWidgetIdFinder.findWidgetIds(context, SanginiMiniWidgetProvider::class.java, appWidgetManager)
            for (id in miniWidgetIds) {
                SanginiMiniWidgetProvider.updateAppWidget(context, appWidgetManager, id)
            }

            // 18. Update Horizon widget
            val horizonWidgetIds = AppWidgetIdFinder.findWidgetIds(context, SanginiHorizonWidgetProvider::class.java, appWidgetManager)
            // A widget type missing from this sequence is not redrawn when the app pushes new
            // data, so a new type needs its own lookup-and-update pair here.
            for (id in horizonWidgetIds) {
                SanginiHorizonWidgetProvider.updateAppWidget(context, appWidgetManager, id)
            }
        }

        /**
         * Update a single widget instance
         */
        fun updateAppWidget(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int
        ) {
            // Read data from SharedPreferences
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            // Each read falls back to a fixed value when the key was never written or was removed.
            // On a fresh store, for example, the widget shows day 14 of 49.
            val cycleDay = prefs.getInt(KEY_CYCLE_DAY, 14)
            val cycleLength = prefs.getInt(KEY_CYCLE_LENGTH, 49)
            // The elvis fallback repeats the default because getString's return type is nullable.
            val phaseName = prefs.getString(KEY_PHASE_NAME, "Luteal Phase") ?: "Luteal Phase"
            
            // Read theme
            val themeName = prefs.getString(KEY_WIDGET_THEME, "rose") ?: "rose"
            // The resulting theme is passed only to the dial renderer. The text and progress views
            // below do not use it.
            val theme = SanginiWidgetThemeHelper.Theme.fromString(themeName)
            
            // Read mini widget data
            val nextPeriodDate = prefs.getString(KEY_NEXT_PERIOD_DATE, "Nov 19") ?: "Nov 19"
            val nextPeriodCountdown = prefs.getString(KEY_NEXT_PERIOD_COUNTDOWN, "in 47 days") ?: "in 47 days"
            val ovulationDate = prefs.getString(KEY_OVULATION_DATE, "Oct 25") ?: "Oct 25"
            val ovulationStatus = prefs.getString(KEY_OVULATION_STATUS, "Estimated") ?: "Estimated"
            val fertilityTitle = prefs.getString(KEY_FERTILITY_TITLE, "Normal") ?: "Normal"
            val fertilitySubtitle = prefs.getString(KEY_FERTILITY_SUBTITLE, "Regular day") ?: "Regular day"
            
            // This is the percentage of the cycle elapsed, truncated toward zero, so day 14 of 28
            // gives 50. coerceAtLeast(1f) keeps a stored length of 0 or less from dividing by zero
            // or flipping the sign, so length 0 with day 14 gives 1400.
            val progressPercent = ((cycleDay.toFloat() / cycleLength.toFloat().coerceAtLeast(1f)) * 100).toInt()
            // Clamps the result to 1..100. Day 0 gives 0 and becomes 1, day 35 of 28 gives 125 and
            // becomes 100, and the 1400 above also becomes 100.
            val finalProgress = progressPercent.coerceIn(1, 100)

            // Construct the RemoteViews object
            val views = RemoteViews(context.packageName, R.layout.widget_cycle_overview_large)

            // Draw the circular canvas bitmap
            val diameterPx = 106
            // A RemoteViews layout cannot run custom drawing code, so the dial is drawn into a
            // Bitmap in this process and shipped as an image, with diameterPx passed as its size.
            val dialBitmap = SanginiCycleDialRenderer.renderCycleDial(
                context,
                cycleDay,
                cycleLength,
                phaseName,
                theme,
                diameterPx
            )
            views.setImageViewBitmap(R.id.widget_cycle_dial, dialBitmap)
            
            // Set text values
            views.setTextViewText(R.id.widget_phase_title, phaseName)
            // The subtitle is built here from the two ints, for example "Day 14 of 28 day cycle".
            // The stored status text is not used.
            views.setTextViewText(R.id.widget_cycle_day_sub, "Day $cycleDay of $cycleLength day cycle")

            // Set progress
            views.setProgressBar(R.id.widget_linear_progress, 100, finalProgress, false)

            // Apply mini widget values
            views.setTextViewText(R.id.widget_next_period_date, nextPeriodDate)
            // These strings are shown exactly as stored, with no formatting applied here.
            views.setTextViewText(R.id.widget_next_period_countdown, nextPeriodCountdown)
            views.setTextViewText(R.id.widget_ovulation_date, ovulationDate)
            views.setTextViewText(R.id.widget_ovulation_status, ovulationStatus)
            views.setTextViewText(R.id.widget_fertility_title, fertilityTitle)
            views.setTextViewText(R.id.widget_fertility_subtitle, fertilitySubtitle)

            // Create deep link intent for main interactive views
            val cycleIntent = Intent(context, MainActivity::class.java).apply {
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from outside an
                // Activity. CLEAR_TOP returns to an existing MainActivity instead of stacking
                // another on top of it.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                action = Intent.ACTION_VIEW
                // MainActivity receives this URI as the Intent data together with ACTION_VIEW.
                data = Uri.parse("sanginicare://cycle")
            }
            // Request code 100 and an identical Intent are used for every instance, so all
            // instances share one PendingIntent. FLAG_UPDATE_CURRENT refreshes it in place, and
            // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
            val cyclePendingIntent = PendingIntent.getActivity(
                context,
                100,
                cycleIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // Attached to the root view, so a tap anywhere on the widget opens the cycle screen
            // unless a child view has its own click handler.
            views.setOnClickPendingIntent(R.id.widget_root, cyclePendingIntent)

            // Update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    /**
     * The framework calls this with the ids it wants refreshed, for example when a widget is added
     * or its update period elapses. Each listed instance is redrawn from the stored values.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Update all widget instances
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // super dispatches the standard widget broadcasts, forwarding ACTION_APPWIDGET_UPDATE to
        // onUpdate with the ids carried in the Intent.
        super.onReceive(context, intent)
        
        // Handle update broadcast from the app
        if (intent.action == ACTION_UPDATE_WIDGET || 
            intent.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
            // For ACTION_APPWIDGET_UPDATE, this redraw runs in addition to the onUpdate pass. For
            // both actions it covers every instance of this provider that AppWidgetIdFinder finds,
            // whatever ids the Intent carries. Only this provider is redrawn here, while the other
            // widget types are refreshed through sendUpdateBroadcast.
            val appWidgetManager = AppWidgetManager.getInstance(context)
            
            val appWidgetIds = AppWidgetIdFinder.findWidgetIds(context, SanginiWidgetProvider::class.java, appWidgetManager)
            for (appWidgetId in appWidgetIds) {
                updateAppWidget(context, appWidgetManager, appWidgetId)
            }
        }
    }
}
