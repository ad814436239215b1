// Stand-in for React Native's ReactPackage (the real react-android AAR can't load on this JVM host).
package com.facebook.react

import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/** A group of native modules that the host asks for when it starts. */
interface ReactPackage {
  fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule>
}
