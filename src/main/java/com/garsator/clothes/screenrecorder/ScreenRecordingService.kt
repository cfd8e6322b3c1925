/*
 * Records the screen for ScreenRecorderModule. Started with the consent result, it runs in the
 * foreground, turns the consent into a MediaProjection and mirrors the screen through a
 * VirtualDisplay onto a MediaRecorder that writes an .mp4 in cacheDir, then reports through
 * onStarted. A recording that it ends by itself is kept as the finished file until it is taken.
 */
package com.garsator.clothes.screenrecorder

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.MediaRecorder
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.IBinder
import java.io.File

class ScreenRecordingService : Service() {

  private var projection: MediaProjection? = null
  private var recorder: MediaRecorder? = null
  private var display: VirtualDisplay? = null
  private var file: File? = null

  override fun onBind(intent: Intent?): IBinder? = null

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    try {
      startInForeground()
      val manager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
      val projection = manager.getMediaProjection(intent!!.getIntExtra("resultCode", 0), intent.getParcelableExtra("data")!!)
        ?: error("consent gave no projection")
      this.projection = projection
      // Android 14 refuses capture from a projection with no callback.
      projection.registerCallback(object : MediaProjection.Callback() {
        override fun onStop() { stopRecording(false) }
      }, null)
      val metrics = resources.displayMetrics
      val out = File(cacheDir, "screen-${System.currentTimeMillis()}.mp4").also { file = it }
      val recorder = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(this) else MediaRecorder()).also { this.recorder = it }.apply {
        setVideoSource(MediaRecorder.VideoSource.SURFACE)
        setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        setVideoEncoder(MediaRecorder.VideoEncoder.H264)
        setVideoSize(metrics.widthPixels, metrics.heightPixels)
        setOutputFile(out.path)
        prepare()
      }
      display = projection.createVirtualDisplay("ScreenRecorder", metrics.widthPixels, metrics.heightPixels,
        metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.surface, null, null)
      recorder.start()
      instance = this
      report(null)
    } catch (e: Exception) {
      release()
      file?.delete()
      stopSelf()
      report(e)
    }
    return START_NOT_STICKY
  }

  /** The notification channel comes from O, the media projection type from Q. */
  private fun startInForeground() {
    val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      getSystemService(NotificationManager::class.java)!!
        .createNotificationChannel(NotificationChannel(CHANNEL, "Screen recording", NotificationManager.IMPORTANCE_LOW))
      Notification.Builder(this, CHANNEL)
    } else {
      Notification.Builder(this)
    }
    val notification = builder.setSmallIcon(android.R.drawable.presence_video_online).setContentTitle("Recording the screen").build()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
    } else {
      startForeground(1, notification)
    }
  }

  /**
   * Ends the recording and returns its file, or null when nothing was recorded or it was already
   * stopped. Unless [collect], the file is kept for [takeFinished].
   */
  fun stopRecording(collect: Boolean): File? {
    val recorder = recorder ?: return null
    // MediaRecorder.stop throws when it got no frames.
    val out = try {
      recorder.stop()
      file
    } catch (e: RuntimeException) {
      file?.delete()
      null
    }
    release()
    instance = null
    stopSelf()
    if (!collect) finished = out
    return out
  }

  override fun onDestroy() {
    stopRecording(false)
    super.onDestroy()
  }

  /** The recorder is cleared first, so the projection's onStop finds nothing left to stop. */
  private fun release() {
    recorder?.release()
    recorder = null
    display?.release()
    display = null
    projection?.stop()
    projection = null
  }

  companion object {
    private const val CHANNEL = "screen_recording"

    /** The service while it records, else null. */
    @Volatile
    var instance: ScreenRecordingService? = null
      private set

    /** Told once: null when recording started, else the error that stopped it. */
    @Volatile
    var onStarted: ((Throwable?) -> Unit)? = null

    private var finished: File? = null

    /** Hands over, once, a file that the service finished by itself. */
    @Synchronized
    fun takeFinished(): File? = finished.also { finished = null }

    /** Drops and deletes a finished file that was never collected. */
    fun discardFinished() {
      takeFinished()?.delete()
    }

    private fun report(error: Throwable?) {
      onStarted.also { onStarted = null }?.invoke(error)
    }
  }
}
