/* Stand-in for React Native's defaults: the release level and the flag that loading turns on. */
package com.facebook.react.defaults

import android.app.Activity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.common.ReleaseLevel

object DefaultNewArchitectureEntryPoint {
  lateinit var releaseLevel: ReleaseLevel
  var fabricEnabled = false
}

open class DefaultReactActivityDelegate(activity: Activity, mainComponentName: String, fabricEnabled: Boolean) :
  ReactActivityDelegate(activity, mainComponentName)
