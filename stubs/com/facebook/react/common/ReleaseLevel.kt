// Stand-in for React Native's ReleaseLevel (the real react-android AAR can't load on this JVM host).
package com.facebook.react.common

enum class ReleaseLevel {
  EXPERIMENTAL,
  CANARY,
  STABLE,
}
