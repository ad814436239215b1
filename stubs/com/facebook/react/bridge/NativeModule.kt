// Stand-in for React Native's NativeModule (the real react-android AAR can't load on this JVM host).
package com.facebook.react.bridge

/** A native module; JavaScript finds it by [getName]. */
interface NativeModule {
  fun getName(): String
}
