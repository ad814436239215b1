/*
 * Shows a wellness streak count and a seven-day row whose cells are coloured from a bit mask
 * stored in SanginiCareWidgetPrefs. Done days get the theme's accent colour with white text, and
 * the others get fixed hex colours. The theme comes from the widget_theme key, which the mini
 * cycle card also reads. Tapping the card opens MainActivity.
 */
package com.meltetro.sanginicare

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.RemoteViews

import unnamed.AppWidgetIdFinder

class SanginiStreakWidgetProvider : AppWidgetProvider() {
    companion object {
        fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            val prefs = context.getSharedPreferences("SanginiCareWidgetPrefs", Context.MODE_PRIVATE)
            val streakDays = prefs.getInt("wellness_streak_days", 0)
            // weekBits packs the week into its low seven bits. Higher bits are never read, and the
            // default 0 leaves every day undone.
            val weekBits = prefs.getInt("streak_week_bits", 0)
            val theme = SanginiWidgetThemeHelper.Theme.fromString(prefs.getString("widget_theme", "rose") ?: "rose")

            val views = RemoteViews(context.packageName, R.layout.widget_streak)
            views.setTextViewText(R.id.widget_streak_count, "$streakDays")
            val dayIds = intArrayOf(
                R.id.widget_streak_day_1, R.id.widget_streak_day_2, R.id.widget_streak_day_3, R.id.widget_streak_day_4,
                R.id.widget_streak_day_5, R.id.widget_streak_day_6, R.id.widget_streak_day_7
            )
            // Example: weekBits 5 is binary 101, so day 1 (i = 0) and day 3 (i = 2) take the
            // accent colour and the other five stay plain.
            for ((i, dayId) in dayIds.withIndex()) {
                // Bit 0 is day 1.
                val done = ((weekBits shr i) and 1) == 1
                // RemoteViews.setInt calls setBackgroundColor by name on the day view, so the call
                // works only while that view exposes this single-int setter.
                views.setInt(dayId, "setBackgroundColor", if (done) SanginiWidgetThemeHelper.getAccentColor(theme) else Color.parseColor("#F4F4F5"))
                views.setTextColor(dayId, if (done) Color.WHITE else Color.parseColor("#3F3F46"))
            }

            val openAppIntent = Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            views.setOnClickPendingIntent(
                R.id.widget_streak_root,
                PendingIntent.getActivity(context, 230, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )

            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action == "com.meltetro.sanginicare.UPDATE_WIDGET" || intent.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val ids = AppWidgetIdFinder.findWidgetIds(context, SanginiStreakWidgetProvider::class.java, appWidgetManager)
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
