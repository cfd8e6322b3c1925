/*
 * Stand-in for React Native's host types, whose engine runs only on Android devices. With no
 * JavaScript engine, starting a component shows an empty root view tagged with its name; the
 * activity's events go to the packages.
 */
package com.facebook.react

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint

interface ReactApplication {
  val reactHost: ReactHost
}

interface ReactPackage {
  fun onHostResume(activity: Activity) {}
  fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {}
  fun onHostDestroy(activity: Activity) {}
}

class ReactHost(val packages: List<ReactPackage>) {
  fun start(activity: Activity, moduleName: String) = FrameLayout(activity).apply { tag = moduleName }
    .also { packages.forEach { it.onHostResume(activity) } }

  fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) =
    packages.forEach { it.onActivityResult(activity, requestCode, resultCode, data) }

  fun onHostDestroy(activity: Activity) = packages.forEach { it.onHostDestroy(activity) }

  /**
   * Always false here, so Back falls through to the activity's default; React Native's host sends
   * Back to JavaScript and reports it handled while an instance runs.
   */
  fun onBackPressed() = false
}

open class ReactActivityDelegate(private val activity: Activity?, private val mainComponentName: String?) {
  private val reactHost get() = (activity!!.application as ReactApplication).reactHost

  open fun onCreate(savedInstanceState: Bundle?) = activity!!.setContentView(reactHost.start(activity, mainComponentName!!))

  open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
    reactHost.onActivityResult(activity!!, requestCode, resultCode, data)

  open fun onDestroy() = reactHost.onHostDestroy(activity!!)

  open fun onBackPressed() = reactHost.onBackPressed()
}

object ReactNativeApplicationEntryPoint {
  fun loadReactNative(context: Context) {
    DefaultNewArchitectureEntryPoint.fabricEnabled = true
  }
}
