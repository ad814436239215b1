/*
 * Shows today's water intake against a target as text and a 0 to 100 progress bar, with buttons
 * that add 150, 250 or 500 ml from the home screen. updateAppWidget rebuilds the whole view from
 * SanginiCareWidgetPrefs on every redraw. A button tap is a broadcast back to this provider.
 * onReceive adds the amount to the stored total and to a separate pending delta, then redraws
 * every placed instance.
 */
package com.meltetro.sanginicare

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import unnamed.AppWidgetIdFinder

class SanginiHydrationWidgetProvider : AppWidgetProvider() {
    companion object {
        fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            val prefs = context.getSharedPreferences("SanginiCareWidgetPrefs", Context.MODE_PRIVATE)
            val currentMl = prefs.getInt("hydration_current_ml", 1200)
            val targetMl = prefs.getInt("hydration_target_ml", 2000)
            // Integer percent, clamped to 0..100, with the target floored at 1 so a zero target
            // cannot divide by zero. Example: 1200 of 2000 gives 120000 / 2000 = 60, and 2500 of
            // 2000 gives 125, shown as 100.
            val percent = (currentMl * 100 / targetMl.coerceAtLeast(1)).coerceIn(0, 100)

            val views = RemoteViews(context.packageName, R.layout.widget_hydration)
            views.setTextViewText(R.id.widget_hydration_value, "$currentMl / $targetMl ml")
            views.setProgressBar(R.id.widget_hydration_progress, 100, percent, false)

            val openAppIntent = Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            views.setOnClickPendingIntent(
                R.id.widget_hydration_root,
                PendingIntent.getActivity(context, 160, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )

            // Each button is a broadcast back to this provider with its amount, request codes 161-163.
            val waterButtons = listOf(
                R.id.widget_btn_water_150 to 150,
                R.id.widget_btn_water_250 to 250,
                R.id.widget_btn_water_500 to 500
            )
            for ((i, button) in waterButtons.withIndex()) {
                val waterIntent = Intent(context, SanginiHydrationWidgetProvider::class.java).apply {
                    action = SanginiWidgetProvider.ACTION_ADD_WATER
                    putExtra(SanginiWidgetProvider.EXTRA_WATER_AMOUNT, button.second)
                }
                // These intents differ only in their extra, and PendingIntent matching ignores
                // extras. The distinct request code is what keeps each button's amount, because
                // with one shared code FLAG_UPDATE_CURRENT would give all three buttons the last
                // amount.
                views.setOnClickPendingIntent(
                    button.first,
                    PendingIntent.getBroadcast(context, 161 + i, waterIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                )
            }

            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action == SanginiWidgetProvider.ACTION_ADD_WATER) {
            val prefs = context.getSharedPreferences("SanginiCareWidgetPrefs", Context.MODE_PRIVATE)
            val amount = intent.getIntExtra(SanginiWidgetProvider.EXTRA_WATER_AMOUNT, 0)
            // commit() writes synchronously, so both sums are stored before the redraw below reads
            // them. Example: 1200 ml stored, delta 0, and a 250 tap gives 1450 and 250.
            prefs.edit()
                .putInt("hydration_current_ml", prefs.getInt("hydration_current_ml", 1200) + amount)
                .putInt("pending_water_delta_ml", prefs.getInt("pending_water_delta_ml", 0) + amount)
                .commit()
        }
        // super.onReceive has already routed the standard update broadcast to onUpdate. This
        // branch redraws every placed instance of this provider, including right after a water
        // tap.
        if (intent.action == "com.meltetro.sanginicare.UPDATE_WIDGET" || intent.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE || intent.action == SanginiWidgetProvider.ACTION_ADD_WATER) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val ids = AppWidgetIdFinder.findWidgetIds(context, SanginiHydrationWidgetProvider::class.java, appWidgetManager)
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
