package com.meltetro.sanginicare

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import unnamed.AppWidgetIdFinder

class SanginiMoodWidgetProvider : AppWidgetProvider() {
    companion object {
        fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            val prefs = context.getSharedPreferences("SanginiCareWidgetPrefs", Context.MODE_PRIVATE)
            val moodLabel = prefs.getString("mood_label", "How are you feeling?") ?: "How are you feeling?"
            val currentMood = prefs.getString("current_mood", "Not logged yet") ?: "Not logged yet"

            val views = RemoteViews(context.packageName, R.layout.widget_mood)
            views.setTextViewText(R.id.widget_mood_status_text, moodLabel)
            views.setTextViewText(R.id.widget_mood_footer, currentMood)

            val openAppIntent = Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            views.setOnClickPendingIntent(
                R.id.widget_mood_root,
                PendingIntent.getActivity(context, 170, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )

            val greatIntent = Intent(context, SanginiMoodWidgetProvider::class.java).apply {
                action = SanginiWidgetProvider.ACTION_LOG_MOOD
                putExtra(SanginiWidgetProvider.EXTRA_MOOD_NAME, "great")
            }
            views.setOnClickPendingIntent(
                R.id.widget_btn_mood_great,
                PendingIntent.getBroadcast(context, 171, greatIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )

            val goodIntent = Intent(context, SanginiMoodWidgetProvider::class.java).apply {
                action = SanginiWidgetProvider.ACTION_LOG_MOOD
                putExtra(SanginiWidgetProvider.EXTRA_MOOD_NAME, "good")
            }
            views.setOnClickPendingIntent(
                R.id.widget_btn_mood_good,
                PendingIntent.getBroadcast(context, 172, goodIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )

            val neutralIntent = Intent(context, SanginiMoodWidgetProvider::class.java).apply {
                action = SanginiWidgetProvider.ACTION_LOG_MOOD
                putExtra(SanginiWidgetProvider.EXTRA_MOOD_NAME, "neutral")
            }
            views.setOnClickPendingIntent(
                R.id.widget_btn_mood_neutral,
                PendingIntent.getBroadcast(context, 173, neutralIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )

            val lowIntent = Intent(context, SanginiMoodWidgetProvider::class.java).apply {
                action = SanginiWidgetProvider.ACTION_LOG_MOOD
                putExtra(SanginiWidgetProvider.EXTRA_MOOD_NAME, "low")
            }
            views.setOnClickPendingIntent(
                R.id.widget_btn_mood_low,
                PendingIntent.getBroadcast(context, 174, lowIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )

            val badIntent = Intent(context, SanginiMoodWidgetProvider::class.java).apply {
                action = SanginiWidgetProvider.ACTION_LOG_MOOD
                putExtra(SanginiWidgetProvider.EXTRA_MOOD_NAME, "bad")
            }
            views.setOnClickPendingIntent(
                R.id.widget_btn_mood_bad,
                PendingIntent.getBroadcast(context, 175, badIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )

            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action == SanginiWidgetProvider.ACTION_LOG_MOOD) {
            val moodName = intent.getStringExtra(SanginiWidgetProvider.EXTRA_MOOD_NAME)
            context.getSharedPreferences("SanginiCareWidgetPrefs", Context.MODE_PRIVATE).edit()
                .putString("pending_mood", moodName)
                .putString("current_mood", moodName)
                .commit()
        }
        if (intent.action == "com.meltetro.sanginicare.UPDATE_WIDGET" || intent.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE || intent.action == SanginiWidgetProvider.ACTION_LOG_MOOD) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val ids = AppWidgetIdFinder.findWidgetIds(context, SanginiMoodWidgetProvider::class.java, appWidgetManager)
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
