// Stand-in for React Native's ReadableMap (the real react-android AAR can't load on this JVM host).
package com.facebook.react.bridge

/** A map from JavaScript; a getter of the wrong type throws. */
interface ReadableMap {
  fun hasKey(name: String): Boolean

  fun getInt(name: String): Int

  fun getString(name: String): String?

  fun getBoolean(name: String): Boolean
}
