/*
 * Draws the analog clock home-screen widget from values saved in shared preferences, and a tap on
 * it opens the main activity. The platform update callback and a broadcast with the app's own
 * update action both end in the companion method. That method rebuilds the whole RemoteViews for
 * one widget id and pushes it to AppWidgetManager. Colors and the card background come from the
 * theme helper, keyed by the stored theme name.
 */
package com.meltetro.sanginicare

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

class SanginiAnalogClockWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    /**
     * For the custom action the provider looks up every instance of itself, so a sender needs no
     * widget ids. The platform update action, which super.onReceive already passes to onUpdate, is
     * handled here too.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action == "com.meltetro.sanginicare.UPDATE_WIDGET" || intent.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
            val thisWidget = ComponentName(context, SanginiAnalogClockWidgetProvider::class.java)
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget)
            for (appWidgetId in appWidgetIds) {
                updateAppWidget(context, appWidgetManager, appWidgetId)
            }
        }
    }

    companion object {
        /**
         * Each missing key falls back to a default, and ?: also covers a stored null string. With
         * no saved data the widget shows Day 1, Follicular and "Next period in 28 days", built
         * from the cycle_length value.
         */
        fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            val prefs = context.getSharedPreferences("SanginiCareWidgetPrefs", Context.MODE_PRIVATE)
            val day = prefs.getInt("cycle_day", 1)
            val phase = prefs.getString("phase_name", "Follicular") ?: "Follicular"
            val nextPeriod = prefs.getInt("cycle_length", 28)
            val statusText = prefs.getString("status_text", "Next period in $nextPeriod days") ?: "Next period in $nextPeriod days"
            val themeName = prefs.getString("widget_theme", "rose") ?: "rose"
            val theme = SanginiWidgetThemeHelper.Theme.fromString(themeName)

            val views = RemoteViews(context.packageName, R.layout.widget_analog_clock)
            
            // Dynamic themes
            views.setImageViewResource(R.id.widget_analog_bg, SanginiWidgetThemeHelper.getCardBg(theme))
            views.setTextColor(R.id.widget_analog_date, SanginiWidgetThemeHelper.getSecondaryTextColor(theme))
            views.setTextColor(R.id.widget_analog_day, SanginiWidgetThemeHelper.getPrimaryTextColor(theme))
            views.setTextColor(R.id.widget_analog_status, SanginiWidgetThemeHelper.getPrimaryTextColor(theme))

            // Bind values
            views.setTextViewText(R.id.widget_analog_day, "Day " + day)
            views.setTextViewText(R.id.widget_analog_phase, phase)
            views.setTextViewText(R.id.widget_analog_status, statusText)

            // Open the app on click
            val activityIntent = Intent(context, MainActivity::class.java)
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // The request code and the intent together identify the PendingIntent.
            // FLAG_UPDATE_CURRENT reuses a matching one, and FLAG_IMMUTABLE stops the launcher
            // from altering the intent.
            val pendingIntent = PendingIntent.getActivity(
                context,
                201,
                activityIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.widget_analog_root, pendingIntent)

            // This replaces the widget's whole view state, so every value has to be set again on
            // each call.
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
