/* What Expo's autolinking generates for this app: its modules. */
package expo.modules

import com.garsator.clothes.screenrecorder.ScreenRecorderModule

class ExpoModulesPackageList {
  fun getModulesList() = listOf(ScreenRecorderModule::class.java)
}
