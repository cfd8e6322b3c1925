/*
 * Hosts the React Native UI in a single Android activity. It applies the app theme and renders the
 * JavaScript component registered as "main" through a delegate wrapped for Expo modules, using the
 * new-architecture flag. On Android R and earlier, back press sends a root activity's task to the
 * background instead of finishing it.
 */
package com.garsator.clothes

import android.os.Build
import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import expo.modules.ReactActivityDelegateWrapper

class MainActivity : ReactActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    // Set the theme to AppTheme BEFORE onCreate.
    setTheme(R.style.AppTheme)
    // Passing null instead of savedInstanceState means no saved state from a previous instance is
    // handed to the superclass to restore.
    super.onCreate(null)
  }

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  override fun getMainComponentName(): String = "main"

  /**
   * Returns the instance of the [ReactActivityDelegate]. We use [DefaultReactActivityDelegate]
   * which allows you to enable New Architecture with a single boolean flags [fabricEnabled]
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate =
      ReactActivityDelegateWrapper(
              this,
              true,
              object : DefaultReactActivityDelegate(
                    this,
                    mainComponentName,
                    DefaultNewArchitectureEntryPoint.fabricEnabled
                  ) {})

  /**
   * Align the back button behavior with Android S where moving root activities to background instead of finishing activities.
   */
  override fun invokeDefaultOnBackPressed() {
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
      // moveTaskToBack(false) moves the task only when this is its root activity and returns false
      // otherwise, so non-root activities fall through to the default finish below.
      if (!moveTaskToBack(false)) {
        // For non-root activities, use the default implementation to finish them.
        super.invokeDefaultOnBackPressed()
      }
      return
    }

    // Use the default back button implementation on Android S and later.
    super.invokeDefaultOnBackPressed()
  }
}
