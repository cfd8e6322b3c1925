package com.garsator.clothes.screenrecorder

import android.app.Activity
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import com.garsator.clothes.MainActivity
import com.garsator.clothes.MainApplication
import expo.modules.ExpoModulesPackage
import expo.modules.kotlin.Promise
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreenRecorderModuleTest {

  /** What JavaScript gets back: "ok" and the value, or the rejection's code. */
  class JsPromise : Promise {
    /**
     * Stays null until the module settles the promise.
     */
    var result: String? = null
    override fun resolve(value: Any?) { result = "ok $value" }
    override fun reject(code: String, message: String?, cause: Throwable?) { result = code }
  }

  private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
  private val activity = controller.get()
  /**
   * The app's React host holds one package, ExpoModulesPackage, and its appContext holds the
   * modules by name.
   */
  private val expo = ((activity.application as MainApplication).reactHost.packages.single() as ExpoModulesPackage).appContext

  private fun call(function: String) = JsPromise().also { expo.call("ScreenRecorder", function, it) }

  private fun answer(resultCode: Int, data: Intent?) {
    val request = shadowOf(activity).nextStartedActivityForResult
    // Checks that the request code the module used when it started the consent activity is the one
    // it expects back.
    assertEquals(24256, request.requestCode)
    shadowOf(activity).receiveResult(request.intent, resultCode, data)
  }

  /** The system dialog's part: consent data that holds a projection. */
  private val consent = Intent().putExtras(Bundle().apply { putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", Binder()) })

  /**
   * Builds the service from the intent that the module started, then delivers one start command,
   * which runs onStartCommand and so reports through onStarted.
   */
  private fun runService() = Robolectric.buildService(ScreenRecordingService::class.java,
    shadowOf(activity.application).nextStartedService).create().startCommand(0, 1)

  @Test
  fun recordsBetweenStartAndStop() {
    assertEquals(true, expo.modules.getValue("ScreenRecorder").constants["available"])
    val start = call("start")
    // A second start while the first still waits for consent is rejected with "busy".
    assertEquals("busy", call("start").result)
    answer(Activity.RESULT_OK, consent)
    runService()
    // onStarted got null, so the first start resolves with null.
    assertEquals("ok null", start.result)
    // Stop resolves with a file URI that ends in .mp4.
    assertTrue(call("stop").result!!.matches(Regex("ok file:.*\\.mp4")))
    // Once stopped there is no recorder, so a second stop is rejected.
    assertEquals("not_recording", call("stop").result)
  }

  @Test
  fun refusedOrEmptyConsentRejectsStart() {
    val refused = call("start")
    answer(Activity.RESULT_CANCELED, null)
    assertEquals("denied", refused.result)
    val empty = call("start")
    // RESULT_OK with an intent that lacks the projection extra gets past consent, but the service
    // cannot start recording and reports the error, so start is rejected with "failed".
    answer(Activity.RESULT_OK, Intent())
    runService()
    assertEquals("failed", empty.result)
  }

  @Test
  fun serviceDestroyedWhileRecordingLeavesItsFileForStop() {
    call("start")
    answer(Activity.RESULT_OK, consent)
    // onDestroy calls stopRecording(false), which keeps the file for takeFinished, so a later stop
    // can still return it.
    runService().destroy()
    assertTrue(call("stop").result!!.matches(Regex("ok file:.*\\.mp4")))
  }

  @Test
  fun startFailsWithoutActivity() {
    val start = call("start")
    // Destroying the activity while consent is pending rejects that start, and with no current
    // activity a new start fails at once.
    controller.destroy()
    assertEquals("failed", start.result)
    assertEquals("failed", call("start").result)
  }
}
