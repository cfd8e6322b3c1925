/* What React Native's autolinking generates for this app: its packages. */
package com.facebook.react

import android.app.Application
import expo.modules.ExpoModulesPackage

class PackageList(application: Application) {
  val packages: ArrayList<ReactPackage> get() = arrayListOf(ExpoModulesPackage())
}
