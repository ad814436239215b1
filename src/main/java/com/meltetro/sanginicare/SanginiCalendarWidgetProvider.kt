/*
 * Fills the cycle calendar widget from shared preferences: a month title, three comma-separated
 * day lists and today's day. It renders the month grid as a bitmap through SanginiCalendarRenderer
 * and sets that bitmap into RemoteViews. The grid is laid out for the device's current month,
 * while the title text comes from preferences. A tap opens the main activity with a view intent
 * whose data is the app's calendar URI. Updates arrive through onUpdate, or through the app's
 * update broadcast, which refreshes every instance.
 */
package com.meltetro.sanginicare

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class SanginiCalendarWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action == "com.meltetro.sanginicare.UPDATE_WIDGET" || intent.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
            val thisWidget = ComponentName(context, SanginiCalendarWidgetProvider::class.java)
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget)
            for (appWidgetId in appWidgetIds) {
                updateAppWidget(context, appWidgetManager, appWidgetId)
            }
        }
    }

    companion object {
        /**
         * Blank or non-numeric entries are dropped and duplicates collapse. So " 1, 2,x,,3" gives
         * {1, 2, 3}, and an empty string gives an empty set.
         */
        private fun parseDays(daysStr: String): Set<Int> {
            return daysStr.split(",")
                .mapNotNull { it.trim().toIntOrNull() }
                .toSet()
        }

        fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            val prefs = context.getSharedPreferences("SanginiCareWidgetPrefs", Context.MODE_PRIVATE)
            val sdf = SimpleDateFormat("MMMM yyyy", Locale.US)
            // The default title is the current month name and year in English, from the US locale.
            val monthTitle = prefs.getString("calendar_month", sdf.format(Date())) ?: sdf.format(Date())
            val periodStr = prefs.getString("calendar_period_days", "1,2,3,4") ?: "1,2,3,4"
            val ovulationStr = prefs.getString("calendar_ovulation_days", "14,15") ?: "14,15"
            val fertileStr = prefs.getString("calendar_predicted_days", "28,29,30") ?: "28,29,30"
            // Without a stored value, today is the device's current day of month, which the
            // renderer fills as a solid circle.
            val today = prefs.getInt("calendar_today", Calendar.getInstance().get(Calendar.DAY_OF_MONTH))

            val periodDays = parseDays(periodStr)
            val ovulationDays = parseDays(ovulationStr)
            val predictedDays = parseDays(fertileStr)

            val views = RemoteViews(context.packageName, R.layout.widget_cycle_calendar)
            views.setTextViewText(R.id.widget_cal_month_title, monthTitle)

            // Generate matrix grid bitmap
            val bitmap = SanginiCalendarRenderer.renderCalendarGrid(
                context,
                periodDays,
                ovulationDays,
                predictedDays,
                today,
                widthDp = 180,
                heightDp = 115
            )
            // The 180 by 115 dp size is passed explicitly. The renderer scales it by screen
            // density and enforces at least 100 by 80 px.
            views.setImageViewBitmap(R.id.widget_cal_grid_image, bitmap)

            // Open the calendar screen on click
            val activityIntent = Intent(context, MainActivity::class.java)
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // The action and data point the launch at the calendar screen. NEW_TASK is needed
            // because the launch starts from outside an activity.
            activityIntent.setAction(Intent.ACTION_VIEW)
            activityIntent.setData(android.net.Uri.parse("sanginicare://calendar"))
            
            val pendingIntent = PendingIntent.getActivity(
                context,
                220,
                activityIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.widget_calendar_root, pendingIntent)

            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
