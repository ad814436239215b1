package com.meltetro.sanginicare

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import unnamed.AppWidgetIdFinder

class SanginiNextPeriodWidgetProvider : AppWidgetProvider() {
    companion object {
        fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            val prefs = context.getSharedPreferences("SanginiCareWidgetPrefs", Context.MODE_PRIVATE)
            val nextPeriodDate = prefs.getString("next_period_date", "Nov 19") ?: "Nov 19"
            val nextPeriodCountdown = prefs.getString("next_period_countdown", "in 47 days") ?: "in 47 days"

            val views = RemoteViews(context.packageName, R.layout.widget_next_period)
            views.setTextViewText(R.id.widget_np_date, nextPeriodDate)
            views.setTextViewText(R.id.widget_np_countdown, nextPeriodCountdown)

            val intent = Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                action = Intent.ACTION_VIEW
                data = android.net.Uri.parse("sanginicare://cycle")
            }
            // Request code 140 is unique among these widget providers, which keeps this
            // PendingIntent apart from the other cards' ones.
            val pendingIntent = PendingIntent.getActivity(
                context, 140, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.widget_np_root, pendingIntent)

            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // com.meltetro.sanginicare.UPDATE_WIDGET is the custom action that refreshes every placed
        // instance. The standard update broadcast also lands here after super has passed it to
        // onUpdate.
        if (intent.action == "com.meltetro.sanginicare.UPDATE_WIDGET" || intent.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val ids = AppWidgetIdFinder.findWidgetIds(context, SanginiNextPeriodWidgetProvider::class.java, appWidgetManager)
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
