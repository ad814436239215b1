// Stand-in for React Native's host (the real one runs JavaScript through native libraries, which can't
// load on this JVM host). It does the host's part for native modules: on start it creates the
// ReactApplicationContext and asks each package for its modules, which callers then look up by name.
package com.facebook.react

import android.content.Context
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext

class ReactHost(
  private val context: Context,
  private val packages: List<ReactPackage>,
) {
  /** The running context, or null before [start]. */
  var currentReactContext: ReactContext? = null
    private set

  /** Starts the host once; later calls keep the running context. */
  fun start() {
    if (currentReactContext != null) return
    check(ReactNativeApplicationEntryPoint.isLoaded) { "React Native is not loaded" }
    val reactContext = ReactApplicationContext(context)
    for (reactPackage in packages) {
      for (module in reactPackage.createNativeModules(reactContext)) {
        reactContext.addNativeModule(module)
      }
    }
    currentReactContext = reactContext
  }
}
