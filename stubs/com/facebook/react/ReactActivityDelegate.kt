// Stand-in for React Native's ReactActivityDelegate (the real react-android AAR can't load on this JVM
// host). On create it starts the application's host and loads the main component; the JavaScript UI
// is not part of this project, so the component shows as a plain root view tagged with its name.
package com.facebook.react

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout

open class ReactActivityDelegate(
  protected val activity: Activity,
  open val mainComponentName: String?,
) {
  open fun onCreate(savedInstanceState: Bundle?) {
    mainComponentName?.let { loadApp(it) }
  }

  protected open fun loadApp(appKey: String) {
    (activity.application as ReactApplication).reactHost.start()
    activity.setContentView(FrameLayout(activity).apply { tag = appKey })
  }
}
