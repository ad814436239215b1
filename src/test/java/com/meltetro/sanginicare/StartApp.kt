/*
 * Drives the app through the launcher and renders every widget. It takes the package's launch
 * intent from the PackageManager, builds MainActivity with it, then places each provider/layout
 * pair through WidgetTestSupport. Each placed widget is hosted in a plain Activity, its visible
 * texts are logged, and it is drawn to a PNG. The PNG size comes from the matching <layout>_info
 * XML resource.
 */
package com.meltetro.sanginicare

import android.app.Activity
import android.appwidget.AppWidgetProvider
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.util.Xml
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.xmlpull.v1.XmlPullParser

/**
 * The start, with Robolectric as the device: boots the app, opens it from the launcher, places one of
 * each widget on the home screen, prints what each shows and draws each into target/widgets/NAME.png.
 * Run it with the README's start command; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    /**
     * Each layout's entry name also picks its size resource. For example, widget_today is read
     * from xml/widget_today_info, so every layout listed here needs such a file.
     */
    private val widgets: List<Pair<Class<out AppWidgetProvider>, Int>> = listOf(
        SanginiWidgetProvider::class.java to R.layout.widget_cycle_overview_large,
        SanginiCycleSmallWidgetProvider::class.java to R.layout.widget_cycle_overview_small,
        SanginiTodayWidgetProvider::class.java to R.layout.widget_today,
        SanginiNextPeriodWidgetProvider::class.java to R.layout.widget_next_period,
        SanginiFertilityWidgetProvider::class.java to R.layout.widget_fertility,
        SanginiOvulationWidgetProvider::class.java to R.layout.widget_ovulation,
        SanginiHydrationWidgetProvider::class.java to R.layout.widget_hydration,
        SanginiMoodWidgetProvider::class.java to R.layout.widget_mood,
        SanginiQuickLogWidgetProvider::class.java to R.layout.widget_quick_log,
        SanginiWellnessWidgetProvider::class.java to R.layout.widget_wellness,
        SanginiStreakWidgetProvider::class.java to R.layout.widget_streak,
        SanginiRelaxWidgetProvider::class.java to R.layout.widget_relax,
        SanginiCalendarWidgetProvider::class.java to R.layout.widget_cycle_calendar,
        SanginiTodoWidgetProvider::class.java to R.layout.widget_todo,
        SanginiAnalogClockWidgetProvider::class.java to R.layout.widget_analog_clock,
        SanginiDigitalClockWidgetProvider::class.java to R.layout.widget_digital_clock,
        SanginiMiniWidgetProvider::class.java to R.layout.widget_mini_cycle,
        SanginiHorizonWidgetProvider::class.java to R.layout.widget_horizon_bar,
    )

    @Test
    fun start() {
        val context = WidgetTestSupport.context
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()) // Robolectric's clock starts in 1970
        // Fails with a NullPointerException if the manifest declares no launcher entry for the
        // package.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // setup() runs create, start, postCreate, resume and makes the activity visible, as a
        // launcher tap would.
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        // Prints the component the launch intent names next to the class actually built, since the
        // intent may point at an alias rather than MainActivity itself.
        println("Launcher opened ${launch.component!!.shortClassName} -> ${activity.localClassName}")

        val out = File("target/widgets").apply { mkdirs() }
        // The home screen's window: a widget attached to it runs as on a launcher (its TextClocks tick).
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        for ((provider, layout) in widgets) {
            val view = WidgetTestSupport.view(WidgetTestSupport.place(provider, layout))
            // setContentView replaces the previous widget, so only one widget is attached to the
            // window at a time.
            home.setContentView(view)
            println("\n${provider.simpleName} (${context.resources.getResourceEntryName(layout)})")
            printTexts(view)
            // Drawn at the minimum size that the widget's appwidget-provider asks of the launcher.
            val name = context.resources.getResourceEntryName(layout)
            // getIdentifier returns 0 when the _info resource is missing, and getXml then fails.
            val info = context.resources.getXml(context.resources.getIdentifier("${name}_info", "xml", context.packageName))
            // Skips the document start to reach the root appwidget-provider tag, so the attribute
            // set reads that tag's attributes.
            while (info.next() != XmlPullParser.START_TAG) continue
            // Index 0 is minWidth and index 1 is minHeight. getDimensionPixelSize converts them
            // from dp to pixels and yields 0 when an attribute is absent. A zero size makes
            // createBitmap throw.
            val size = context.obtainStyledAttributes(Xml.asAttributeSet(info), intArrayOf(android.R.attr.minWidth, android.R.attr.minHeight))
            view.measure(
                View.MeasureSpec.makeMeasureSpec(size.getDimensionPixelSize(0, 0), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size.getDimensionPixelSize(1, 0), View.MeasureSpec.EXACTLY),
            )
            // The TypedArray is recycled only after both sizes have been read into the measure
            // specs.
            size.recycle()
            // layout must follow measure, because draw uses the laid-out bounds.
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // PNG is lossless, so the quality of 100 has no effect. Each run overwrites the file
            // named after the provider.
            File(out, "${provider.simpleName}.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("\nWidget pictures: ${out.absolutePath}")
    }

    /**
     * Walks the view tree depth-first and prints every TextView, including subclasses, that is
     * itself VISIBLE and has text. The visibility of its parents is not checked.
     */
    private fun printTexts(view: View) {
        if (view is TextView && view.visibility == View.VISIBLE && view.text.isNotEmpty()) {
            // Views without an id are labelled "text".
            val name = if (view.id == View.NO_ID) "text" else view.resources.getResourceEntryName(view.id)
            println("  $name: ${view.text}")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
