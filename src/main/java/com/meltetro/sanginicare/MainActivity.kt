package com.meltetro.sanginicare

import android.os.Build
import android.os.Bundle

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate

import expo.modules.ReactActivityDelegateWrapper

/**
 * Back on API R and lower moves the task to the background instead of finishing the activity.
 */
class MainActivity : ReactActivity() {

  override fun invokeDefaultOnBackPressed() {
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
      // If moveTaskToBack fails, fall back to the default back handling.
      if (!moveTaskToBack(false)) {
        super.invokeDefaultOnBackPressed()
      }
      return
    }
    super.invokeDefaultOnBackPressed()
  }

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  override fun getMainComponentName(): String = "main"

  /**
   * Returns the instance of the [ReactActivityDelegate], wrapped for Expo modules.
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate {
    return ReactActivityDelegateWrapper(this, true, object :
      DefaultReactActivityDelegate(
        this,
        mainComponentName,
        DefaultNewArchitectureEntryPoint.fabricEnabled) {})
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // The theme is set before super.onCreate so it is in place before any view is inflated.
    setTheme(R.style.AppTheme)
    // Passing null means a saved instance state is never handed to the superclass, so the activity
    // always starts fresh.
    super.onCreate(null)
    SeasonalIconUpdater.sync(this)
  }

  override fun onResume() {
    super.onResume()
    // Runs on every resume as well as on creation.
    SeasonalIconUpdater.sync(this)
  }

}
