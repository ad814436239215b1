/*
 * Fills the digital clock widget with themed colours, the cycle day, phase, status text and a
 * progress bar, all read from the shared widget preferences. Three tap targets open MainActivity:
 * the root plainly, and the log and calendar buttons with a deep-link URI plus a "screen" extra.
 * Every refresh goes through updateAppWidget, whether it starts in onUpdate or in one of the
 * broadcasts handled by onReceive.
 */
package com.meltetro.sanginicare

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews

import unnamed.AppWidgetIdFinder

class SanginiDigitalClockWidgetProvider : AppWidgetProvider() {
    companion object {
        fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            val prefs = context.getSharedPreferences("SanginiCareWidgetPrefs", Context.MODE_PRIVATE)
            val cycleDay = prefs.getInt("cycle_day", 1)
            val cycleLength = prefs.getInt("cycle_length", 28)
            val phaseName = prefs.getString("phase_name", "Follicular") ?: "Follicular"
            // The default status text is built from the cycle length, so with no stored values it
            // reads "Next period in 28 days".
            val statusText = prefs.getString("status_text", "Next period in $cycleLength days") ?: "Next period in $cycleLength days"
            val themeKey = prefs.getString("widget_theme", "lavender") ?: "lavender"
            
            // A stored progress_percent takes priority and is used as stored. Otherwise the value
            // is derived: day 7 of 28 gives 25. A length of 0 counts as 1, and the result is
            // clamped to 1..100.
            val progressPercent = prefs.getInt("progress_percent", (cycleDay.toFloat() / cycleLength.toFloat().coerceAtLeast(1f) * 100).toInt().coerceIn(1, 100))
            val showProgress = prefs.getBoolean("show_progress", true)
            // The key defaults to "lavender" here. Resolving the key to a theme is left entirely
            // to Theme.fromString.
            val theme = SanginiWidgetThemeHelper.Theme.fromString(themeKey)

            val views = RemoteViews(context.packageName, R.layout.widget_digital_clock)
            
            // Only the background and four text views get theme colours. The phase view keeps its
            // layout colour.
            views.setImageViewResource(R.id.widget_digital_bg, SanginiWidgetThemeHelper.getCardBg(theme))
            views.setTextColor(R.id.widget_digital_time, SanginiWidgetThemeHelper.getPrimaryTextColor(theme))
            views.setTextColor(R.id.widget_digital_date, SanginiWidgetThemeHelper.getSecondaryTextColor(theme))
            views.setTextColor(R.id.widget_digital_day, SanginiWidgetThemeHelper.getPrimaryTextColor(theme))
            views.setTextColor(R.id.widget_digital_status, SanginiWidgetThemeHelper.getSecondaryTextColor(theme))
            
            views.setTextViewText(R.id.widget_digital_day, "Day $cycleDay")
            views.setTextViewText(R.id.widget_digital_phase, phaseName)
            views.setTextViewText(R.id.widget_digital_status, statusText)
            
            // A maximum of 100 lets the percent go straight in as the progress value.
            views.setProgressBar(R.id.widget_digital_progress, 100, progressPercent, false)
            // GONE rather than INVISIBLE, so a hidden bar also frees its space in the layout.
            views.setViewVisibility(
                R.id.widget_digital_progress,
                if (showProgress) View.VISIBLE else View.GONE
            )

            val openAppIntent = Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            // The three PendingIntents use distinct request codes (301, 302, 303). That keeps them
            // separate, so FLAG_UPDATE_CURRENT on one never overwrites another's intent.
            val openAppPendingIntent = PendingIntent.getActivity(
                context, 301, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.widget_digital_root, openAppPendingIntent)

            val logIntent = Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                action = Intent.ACTION_VIEW
                data = android.net.Uri.parse("sanginicare://log")
                // The destination travels twice, as the URI and as the "screen" extra, so
                // MainActivity can route on either.
                putExtra("screen", "Log")
            }
            val logPendingIntent = PendingIntent.getActivity(
                context, 302, logIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.widget_btn_digital_log, logPendingIntent)

            val calendarIntent = Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                action = Intent.ACTION_VIEW
                data = android.net.Uri.parse("sanginicare://calendar")
                putExtra("screen", "Calendar")
            }
            val calendarPendingIntent = PendingIntent.getActivity(
                context, 303, calendarIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.widget_btn_digital_calendar, calendarPendingIntent)

            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // Either the custom UPDATE_WIDGET broadcast or the standard update action refreshes every
        // id that AppWidgetIdFinder returns for this provider class.
        if (intent.action == "com.meltetro.sanginicare.UPDATE_WIDGET" || intent.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val ids = AppWidgetIdFinder.findWidgetIds(context, SanginiDigitalClockWidgetProvider::class.java, appWidgetManager)
            for (id in ids) {
                updateAppWidget(context, appWidgetManager, id)
            }
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }
}
