// Stand-in for the Flutter embedding, which hosts the plug-ins (see README): messages pass in-process as
// the Java objects sent, with no codec; no Dart, rendering or views.
package io.flutter.embedding.engine.plugins.activity;

public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
