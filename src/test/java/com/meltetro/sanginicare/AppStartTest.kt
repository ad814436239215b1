/*
 * Checks app start-up under Robolectric. Creating the application must set the new-architecture
 * release level and expose one React host that serves the widget module. The launcher entry must
 * reach MainActivity with its theme and main component, and back must behave differently on either
 * side of API 30. The tests cast the real application object, so the manifest's application class
 * must be MainApplication for that cast to hold.
 */
package com.meltetro.sanginicare

import android.content.Intent
import android.os.Build
import android.view.ViewGroup
import com.facebook.react.common.ReleaseLevel
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app get() = RuntimeEnvironment.getApplication() as MainApplication

    @Test
    fun appStartSetsReleaseLevelAndHostHandsOutTheWidgetModule() {
        // Set to a different level first, so the next assertion can only pass if onCreate itself
        // writes STABLE.
        DefaultNewArchitectureEntryPoint.releaseLevel = ReleaseLevel.EXPERIMENTAL
        app.onCreate()
        assertEquals(ReleaseLevel.STABLE, DefaultNewArchitectureEntryPoint.releaseLevel)

        // The getter must return one shared host; a new host on each access would fail here.
        assertSame(app.reactHost, app.reactHost)
        // Started before reading its context, which the !! below requires to exist.
        app.reactHost.start()
        val module = app.reactHost.currentReactContext!!.getNativeModule("SanginiWidgetModule")
        assertTrue(module is SanginiWidgetModule)
    }

    @Test
    fun launcherOpensMainActivityWithThemeAndMainComponent() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The launcher resolves to an activity alias, so the check is on the alias's target rather
        // than on its own name.
        val alias = app.packageManager.resolveActivity(launch, 0)!!.activityInfo
        assertEquals(MainActivity::class.java.name, alias.targetActivity)

        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        // AppTheme has no action bar; the platform default theme would have one.
        assertNull(activity.actionBar)
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        assertEquals("main", root.tag)
        assertTrue(app.reactHost.currentReactContext!!.getNativeModule("SanginiWidgetModule") is SanginiWidgetModule)
    }

    @Test
    fun backMovesTaskToBackOnApi30AndFinishesAbove() {
        val above = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        above.onBackPressed()
        assertTrue(above.isFinishing)

        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is rewritten by reflection and restored in finally, so later tests in the same
        // process see the real value.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
        try {
            val old = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            old.onBackPressed()
            assertFalse(old.isFinishing)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }
}
