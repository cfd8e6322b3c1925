package com.garsator.clothes

import android.os.Build
import android.view.View
import com.facebook.react.common.ReleaseLevel
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

  private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

  @Test
  fun startShowsMainUnderAppTheme() {
    val activity = start()
    assertEquals(ReleaseLevel.STABLE, DefaultNewArchitectureEntryPoint.releaseLevel)
    assertTrue(DefaultNewArchitectureEntryPoint.fabricEnabled)
    // getThemeResId is not public API on Activity, so the test reaches it by reflection.
    assertEquals(R.style.AppTheme, ReflectionHelpers.callInstanceMethod<Int>(activity, "getThemeResId"))
    assertNotNull(activity.window.decorView.findViewWithTag<View>("main"))
  }

  @Test
  fun backFinishesOnSAndLater() {
    val activity = start()
    activity.onBackPressed()
    assertTrue(activity.isFinishing)
  }

  @Test
  fun backMovesRootTaskBackOnR() {
    val sdk = Build.VERSION.SDK_INT
    // SDK_INT is a static field shared by every test in the run, so the finally block puts the
    // real value back even when an assertion fails.
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
    try {
      val activity = start()
      activity.onBackPressed()
      // On R the activity must stay alive after Back instead of finishing.
      assertFalse(activity.isFinishing)
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
    }
  }
}
