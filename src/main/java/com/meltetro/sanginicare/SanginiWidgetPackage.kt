package com.meltetro.sanginicare

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/**
 * Hands the host the widget module, so JavaScript reaches it as NativeModules.SanginiWidgetModule.
 */
class SanginiWidgetPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(SanginiWidgetModule(reactContext))
    }
}
