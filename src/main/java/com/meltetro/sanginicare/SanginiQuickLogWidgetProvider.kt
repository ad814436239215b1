/*
 * Gives home-screen shortcuts into the app. The card opens MainActivity plainly, three log buttons
 * open the log screen, and one button opens the calendar. This card reads no preferences, so every
 * redraw builds the same view and only re-attaches the click targets. Each target is an activity
 * PendingIntent with its own request code, 180 to 182.
 */
package com.meltetro.sanginicare

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import unnamed.AppWidgetIdFinder

class SanginiQuickLogWidgetProvider : AppWidgetProvider() {
    companion object {
        fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            val views = RemoteViews(context.packageName, R.layout.widget_quick_log)

            val openAppIntent = Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            views.setOnClickPendingIntent(
                R.id.widget_ql_root,
                PendingIntent.getActivity(context, 180, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )

            val logIntent = Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                action = Intent.ACTION_VIEW
                data = android.net.Uri.parse("sanginicare://log")
                putExtra("screen", "Log")
            }
            // The period, symptoms and daily buttons all open the log screen.
            val logPendingIntent = PendingIntent.getActivity(
                context, 181, logIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // Because all three buttons share one PendingIntent, MainActivity receives the same
            // intent whichever of them is tapped.
            views.setOnClickPendingIntent(R.id.widget_ql_btn_period, logPendingIntent)
            views.setOnClickPendingIntent(R.id.widget_ql_btn_symptoms, logPendingIntent)
            views.setOnClickPendingIntent(R.id.widget_ql_btn_daily, logPendingIntent)

            // The calendar intent has a different URI from the log intent, so even apart from its
            // request code 182 it forms a separate PendingIntent.
            val calendarIntent = Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                action = Intent.ACTION_VIEW
                data = android.net.Uri.parse("sanginicare://calendar")
                putExtra("screen", "Calendar")
            }
            views.setOnClickPendingIntent(
                R.id.widget_ql_btn_calendar,
                PendingIntent.getActivity(context, 182, calendarIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )

            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // No button here changes state, so only the custom update action and the standard update
        // broadcast cause a redraw of all placed instances.
        if (intent.action == "com.meltetro.sanginicare.UPDATE_WIDGET" || intent.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val ids = AppWidgetIdFinder.findWidgetIds(context, SanginiQuickLogWidgetProvider::class.java, appWidgetManager)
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
