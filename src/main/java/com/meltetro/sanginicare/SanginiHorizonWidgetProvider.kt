/*
 * Fills the horizon bar widget with themed colours and the stored status text, and wires three tap
 * targets that open MainActivity. The root opens it plainly, while the calendar and log buttons
 * pass a deep-link URI plus a "screen" extra. The time and date views only get colours here, not
 * text. Each refresh, from onUpdate or from an accepted broadcast, rebuilds everything in
 * updateAppWidget from the shared widget preferences.
 */
package com.meltetro.sanginicare

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import unnamed.AppWidgetIdFinder

class SanginiHorizonWidgetProvider : AppWidgetProvider() {
    companion object {
        fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            val prefs = context.getSharedPreferences("SanginiCareWidgetPrefs", Context.MODE_PRIVATE)
            val cycleLength = prefs.getInt("cycle_length", 28)
            // The cycle length is read only to build the default status text, so with no stored
            // values it reads "Next period in 28 days".
            val statusText = prefs.getString("status_text", "Next period in $cycleLength days") ?: "Next period in $cycleLength days"
            // The theme key defaults to "rose" here, while the digital clock widget defaults to
            // "lavender", so the two can differ until a key is stored.
            val themeKey = prefs.getString("widget_theme", "rose") ?: "rose"
            val theme = SanginiWidgetThemeHelper.Theme.fromString(themeKey)

            val views = RemoteViews(context.packageName, R.layout.widget_horizon_bar)
            
            views.setImageViewResource(R.id.widget_bar_bg, SanginiWidgetThemeHelper.getCardBg(theme))
            // The time view takes the accent colour, the date the secondary colour, and the status
            // the primary colour.
            views.setTextColor(R.id.widget_bar_time, SanginiWidgetThemeHelper.getAccentColor(theme))
            views.setTextColor(R.id.widget_bar_date, SanginiWidgetThemeHelper.getSecondaryTextColor(theme))
            views.setTextColor(R.id.widget_bar_status, SanginiWidgetThemeHelper.getPrimaryTextColor(theme))
            
            views.setTextViewText(R.id.widget_bar_status, statusText)

            val openAppIntent = Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            // Request codes 501, 502 and 503 keep these three PendingIntents distinct from each
            // other and from the other widgets' codes, so FLAG_UPDATE_CURRENT never overwrites one
            // with another.
            val openAppPendingIntent = PendingIntent.getActivity(
                context, 501, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.widget_bar_root, openAppPendingIntent)

            val calendarIntent = Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                action = Intent.ACTION_VIEW
                data = android.net.Uri.parse("sanginicare://calendar")
                // The calendar destination is sent both as the URI and as the "screen" extra.
                putExtra("screen", "Calendar")
            }
            val calendarPendingIntent = PendingIntent.getActivity(
                context, 503, calendarIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.widget_btn_bar_calendar, calendarPendingIntent)

            val logIntent = Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                action = Intent.ACTION_VIEW
                data = android.net.Uri.parse("sanginicare://log")
                putExtra("screen", "Log")
            }
            val logPendingIntent = PendingIntent.getActivity(
                context, 502, logIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.widget_btn_bar_log, logPendingIntent)

            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // Either the custom UPDATE_WIDGET broadcast or the standard update action refreshes every
        // id that AppWidgetIdFinder returns for this provider class.
        if (intent.action == "com.meltetro.sanginicare.UPDATE_WIDGET" || intent.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val ids = AppWidgetIdFinder.findWidgetIds(context, SanginiHorizonWidgetProvider::class.java, appWidgetManager)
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
