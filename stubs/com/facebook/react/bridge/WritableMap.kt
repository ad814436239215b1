// Stand-in for React Native's WritableMap (the real react-android AAR can't load on this JVM host).
package com.facebook.react.bridge

/** A map that native code fills for JavaScript. */
interface WritableMap : ReadableMap {
  fun putInt(key: String, value: Int)

  fun putString(key: String, value: String?)
}
