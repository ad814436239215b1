/*
 * Fills the fertility widget with a title and subtitle read from the shared widget preferences,
 * and makes the whole widget open MainActivity at the cycle deep link. Both onUpdate and the
 * broadcasts accepted in onReceive end in updateAppWidget, which rebuilds the RemoteViews on every
 * call. No theme is applied, so the layout's own colours stay in place.
 */
package com.meltetro.sanginicare

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import unnamed.AppWidgetIdFinder

class SanginiFertilityWidgetProvider : AppWidgetProvider() {
    companion object {
        fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            val prefs = context.getSharedPreferences("SanginiCareWidgetPrefs", Context.MODE_PRIVATE)
            // The defaults cover the case where the app has not stored fertility text yet, and the
            // null check after getString repeats them.
            val statusTitle = prefs.getString("fertility_title", "Normal") ?: "Normal"
            val statusDesc = prefs.getString("fertility_subtitle", "Regular day") ?: "Regular day"

            val views = RemoteViews(context.packageName, R.layout.widget_fertility)
            views.setTextViewText(R.id.widget_fertility_status, statusTitle)
            views.setTextViewText(R.id.widget_fertility_desc, statusDesc)

            val intent = Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                action = Intent.ACTION_VIEW
                data = android.net.Uri.parse("sanginicare://cycle")
            }
            // Request code 130 keeps this PendingIntent apart from the other widgets' ones, even
            // though the small cycle widget opens the same cycle URI.
            val pendingIntent = PendingIntent.getActivity(
                context, 130, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.widget_fertility_root, pendingIntent)

            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // Either the custom UPDATE_WIDGET broadcast or the standard update action refreshes every
        // id that AppWidgetIdFinder returns for this provider class.
        if (intent.action == "com.meltetro.sanginicare.UPDATE_WIDGET" || intent.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val ids = AppWidgetIdFinder.findWidgetIds(context, SanginiFertilityWidgetProvider::class.java, appWidgetManager)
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
