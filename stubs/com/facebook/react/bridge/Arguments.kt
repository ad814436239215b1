// Stand-in for React Native's Arguments (the real react-android AAR can't load on this JVM host).
package com.facebook.react.bridge

object Arguments {
  @JvmStatic
  fun createMap(): WritableMap = JavaOnlyMap()
}
