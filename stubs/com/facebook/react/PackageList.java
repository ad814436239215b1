// Stand-in for React Native's generated PackageList (the real react-android AAR can't load on this JVM host).
package com.facebook.react;

import android.app.Application;

import java.util.ArrayList;

/** The autolinked packages; this build links none, so the list starts empty. */
public class PackageList {
  public PackageList(Application application) {}

  public ArrayList<ReactPackage> getPackages() {
    return new ArrayList<>();
  }
}
