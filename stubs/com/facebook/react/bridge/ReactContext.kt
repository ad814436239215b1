// Stand-in for React Native's ReactContext (the real react-android AAR can't load on this JVM host).
package com.facebook.react.bridge

import android.content.Context
import android.content.ContextWrapper

/** The host's context: the application context plus the native modules, by name. */
open class ReactContext(base: Context) : ContextWrapper(base) {
  private val nativeModules = LinkedHashMap<String, NativeModule>()

  internal fun addNativeModule(module: NativeModule) {
    nativeModules[module.getName()] = module
  }

  fun getNativeModule(moduleName: String): NativeModule? = nativeModules[moduleName]
}
