/*
 * Fills the small cycle widget with the stored cycle day and phase name, and makes the whole
 * widget open MainActivity at the cycle deep link. Both refresh paths end in updateAppWidget:
 * system onUpdate calls, and broadcasts handled in onReceive. Each call rebuilds the RemoteViews
 * from scratch using the shared widget preferences.
 */
package com.meltetro.sanginicare

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import unnamed.AppWidgetIdFinder

class SanginiCycleSmallWidgetProvider : AppWidgetProvider() {
    companion object {
        fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            val prefs = context.getSharedPreferences("SanginiCareWidgetPrefs", Context.MODE_PRIVATE)
            // These defaults apply when the app has not yet written the keys. The null check after
            // getString falls back to the same phase text.
            val cycleDay = prefs.getInt("cycle_day", 14)
            val phaseName = prefs.getString("phase_name", "Luteal Phase") ?: "Luteal Phase"

            val views = RemoteViews(context.packageName, R.layout.widget_cycle_overview_small)
            
            views.setTextViewText(R.id.widget_small_day, "Day $cycleDay")
            views.setTextViewText(R.id.widget_small_phase, phaseName)

            val intent = Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                action = Intent.ACTION_VIEW
                data = android.net.Uri.parse("sanginicare://cycle")
            }
            // Request code 110 combined with the cycle URI identifies this PendingIntent.
            // FLAG_UPDATE_CURRENT reuses a matching one and refreshes its contents instead of
            // creating another.
            val pendingIntent = PendingIntent.getActivity(
                context, 110, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.widget_small_root, pendingIntent)

            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // Either the app's custom UPDATE_WIDGET broadcast or the standard update action refreshes
        // every instance id that AppWidgetIdFinder returns for this provider class.
        if (intent.action == "com.meltetro.sanginicare.UPDATE_WIDGET" || intent.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val ids = AppWidgetIdFinder.findWidgetIds(context, SanginiCycleSmallWidgetProvider::class.java, appWidgetManager)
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
