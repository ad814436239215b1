// Stand-in for React Native's ReactMethod (the real react-android AAR can't load on this JVM host).
package com.facebook.react.bridge

/** Marks a native module method that JavaScript may call. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ReactMethod
