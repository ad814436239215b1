package com.meltetro.sanginicare

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import unnamed.AppWidgetIdFinder

class SanginiTodayWidgetProvider : AppWidgetProvider() {
    companion object {
        fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            val prefs = context.getSharedPreferences("SanginiCareWidgetPrefs", Context.MODE_PRIVATE)
            // Each value has a fixed fallback, so before anything is written the card shows Day
            // 14, Luteal Phase, Moderate, Steady and 8 hours.
            val cycleDay = prefs.getInt("cycle_day", 14)
            val phaseName = prefs.getString("phase_name", "Luteal Phase") ?: "Luteal Phase"
            val energyText = prefs.getString("energy_text", "Moderate") ?: "Moderate"
            val focusText = prefs.getString("focus_text", "Steady") ?: "Steady"
            val restText = prefs.getString("rest_text", "8 hours") ?: "8 hours"

            val views = RemoteViews(context.packageName, R.layout.widget_today)
            // The day is stored as an int and gets a "Day " prefix here, so 14 becomes "Day 14".
            // The other fields are shown exactly as stored.
            views.setTextViewText(R.id.widget_today_day, "Day $cycleDay")
            views.setTextViewText(R.id.widget_today_phase, phaseName)
            views.setTextViewText(R.id.widget_today_energy_text, energyText)
            views.setTextViewText(R.id.widget_today_focus_text, focusText)
            views.setTextViewText(R.id.widget_today_rest_text, restText)

            val intent = Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                action = Intent.ACTION_VIEW
                data = android.net.Uri.parse("sanginicare://cycle")
            }
            val pendingIntent = PendingIntent.getActivity(
                context, 120, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.widget_today_root, pendingIntent)

            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // The custom update action and the standard broadcast both redraw every placed instance
        // that AppWidgetIdFinder returns, not just the ids carried in the intent.
        if (intent.action == "com.meltetro.sanginicare.UPDATE_WIDGET" || intent.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val ids = AppWidgetIdFinder.findWidgetIds(context, SanginiTodayWidgetProvider::class.java, appWidgetManager)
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
