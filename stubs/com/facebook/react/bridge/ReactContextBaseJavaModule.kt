// Stand-in for React Native's ReactContextBaseJavaModule (the real react-android AAR can't load on this
// JVM host).
package com.facebook.react.bridge

/** A native module made for the host's context. */
abstract class ReactContextBaseJavaModule(reactContext: ReactApplicationContext) : NativeModule
