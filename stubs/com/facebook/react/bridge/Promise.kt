// Stand-in for React Native's Promise (the real react-android AAR can't load on this JVM host).
package com.facebook.react.bridge

/** The JavaScript promise a native method settles once. */
interface Promise {
  fun resolve(value: Any?)

  fun reject(code: String, message: String?, throwable: Throwable?)
}
