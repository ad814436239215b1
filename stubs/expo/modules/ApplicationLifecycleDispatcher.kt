// Stand-in for Expo's ApplicationLifecycleDispatcher (Expo's modules are not served as jars). Expo
// hands the application's lifecycle to the listeners of its linked packages; this build links no Expo
// package, so there is no listener to call.
package expo.modules

import android.app.Application
import android.content.res.Configuration

object ApplicationLifecycleDispatcher {
  @JvmStatic
  fun onApplicationCreate(application: Application) {}

  @JvmStatic
  fun onConfigurationChanged(application: Application, newConfig: Configuration) {}
}
