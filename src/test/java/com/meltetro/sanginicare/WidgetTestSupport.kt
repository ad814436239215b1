package com.meltetro.sanginicare

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The home screen as the tests use it: places widgets, reads what they show, taps their views. */
object WidgetTestSupport {
    val context: Context get() = RuntimeEnvironment.getApplication()

    val prefs: SharedPreferences
        get() = context.getSharedPreferences(SanginiWidgetProvider.PREFS_NAME, Context.MODE_PRIVATE)

    private val widgets get() = shadowOf(AppWidgetManager.getInstance(context))

    /** Places one widget of the provider, which draws it as the launcher would; returns its id. */
    fun place(provider: Class<out AppWidgetProvider>, layout: Int): Int = widgets.createWidget(provider, layout)

    fun view(widgetId: Int): View = widgets.getViewFor(widgetId)

    fun text(widgetId: Int, viewId: Int): String = view(widgetId).findViewById<TextView>(viewId).text.toString()

    /** Sends the app's update broadcast to the provider, as the app does after storing new values. */
    fun update(provider: Class<out AppWidgetProvider>) {
        context.sendBroadcast(Intent(SanginiWidgetProvider.ACTION_UPDATE_WIDGET).setClass(context, provider))
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** Taps a view of the widget; returns the activity it started, if any. */
    fun tap(widgetId: Int, viewId: Int): Intent? {
        view(widgetId).findViewById<View>(viewId).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    /** The bitmap an ImageView of the widget shows. */
    fun bitmap(widgetId: Int, viewId: Int): Bitmap =
        (view(widgetId).findViewById<ImageView>(viewId).drawable as BitmapDrawable).bitmap

    /** Checks that a tap opened MainActivity with the deep link (a VIEW intent) or none, and the screen extra. */
    fun assertOpensMain(opened: Intent?, data: String?, screen: String? = null) {
        assertEquals(MainActivity::class.java.name, opened!!.component!!.className)
        assertEquals(data, opened.dataString)
        if (data != null) assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(screen, opened.getStringExtra("screen"))
    }
}
