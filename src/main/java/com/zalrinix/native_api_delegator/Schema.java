/*
 * Each API's setup calls serve once per method. It passes a lambda that wraps a fresh map and the
 * channel reply in that method's Result class, then calls the implementation. serve unpacks each
 * message, makes the call, and turns any Error or RuntimeException raised while unpacking or
 * during the synchronous call into an error reply. wrapError builds the code/message/details map
 * that every error reply carries, including the replies made by the Result classes and by
 * SystemManagerBridge. SchemaAssertions.assertionsOff is false, so every setup here keeps the
 * null-message check on.
 */
package com.zalrinix.native_api_delegator;

import android.util.Log;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host app's native APIs for Dart. Each API's setup answers "dev.flutter.pigeon.<Api>.<method>":
 * the message is the list of the call's arguments, one map of parameters; the reply is a map holding
 * "result", or "error" when the call failed. The <Method>Result classes make those replies.
 */
@SuppressWarnings("unchecked")
public class Schema {

    /**
     * The implementation completes this, possibly later, to answer the waiting message. The Result
     * classes shown put the value under "result" or wrapError's map under "error", then reply with
     * that map.
     */
    public interface Result<T> {
        void success(T result);

        void error(Throwable error);
    }

    /**
     * These model classes declare no members here, so they only give the Result type parameters
     * distinct types.
     */
    public static class FollowShootDraftOutputModel { }

    public static class DraftZipModel { }

    public static class TemplateModel { }

    public static class TemplateVideoModel { }

    public static class NativeCommonResponse { }

    public static class EditorAlbumResultModel { }

    public interface FollowShootDraftApi {
        void createFollowShootDraft(Map<String, Object> params, Result<FollowShootDraftOutputModel> result);

        /**
         * Passing null for api clears the handler on this channel instead of installing one.
         */
        static void setup(BinaryMessenger binaryMessenger, FollowShootDraftApi api) {
            serve(binaryMessenger, "FollowShootDraftApi.createFollowShootDraft", api, SchemaAssertions.assertionsOff,
                    (params, wrapped, reply) -> api.createFollowShootDraft(params, new CreateFollowShootDraftResult(wrapped, reply)));
        }
    }

    public interface HostDraftApi {
        void saveDraft(Map<String, Object> params, Result<String> result);

        void deleteDraft(Map<String, Object> params, Result<String> result);

        void zipDraft(Map<String, Object> params, Result<DraftZipModel> result);

        void unzipDraft(Map<String, Object> params, Result<String> result);

        static void setup(BinaryMessenger binaryMessenger, HostDraftApi api) {
            // There is one channel per method, and each lambda builds that method's own Result
            // class, so an answer goes only to the message that produced it.
            serve(binaryMessenger, "HostDraftApi.saveDraft", api, SchemaAssertions.assertionsOff,
                    (params, wrapped, reply) -> api.saveDraft(params, new SaveDraftResult(wrapped, reply)));
            serve(binaryMessenger, "HostDraftApi.deleteDraft", api, SchemaAssertions.assertionsOff,
                    (params, wrapped, reply) -> api.deleteDraft(params, new DeleteDraftResult(wrapped, reply)));
            serve(binaryMessenger, "HostDraftApi.zipDraft", api, SchemaAssertions.assertionsOff,
                    (params, wrapped, reply) -> api.zipDraft(params, new ZipDraftResult(wrapped, reply)));
            serve(binaryMessenger, "HostDraftApi.unzipDraft", api, SchemaAssertions.assertionsOff,
                    (params, wrapped, reply) -> api.unzipDraft(params, new UnzipDraftResult(wrapped, reply)));
        }
    }

    public interface TemplateApi {
        void getTemplates(Map<String, Object> params, Result<List<TemplateModel>> result);

        void downloadTemplate(Map<String, Object> params, Result<String> result);

        void useTemplate(Map<String, Object> params, Result<String> result);

        void getTemplateVideo(Map<String, Object> params, Result<TemplateVideoModel> result);

        static void setup(BinaryMessenger binaryMessenger, TemplateApi api) {
            // Each TemplateApi method has its own channel name, so Dart reaches each one
            // separately.
            serve(binaryMessenger, "TemplateApi.getTemplates", api, SchemaAssertions.assertionsOff,
                    (params, wrapped, reply) -> api.getTemplates(params, new GetTemplatesResult(wrapped, reply)));
            serve(binaryMessenger, "TemplateApi.downloadTemplate", api, SchemaAssertions.assertionsOff,
                    (params, wrapped, reply) -> api.downloadTemplate(params, new DownloadTemplateResult(wrapped, reply)));
            serve(binaryMessenger, "TemplateApi.useTemplate", api, SchemaAssertions.assertionsOff,
                    (params, wrapped, reply) -> api.useTemplate(params, new UseTemplateResult(wrapped, reply)));
            serve(binaryMessenger, "TemplateApi.getTemplateVideo", api, SchemaAssertions.assertionsOff,
                    (params, wrapped, reply) -> api.getTemplateVideo(params, new GetTemplateVideoResult(wrapped, reply)));
        }
    }

    public interface VideoEditorApi {
        void openEditor(Map<String, Object> params, Result<NativeCommonResponse> result);

        void exportVideo(Map<String, Object> params, Result<String> result);

        void openCamera(Map<String, Object> params, Result<NativeCommonResponse> result);

        void openPreview(Map<String, Object> params, Result<NativeCommonResponse> result);

        void closeEditor(Map<String, Object> params, Result<NativeCommonResponse> result);

        void selectAlbum(Map<String, Object> params, Result<List<EditorAlbumResultModel>> result);

        static void setup(BinaryMessenger binaryMessenger, VideoEditorApi api) {
            // The lambdas build a CloseEditorResult for closeEditor and a SelectAlbumResult for
            // selectAlbum, and so on, matching each method's Result type.
            serve(binaryMessenger, "VideoEditorApi.openEditor", api, SchemaAssertions.assertionsOff,
                    (params, wrapped, reply) -> api.openEditor(params, new OpenEditorResult(wrapped, reply)));
            serve(binaryMessenger, "VideoEditorApi.exportVideo", api, SchemaAssertions.assertionsOff,
                    (params, wrapped, reply) -> api.exportVideo(params, new ExportVideoResult(wrapped, reply)));
            serve(binaryMessenger, "VideoEditorApi.openCamera", api, SchemaAssertions.assertionsOff,
                    (params, wrapped, reply) -> api.openCamera(params, new OpenCameraResult(wrapped, reply)));
            serve(binaryMessenger, "VideoEditorApi.openPreview", api, SchemaAssertions.assertionsOff,
                    (params, wrapped, reply) -> api.openPreview(params, new OpenPreviewResult(wrapped, reply)));
            serve(binaryMessenger, "VideoEditorApi.closeEditor", api, SchemaAssertions.assertionsOff,
                    (params, wrapped, reply) -> api.closeEditor(params, new CloseEditorResult(wrapped, reply)));
            serve(binaryMessenger, "VideoEditorApi.selectAlbum", api, SchemaAssertions.assertionsOff,
                    (params, wrapped, reply) -> api.selectAlbum(params, new SelectAlbumResult(wrapped, reply)));
        }
    }

    public interface VideoEditorUtilsApi {
        void compressVideo(Map<String, Object> params, Result<String> result);

        static void setup(BinaryMessenger binaryMessenger, VideoEditorUtilsApi api) {
            // This is a single registration, since this API declares one method.
            serve(binaryMessenger, "VideoEditorUtilsApi.compressVideo", api, SchemaAssertions.assertionsOff,
                    (params, wrapped, reply) -> api.compressVideo(params, new CompressVideoResult(wrapped, reply)));
        }
    }

    /** Hands one call's parameters to the API, with the map and reply that its Result fills. */
    interface Call {
        /**
         * params is the first element of the message list, and wrapped is empty when run is
         * called.
         */
        void run(Map<String, Object> params, Map<String, Object> wrapped, BasicMessageChannel.Reply<Object> reply);
    }

    /** Answers "dev.flutter.pigeon.<name>" through call; a null api removes the handler. */
    static void serve(BinaryMessenger binaryMessenger, String name, Object api, boolean assertionsOff, Call call) {
        BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon." + name);
        // With no api, any earlier handler under this name is removed, and messages to it get no
        // answer from this code.
        if (api == null) {
            channel.setMessageHandler(null);
            return;
        }
        channel.setMessageHandler((message, reply) -> {
            // A new map is made per message, so replies to different calls never share entries.
            Map<String, Object> wrapped = new HashMap<>();
            try {
                List<Object> args = (List<Object>) message;
                // Since assertionsOff is false here, a null message raises AssertionError, which
                // the catch turns into an error reply. With the flag true, args.get(0) would throw
                // NullPointerException and take the same path.
                if (!assertionsOff && args == null) {
                    throw new AssertionError();
                }
                // Only the first list element is read. A message that is not a list, or whose
                // first element is not a map, throws ClassCastException, and exceptions thrown
                // synchronously by the API method land in the same catch.
                call.run((Map<String, Object>) args.get(0), wrapped, reply);
            } catch (Error | RuntimeException exception) {
                // This path fills the map and replies directly, without any Result object.
                wrapped.put("error", wrapError(exception));
                reply.reply(wrapped);
            }
        });
    }

    /**
     * For new IllegalStateException("x") this gives code "IllegalStateException", message
     * "java.lang.IllegalStateException: x", and details "Cause: null, Stacktrace: " followed by
     * the stack trace. A throwable with no cause prints its cause as "null".
     */
    static Map<String, Object> wrapError(Throwable exception) {
        Map<String, Object> errorMap = new HashMap<>();
        errorMap.put("message", exception.toString());
        errorMap.put("code", exception.getClass().getSimpleName());
        errorMap.put("details", "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
        return errorMap;
    }
}
