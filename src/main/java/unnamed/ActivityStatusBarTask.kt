/*
 * Runnable that sets the status bar appearance for an activity. With mode 0 it wraps the window
 * and its decor view in the controller for the running API level and sets light status bars to
 * true only when the style is exactly "dark". Any other mode hands the activity and style to
 * StatusBarModule.b.
 */
package unnamed

import android.app.Activity
import android.os.Build

import com.facebook.react.modules.statusbar.StatusBarModule

class ActivityStatusBarTask(
  private val activity: Activity,
  private val style: String,
  private val mode: Int
) : Runnable {
  override fun run() {
    when (mode) {
      0 -> {
        val decorView = activity.window.decorView
        val window = activity.window
        val windowHolder = WindowHolder(decorView)
        // Picks the window controller for the running API level
        val sdkInt = Build.VERSION.SDK_INT
        // The checks run from newest to oldest, so a device on API 35 or later takes the first
        // branch even though it also passes the R and O checks.
        val controller = if (sdkInt >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
          WindowControllerApi35(window, windowHolder)
        } else if (sdkInt >= Build.VERSION_CODES.R) {
          WindowControllerApi30(window, windowHolder)
        } else if (sdkInt >= Build.VERSION_CODES.O) {
          WindowControllerApi26(window, windowHolder)
        } else {
          WindowControllerLegacy(window, windowHolder)
        }
        controller.setLightStatusBars(style == "dark")
      }
      else -> StatusBarModule.b(activity, style)
    }
  }
}
