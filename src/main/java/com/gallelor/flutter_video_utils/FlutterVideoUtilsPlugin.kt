/*
 * Connects a Flutter method channel to native Android video work. Attaching to the engine
 * registers this plugin as the handler for the "flutter_video_utils" channel, and each call is
 * routed by method name. A merge runs on the calling thread and replies with destVideo. Audio
 * extraction runs on a new thread and posts its reply back to the main looper. A missing argument
 * gets an ERR_PARAMS error, while a failure in the work is logged and answered as a success
 * carrying null.
 */
package com.gallelor.flutter_video_utils

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/** FlutterVideoUtilsPlugin */
class FlutterVideoUtilsPlugin: FlutterPlugin, MethodCallHandler {

  companion object {
    /**
     * tag.
     */
    private const val TAG = "FlutterVideoUtilsPlugin"

    /**
     * 请求参数错误。
     */
    private const val ERR_PARAMS = "ERR_PARAMS"
  }

  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private lateinit var channel : MethodChannel

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_video_utils")
    channel.setMethodCallHandler(this)
  }

  /**
   * An unknown method name is answered with notImplemented, so the Dart side gets no result value.
   */
  override fun onMethodCall(call: MethodCall, result: Result) {
    when (call.method) {
      "mergeToVideo" -> this.mergeToVideo(call, result)
      "extractAudio" -> this.extractAudio(call, result)
      "getPlatformVersion" -> result.success("Android ${Build.VERSION.RELEASE}")
      else -> result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // This needs onAttachedToEngine to have run first, or reading the lateinit channel throws.
    channel.setMethodCallHandler(null)
  }

  /**
   * 将音频合并到视频中。在当前线程处理。
   */
  private fun mergeToVideo(call: MethodCall, result: Result) {
    val sourceVideo: String? = call.argument("sourceVideo")
    // Arguments are checked in order, so only the first missing one is reported. For example, if
    // sourceAudio and destVideo are both absent, the error names sourceAudio.
    if (sourceVideo == null) {
      result.error(ERR_PARAMS, "sourceVideo 不能为空", null)
      return
    }
    val sourceAudio: String? = call.argument("sourceAudio")
    if (sourceAudio == null) {
      result.error(ERR_PARAMS, "sourceAudio 不能为空", null)
      return
    }
    val destVideo: String? = call.argument("destVideo")
    if (destVideo == null) {
      result.error(ERR_PARAMS, "destVideo 不能为空", null)
      return
    }
    try {
      mergeVideoUsingMuxer(sourceVideo, sourceAudio, destVideo)
      result.success(destVideo)
    } catch (e: Exception) {
      Log.e(TAG, e.toString())
      // A failed merge still replies with success, so callers must treat a null path as failure.
      result.success(null)
    }
  }

  /**
   * 保存视频中的音频。在新线程中处理。
   */
  private fun extractAudio(call: MethodCall, result: Result) {
    val videoPath: String? = call.argument("videoPath")
    if (videoPath == null) {
      result.error(ERR_PARAMS, "videoPath 不能为空", null)
      return
    }
    val audioPath: String? = call.argument("audioPath")
    if (audioPath == null) {
      result.error(ERR_PARAMS, "audioPath 不能为空", null)
      return
    }
    try {
      // 新开一个线程提取音频，结果回到主线程答复。
      val mainHandler = Handler(Looper.getMainLooper())
      val thread = Thread {
        try {
          genVideoUsingMuxer(videoPath, audioPath, -1, -1, true, false);
          // The reply must be made on the main thread, so both outcomes are posted through
          // mainHandler instead of being sent from the worker.
          mainHandler.post { result.success(audioPath) }
        } catch (e: Exception) {
          Log.e(TAG, e.toString())
          mainHandler.post { result.success(null) }
        }
      }
      thread.start()
    } catch (e: Exception) {
      Log.e(TAG, e.toString())
      result.success(null)
    }
  }
}
