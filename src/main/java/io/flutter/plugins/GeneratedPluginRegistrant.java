/*
 * Adds four plug-ins to the engine's registry in a fixed order. Each one sits in its own try
 * block, so an Exception while constructing or adding one is logged under TAG and the later ones
 * are still added.
 */
package io.flutter.plugins;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's Flutter plug-ins with the engine.
 */
public final class GeneratedPluginRegistrant {
  private static final String TAG = "GeneratedPluginRegistrant";

  public static void registerWith(FlutterEngine flutterEngine) {
    try {
      flutterEngine.getPlugins().add(new com.gallelor.fludy.FludyPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin fludy, com.gallelor.fludy.FludyPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.gallelor.flutter_video_utils.FlutterVideoUtilsPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin flutter_video_utils, com.gallelor.flutter_video_utils.FlutterVideoUtilsPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.ixterel.ms_data_sensor.MsDataSensorPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin ms_data_sensor, com.ixterel.ms_data_sensor.MsDataSensorPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.zalrinix.native_api_delegator.NativeApiDelegatorPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin native_api_delegator, com.zalrinix.native_api_delegator.NativeApiDelegatorPlugin", e);
    }
  }
}
