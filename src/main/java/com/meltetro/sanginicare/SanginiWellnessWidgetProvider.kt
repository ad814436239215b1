/*
 * Shows a wellness card whose only dynamic part is its title, read from SanginiCareWidgetPrefs
 * with "Daily Wellness" as the fallback. The card and its start button share one PendingIntent,
 * request code 190, that opens MainActivity with no deep link. onUpdate redraws the ids the system
 * passes, and onReceive redraws every placed instance on the custom or standard update action.
 */
package com.meltetro.sanginicare

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import unnamed.AppWidgetIdFinder

class SanginiWellnessWidgetProvider : AppWidgetProvider() {
    companion object {
        fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            val prefs = context.getSharedPreferences("SanginiCareWidgetPrefs", Context.MODE_PRIVATE)
            val wellnessTitle = prefs.getString("wellness_title", "Daily Wellness") ?: "Daily Wellness"

            val views = RemoteViews(context.packageName, R.layout.widget_wellness)
            // Only the title changes between redraws. The rest of the card comes unchanged from
            // widget_wellness.
            views.setTextViewText(R.id.widget_wellness_title, wellnessTitle)

            val openAppIntent = Intent(context, MainActivity::class.java).apply {
                // NEW_TASK lets a widget, which has no activity of its own, start MainActivity.
                // CLEAR_TOP reuses an existing instance.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            // The card and its button both open the app.
            val openAppPendingIntent = PendingIntent.getActivity(
                context, 190, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.widget_wellness_root, openAppPendingIntent)
            views.setOnClickPendingIntent(R.id.widget_wellness_btn_start, openAppPendingIntent)

            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // super.onReceive runs first so the standard update broadcast still reaches onUpdate. This
        // branch then refreshes all placed copies.
        if (intent.action == "com.meltetro.sanginicare.UPDATE_WIDGET" || intent.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val ids = AppWidgetIdFinder.findWidgetIds(context, SanginiWellnessWidgetProvider::class.java, appWidgetManager)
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
