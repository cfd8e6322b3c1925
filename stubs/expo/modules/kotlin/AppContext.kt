/*
 * Stand-in for Expo's module runtime, which JavaScript reaches through React Native's device
 * engine: the app context holds the modules by name and runs an async function with a promise.
 */
package expo.modules.kotlin

import android.app.Activity
import android.content.Context
import expo.modules.kotlin.modules.Module

interface Promise {
  fun resolve(value: Any?)
  fun reject(code: String, message: String?, cause: Throwable?)
}

class AppContext(modules: List<Class<out Module>>) {
  var currentActivity: Activity? = null
  var reactContext: Context? = null
  val modules = modules.map { it.getDeclaredConstructor().newInstance().also { m -> m.appContext = this }.definition() }
    .associateBy { it.name }

  fun call(module: String, function: String, promise: Promise) = modules.getValue(module).functions.getValue(function)(promise)
}
