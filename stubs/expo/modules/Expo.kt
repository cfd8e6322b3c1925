/*
 * Stand-in for Expo's Android glue, which runs on React Native's device engine: the host factory,
 * the lifecycle dispatcher (no listener here), the delegate wrapper and the package that gives the
 * activity's events to the modules that ExpoModulesPackageList names.
 */
package expo.modules

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactHost
import com.facebook.react.ReactPackage
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.modules.OnActivityResultPayload

object ExpoReactHostFactory {
  fun getDefaultReactHost(context: Context, packageList: List<ReactPackage>) = ReactHost(packageList)
}

object ApplicationLifecycleDispatcher {
  fun onApplicationCreate(application: Application) {}
  fun onConfigurationChanged(application: Application, newConfig: Configuration) {}
}

/**
 * Only forwards each call to the wrapped delegate; Expo's wrapper also calls its packages'
 * activity lifecycle listeners around these calls.
 */
class ReactActivityDelegateWrapper(activity: Activity, isNewArchitectureEnabled: Boolean, private val delegate: ReactActivityDelegate) :
  ReactActivityDelegate(activity, null) {
  override fun onCreate(savedInstanceState: Bundle?) = delegate.onCreate(savedInstanceState)
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = delegate.onActivityResult(requestCode, resultCode, data)
  override fun onDestroy() = delegate.onDestroy()
  override fun onBackPressed() = delegate.onBackPressed()
}

class ExpoModulesPackage : ReactPackage {
  val appContext = AppContext(ExpoModulesPackageList().getModulesList())

  override fun onHostResume(activity: Activity) {
    appContext.reactContext = activity.applicationContext
    appContext.currentActivity = activity
  }

  override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) =
    appContext.modules.values.forEach { it.activityResult?.invoke(activity, OnActivityResultPayload(requestCode, resultCode, data)) }

  override fun onHostDestroy(activity: Activity) {
    appContext.currentActivity = null
    appContext.modules.values.forEach { it.activityDestroys?.invoke() }
  }
}
