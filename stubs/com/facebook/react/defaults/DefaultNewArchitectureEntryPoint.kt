// Stand-in for React Native's DefaultNewArchitectureEntryPoint (the real react-android AAR can't load
// on this JVM host).
package com.facebook.react.defaults

import com.facebook.react.common.ReleaseLevel

object DefaultNewArchitectureEntryPoint {
  /** The feature set the host runs with; the application sets it before loading React Native. */
  @JvmStatic
  var releaseLevel: ReleaseLevel = ReleaseLevel.STABLE

  /** The new renderer is always on. */
  @JvmStatic
  val fabricEnabled: Boolean = true
}
