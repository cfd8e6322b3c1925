/* Stand-in for Expo's module DSL: a module's definition holds its name, constants and handlers. */
package expo.modules.kotlin.modules

import android.app.Activity
import android.content.Intent
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Promise

abstract class Module {
  lateinit var appContext: AppContext
  abstract fun definition(): ModuleDefinitionBuilder
}

class OnActivityResultPayload(val requestCode: Int, val resultCode: Int, val data: Intent?)

class ModuleDefinitionBuilder {
  var name = ""
  val constants = mutableMapOf<String, Any?>()
  val functions = mutableMapOf<String, (Promise) -> Unit>()
  var activityResult: ((Activity, OnActivityResultPayload) -> Unit)? = null
  var activityDestroys: (() -> Unit)? = null

  fun Name(name: String) { this.name = name }
  fun Constants(vararg constants: Pair<String, Any?>) { this.constants += constants }
  /**
   * The body gets only the promise, so functions here take no arguments from JavaScript, unlike
   * Expo's, which passes them.
   */
  fun AsyncFunction(name: String, body: (Promise) -> Unit) { functions[name] = body }
  fun OnActivityResult(body: (Activity, OnActivityResultPayload) -> Unit) { activityResult = body }
  fun OnActivityDestroys(body: () -> Unit) { activityDestroys = body }
}

fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit) = ModuleDefinitionBuilder().apply(block)
