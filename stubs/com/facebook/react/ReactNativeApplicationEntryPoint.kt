// Stand-in for React Native's ReactNativeApplicationEntryPoint (the real one loads native libraries,
// which can't load on this JVM host).
package com.facebook.react

import android.content.Context

object ReactNativeApplicationEntryPoint {
  /** Set once the application has loaded React Native; a host can't start before that. */
  @Volatile
  var isLoaded: Boolean = false
    private set

  @JvmStatic
  fun loadReactNative(context: Context) {
    isLoaded = true
  }
}
