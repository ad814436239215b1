/*
 * Draws a static relax card whose root and play button both open MainActivity with no action, URI
 * or extras. It reads no preferences, so each redraw produces the same view and simply re-binds
 * request code 240. onUpdate covers the ids the system names, and onReceive redraws every placed
 * instance on the custom or standard update action.
 */
package com.meltetro.sanginicare

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import unnamed.AppWidgetIdFinder

class SanginiRelaxWidgetProvider : AppWidgetProvider() {
    companion object {
        fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            val views = RemoteViews(context.packageName, R.layout.widget_relax)

            val openAppIntent = Intent(context, MainActivity::class.java).apply {
                // NEW_TASK is required to start an activity from a widget, which has no activity
                // of its own. CLEAR_TOP brings back an existing MainActivity instead of stacking
                // another above it.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            // The card and its button both open the app.
            val openAppPendingIntent = PendingIntent.getActivity(
                context, 240, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.widget_relax_root, openAppPendingIntent)
            views.setOnClickPendingIntent(R.id.widget_relax_btn_play, openAppPendingIntent)

            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action == "com.meltetro.sanginicare.UPDATE_WIDGET" || intent.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val ids = AppWidgetIdFinder.findWidgetIds(context, SanginiRelaxWidgetProvider::class.java, appWidgetManager)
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
