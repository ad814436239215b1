// Stand-in for React Native's ReactApplicationContext (the real react-android AAR can't load on this
// JVM host).
package com.facebook.react.bridge

import android.content.Context

class ReactApplicationContext(context: Context) : ReactContext(context)
