/*
 * Bridges Flutter and the Android uploader. On attach it opens the "ms_data_sensor" method channel
 * and handles each call by method name, passing the work to the shared MsDsAliUploader singleton.
 * Init builds the upload clients. The other three data calls pass their argument map straight
 * through, either for sending or for replacing the stored common or business model. Init and the
 * data calls reply success with an empty string even when the uploader throws, since failures are
 * only logged. Init must come before sends, because sending looks up clients that init creates.
 */
package com.ixterel.ms_data_sensor;

import android.content.Context;
import android.util.Log;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class MsDataSensorPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    /** 数据上报相关方法 */
    // 初始化方法
    public static String methodInit = "msDataSensorInit";
    // 数据传递的方法，按 eventType 交给对应的上报客户端
    public static String methodSendToNative = "_methodSendToNative";
    // 同步公共上报模型
    public static String methodSyncCommonModel = "methodSyncCommonModel";
    // 同步业务上报模型
    public static String methodSyncBusinessModel = "methodSyncBusinessModel";

    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private MethodChannel channel;

    /**
     * Application context from the binding, kept for init so the uploader can build configs and
     * reach the cache directory.
     */
    private Context context;

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        context = flutterPluginBinding.getApplicationContext();
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "ms_data_sensor");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Incoming names are compared with the static fields, so changing a field's value changes
        // which Dart method string is accepted.
        if(call.method.equals(methodInit)) {
            try {
                String endpoint = call.argument("endpoint");
                String project = call.argument("project");
                String logStore = call.argument("logStore");
                String devLogStore = call.argument("devLogStore");
                String appletBizLogStore = call.argument("appletBizLogStore");
                String webJsBizLogStore = call.argument("webJsBizLogStore");
                String accessKeyId = call.argument("accessKeyId");
                String accessKeySecret = call.argument("accessKeySecret");
                boolean canUseFileCache = false;
                try{
                    // When the argument is absent, call.argument returns null and unboxing it to
                    // boolean throws. The empty catch then keeps false, so file caching stays off
                    // unless Dart sends true.
                    canUseFileCache = call.argument("canUseFileCache");
                } catch (Exception e) {
                }

                // The string arguments are passed as they are, null when absent. Calling init
                // again replaces the earlier clients and destroys them.
                MsDsAliUploader.getsInstance().init(context, canUseFileCache, endpoint, project, logStore, devLogStore, appletBizLogStore, webJsBizLogStore, accessKeyId, accessKeySecret);
            } catch (Exception e) {
                Log.e(MsDsAliUploader.TAG, e.getMessage());
            }

            // The reply comes after the catch, so Dart sees success even when init failed.
            result.success("");
        } else if(call.method.equals(methodSendToNative)) {
            try {
                // The map must carry an "eventType" entry naming a client key such as "logClient".
                // Otherwise uploadPackage finds no client, logs an error and drops the entry.
                Map<String, String> logMap = call.arguments();
                MsDsAliUploader.getsInstance().uploadPackage(logMap);
            } catch (Exception e) {
                Log.e(MsDsAliUploader.TAG, e.getMessage());
            }

            result.success("");
        } else if(call.method.equals(methodSyncCommonModel)) {
            try {
                Map<String, String> logMap = call.arguments();
                // Replaces the whole common model rather than merging into it, so keys missing
                // from this map disappear from later logs.
                MsDsAliUploader.getsInstance().updateLocalCommonModel(logMap);
            } catch (Exception e) {
                Log.e(MsDsAliUploader.TAG, e.getMessage());
            }

            result.success("");
        } else if(call.method.equals(methodSyncBusinessModel)) {
            try {
                Map<String, String> logMap = call.arguments();
                MsDsAliUploader.getsInstance().updateLocalBusinessCommonModel(logMap);
            } catch (Exception e) {
                Log.e(MsDsAliUploader.TAG, e.getMessage());
            }

            result.success("");
        } else if (call.method.equals("test")) {
            // Replies with the string "test" and touches no uploader state.
            result.success("test");
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // Only removes the handler; the uploader singleton and its clients stay alive after
        // detach.
        channel.setMethodCallHandler(null);
    }
}
