/*
 * Shows a mood prompt and the last logged mood, with five buttons that log a mood from the home
 * screen. A tap sends a broadcast back to this provider carrying the mood name. onReceive stores
 * the name twice, as a pending value and as the displayed current mood, then redraws every placed
 * instance. All reads and writes use SanginiCareWidgetPrefs, the file the other widget providers
 * read, and updateAppWidget always rebuilds the whole view from it.
 */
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
            // The footer shows the stored mood name as onReceive wrote it, for example "good", or
            // "Not logged yet" until a mood is stored.
            views.setTextViewText(R.id.widget_mood_footer, currentMood)

            val openAppIntent = Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            views.setOnClickPendingIntent(
                R.id.widget_mood_root,
                PendingIntent.getActivity(context, 170, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )

            // Each button is a broadcast back to this provider with its mood name, request codes 171-175.
            val moodButtons = listOf(
                R.id.widget_btn_mood_great to "great",
                R.id.widget_btn_mood_good to "good",
                R.id.widget_btn_mood_neutral to "neutral",
                R.id.widget_btn_mood_low to "low",
                R.id.widget_btn_mood_bad to "bad"
            )
            for ((i, button) in moodButtons.withIndex()) {
                val moodIntent = Intent(context, SanginiMoodWidgetProvider::class.java).apply {
                    action = SanginiWidgetProvider.ACTION_LOG_MOOD
                    putExtra(SanginiWidgetProvider.EXTRA_MOOD_NAME, button.second)
                }
                // Only the extra differs between these intents, and extras are not part of
                // PendingIntent matching, so each button needs its own request code to keep its
                // mood name.
                views.setOnClickPendingIntent(
                    button.first,
                    PendingIntent.getBroadcast(context, 171 + i, moodIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                )
            }

            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action == SanginiWidgetProvider.ACTION_LOG_MOOD) {
            val moodName = intent.getStringExtra(SanginiWidgetProvider.EXTRA_MOOD_NAME)
            // If the extra is absent, moodName is null. putString with null removes both keys, so
            // the footer falls back to "Not logged yet".
            context.getSharedPreferences("SanginiCareWidgetPrefs", Context.MODE_PRIVATE).edit()
                .putString("pending_mood", moodName)
                .putString("current_mood", moodName)
                .commit()
        }
        // Including the mood action here makes the new mood show right after the tap. The write
        // above is committed synchronously first.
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
