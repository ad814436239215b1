// Stand-in for React Native's ReactApplication (the real react-android AAR can't load on this JVM host).
package com.facebook.react

/** An application that owns the React host its activities load from. */
interface ReactApplication {
  val reactHost: ReactHost
}
