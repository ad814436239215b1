/*
 * Shows a task summary of done over total, a stored block of task text and a pending count, and
 * opens MainActivity when tapped. The three counts are read from separate keys in
 * SanginiCareWidgetPrefs and none is derived from another here, so the writer keeps them
 * consistent. Redraws come from onUpdate and from onReceive's update actions.
 */
package com.meltetro.sanginicare

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import unnamed.AppWidgetIdFinder

class SanginiTodoWidgetProvider : AppWidgetProvider() {
    companion object {
        fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            val prefs = context.getSharedPreferences("SanginiCareWidgetPrefs", Context.MODE_PRIVATE)
            val doneCount = prefs.getInt("todo_done_count", 0)
            val totalCount = prefs.getInt("todo_total_count", 0)
            val pendingCount = prefs.getInt("todo_pending_count", 0)
            val itemsText = prefs.getString("todo_items_text", "No tasks yet") ?: "No tasks yet"

            val views = RemoteViews(context.packageName, R.layout.widget_todo)
            // With 2 done of 5 and 3 pending, this shows "2/5" and "3 pending". With no data both
            // counts are 0, giving "0/0" and "0 pending".
            views.setTextViewText(R.id.widget_todo_count, "$doneCount/$totalCount")
            views.setTextViewText(R.id.widget_todo_items, itemsText)
            views.setTextViewText(R.id.widget_todo_footer, "$pendingCount pending")

            val openAppIntent = Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            // Request code 250 is not used by any other card's PendingIntent in these providers.
            views.setOnClickPendingIntent(
                R.id.widget_todo_root,
                PendingIntent.getActivity(context, 250, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )

            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // Each update action redraws every placed instance, so a stored change shows on all copies
        // of the card.
        if (intent.action == "com.meltetro.sanginicare.UPDATE_WIDGET" || intent.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val ids = AppWidgetIdFinder.findWidgetIds(context, SanginiTodoWidgetProvider::class.java, appWidgetManager)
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
