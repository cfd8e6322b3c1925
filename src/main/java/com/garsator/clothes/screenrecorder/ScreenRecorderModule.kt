/*
 * Exposes screen recording to JavaScript as start and stop calls. start claims a single pending
 * promise and opens the system consent dialog. The Activity result then either rejects that
 * promise or starts ScreenRecordingService, which settles it through the onStarted callback. stop
 * either stops the running service or returns a file it finished earlier. The pending promise is
 * shared by start, the result handler and activity destruction, and every access to it goes
 * through the module's lock.
 */
package com.garsator.clothes.screenrecorder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Build
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

/**
 * Screen recording on Android.
 *
 * Bridges the system screen-capture consent dialog (which has to be launched
 * from an Activity) with the [ScreenRecordingService] that actually records.
 *
 * Consent is handled here by listening for the Activity result (`ON_ACTIVITY_RESULT`)
 * and acting on it; the resulting projection data is handed to the service,
 * which owns the recording.
 */
class ScreenRecorderModule : Module() {

  /** The JS promise waiting on a consent result; one at a time. */
  private var pending: Promise? = null

  /**
   * Uses the same instance lock as the claim in start, so taking and claiming cannot interleave;
   * clearing the field means at most one caller settles the promise.
   */
  @Synchronized
  private fun takePending(): Promise? = pending.also { pending = null }

  override fun definition() = ModuleDefinition {
    Name("ScreenRecorder")
    Constants("available" to true)

    AsyncFunction("start") { promise: Promise ->
      val activity = appContext.currentActivity
      if (activity == null) {
        promise.reject("failed", "no activity", null)
        return@AsyncFunction
      }
      // The slot is claimed only when no consent is pending and no service is running; a second
      // start while either holds is rejected as busy.
      val claimed = synchronized(this@ScreenRecorderModule) {
        if (pending == null && ScreenRecordingService.instance == null) {
          pending = promise
          true
        } else {
          false
        }
      }
      if (!claimed) {
        promise.reject("busy", "already recording", null)
        return@AsyncFunction
      }
      // Drop a final the JS side never collected — this start supersedes it.
      ScreenRecordingService.discardFinished()
      val manager = activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
      // The promise is not settled here; the result handler, the service callback or activity
      // destruction settles it later.
      activity.startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CODE)
    }

    AsyncFunction("stop") { promise: Promise ->
      val service = ScreenRecordingService.instance
      if (service == null) {
        // Already stopped; hand back the finished file if there is one.
        val finished = ScreenRecordingService.takeFinished()
        if (finished == null) {
          promise.reject("not_recording", "not recording", null)
        } else {
          promise.resolve(Uri.fromFile(finished).toString())
        }
        return@AsyncFunction
      }
      // A null return means the recording produced no file, so the call is rejected.
      val finished = service.stopRecording(true)
      if (finished == null) {
        promise.reject("failed", "nothing was recorded", null)
      } else {
        promise.resolve(Uri.fromFile(finished).toString())
      }
    }

    // The consent dialog comes back as an Activity result. Hand the projection
    // to the service and settle the promise once it has started.
    OnActivityResult { _, payload ->
      if (payload.requestCode != REQUEST_CODE) return@OnActivityResult
      // A result with no waiting promise, for example after the activity was destroyed, is
      // ignored.
      val promise = takePending() ?: return@OnActivityResult

      val data = payload.data
      // A cancelled dialog returns RESULT_CANCELED, and consent also needs the projection data
      // Intent to forward to the service.
      val granted = payload.resultCode == Activity.RESULT_OK && data != null
      if (!granted) {
        promise.reject("denied", "screen capture refused", null)
        return@OnActivityResult
      }
      val context = appContext.reactContext
      if (context == null) {
        promise.reject("failed", "no context", null)
        return@OnActivityResult
      }

      // Called by the service once recording has started, or with the error that prevented it.
      ScreenRecordingService.onStarted = { error ->
        if (error == null) promise.resolve(null) else promise.reject("failed", error.message ?: "could not start", error)
      }

      // onStarted is assigned before the service starts, so the callback is in place when the
      // service reports.
      val intent = Intent(context, ScreenRecordingService::class.java)
        .putExtra("resultCode", payload.resultCode)
        .putExtra("data", data)
      // From Android O, a service started from the background must be started as a foreground
      // service.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        context.startForegroundService(intent)
      } else {
        context.startService(intent)
      }
    }

    // If the host Activity is destroyed while the consent dialog is up, reject
    // the pending promise so it does not stay unsettled.
    OnActivityDestroys {
      takePending()?.reject("failed", "activity destroyed before screen capture consent", null)
    }
  }

  companion object {
    /**
     * Matched in the result handler so that results for other requests are skipped.
     */
    private const val REQUEST_CODE = 24256
  }
}
