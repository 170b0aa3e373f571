/*
 * Connects the host app's draft, template, video-editor and compression APIs to Dart, with results
 * that arrive asynchronously. Each setup registers one channel per method through serve. It passes
 * a lambda that calls the API with a freshly built Schema$<Api>$<n> Result holding that message's
 * reply map and Reply. serve takes the first element of the incoming list as the parameter map,
 * runs the lambda, and answers by itself only when something throws before the API method returns;
 * otherwise answering is left to the Result object. wrapError builds the error map for this class
 * and for SystemManagerBridge.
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
 * "result", or "error" when the call failed. The Schema$<Api>$<n> classes make those replies.
 */
@SuppressWarnings("unchecked")
public class Schema {

    /**
     * serve sends nothing after an API method returns normally, so any normal answer has to come
     * through the Result object built for that call.
     */
    public interface Result<T> {
        void success(T result);

        void error(Throwable error);
    }

    public static class FollowShootDraftOutputModel { }

    public static class DraftZipModel { }

    public static class TemplateModel { }

    public static class TemplateVideoModel { }

    public static class NativeCommonResponse { }

    public static class EditorAlbumResultModel { }

    public interface FollowShootDraftApi {
        void createFollowShootDraft(Map<String, Object> params, Result<FollowShootDraftOutputModel> result);

        static void setup(BinaryMessenger binaryMessenger, FollowShootDraftApi api) {
            // The channel becomes "dev.flutter.pigeon.FollowShootDraftApi.createFollowShootDraft".
            // Schema$2.$assertionsOff decides whether a null message list fails with
            // AssertionError or with NullPointerException; both are answered as "error".
            serve(binaryMessenger, "FollowShootDraftApi.createFollowShootDraft", api, Schema$2.$assertionsOff,
                    (params, wrapped, reply) -> api.createFollowShootDraft(params, new Schema$FollowShootDraftApi$1(wrapped, reply)));
        }
    }

    public interface HostDraftApi {
        void saveDraft(Map<String, Object> params, Result<String> result);

        void deleteDraft(Map<String, Object> params, Result<String> result);

        void zipDraft(Map<String, Object> params, Result<DraftZipModel> result);

        void unzipDraft(Map<String, Object> params, Result<String> result);

        static void setup(BinaryMessenger binaryMessenger, HostDraftApi api) {
            // Each method gets its own channel and its own Result class, $1 to $4 in the order
            // registered; a null api clears all four handlers.
            serve(binaryMessenger, "HostDraftApi.saveDraft", api, Schema$2.$assertionsOff,
                    (params, wrapped, reply) -> api.saveDraft(params, new Schema$HostDraftApi$1(wrapped, reply)));
            serve(binaryMessenger, "HostDraftApi.deleteDraft", api, Schema$2.$assertionsOff,
                    (params, wrapped, reply) -> api.deleteDraft(params, new Schema$HostDraftApi$2(wrapped, reply)));
            serve(binaryMessenger, "HostDraftApi.zipDraft", api, Schema$2.$assertionsOff,
                    (params, wrapped, reply) -> api.zipDraft(params, new Schema$HostDraftApi$3(wrapped, reply)));
            serve(binaryMessenger, "HostDraftApi.unzipDraft", api, Schema$2.$assertionsOff,
                    (params, wrapped, reply) -> api.unzipDraft(params, new Schema$HostDraftApi$4(wrapped, reply)));
        }
    }

    public interface TemplateApi {
        void getTemplates(Map<String, Object> params, Result<List<TemplateModel>> result);

        void downloadTemplate(Map<String, Object> params, Result<String> result);

        void useTemplate(Map<String, Object> params, Result<String> result);

        void getTemplateVideo(Map<String, Object> params, Result<TemplateVideoModel> result);

        static void setup(BinaryMessenger binaryMessenger, TemplateApi api) {
            serve(binaryMessenger, "TemplateApi.getTemplates", api, Schema$2.$assertionsOff,
                    (params, wrapped, reply) -> api.getTemplates(params, new Schema$TemplateApi$1(wrapped, reply)));
            serve(binaryMessenger, "TemplateApi.downloadTemplate", api, Schema$2.$assertionsOff,
                    (params, wrapped, reply) -> api.downloadTemplate(params, new Schema$TemplateApi$2(wrapped, reply)));
            serve(binaryMessenger, "TemplateApi.useTemplate", api, Schema$2.$assertionsOff,
                    (params, wrapped, reply) -> api.useTemplate(params, new Schema$TemplateApi$3(wrapped, reply)));
            serve(binaryMessenger, "TemplateApi.getTemplateVideo", api, Schema$2.$assertionsOff,
                    (params, wrapped, reply) -> api.getTemplateVideo(params, new Schema$TemplateApi$4(wrapped, reply)));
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
            // All six methods share serve's message shape: the parameters sit in the list's first
            // slot as a map, and a null first element reaches the API as null params.
            serve(binaryMessenger, "VideoEditorApi.openEditor", api, Schema$2.$assertionsOff,
                    (params, wrapped, reply) -> api.openEditor(params, new Schema$VideoEditorApi$1(wrapped, reply)));
            serve(binaryMessenger, "VideoEditorApi.exportVideo", api, Schema$2.$assertionsOff,
                    (params, wrapped, reply) -> api.exportVideo(params, new Schema$VideoEditorApi$2(wrapped, reply)));
            serve(binaryMessenger, "VideoEditorApi.openCamera", api, Schema$2.$assertionsOff,
                    (params, wrapped, reply) -> api.openCamera(params, new Schema$VideoEditorApi$3(wrapped, reply)));
            serve(binaryMessenger, "VideoEditorApi.openPreview", api, Schema$2.$assertionsOff,
                    (params, wrapped, reply) -> api.openPreview(params, new Schema$VideoEditorApi$4(wrapped, reply)));
            serve(binaryMessenger, "VideoEditorApi.closeEditor", api, Schema$2.$assertionsOff,
                    (params, wrapped, reply) -> api.closeEditor(params, new Schema$VideoEditorApi$5(wrapped, reply)));
            serve(binaryMessenger, "VideoEditorApi.selectAlbum", api, Schema$2.$assertionsOff,
                    (params, wrapped, reply) -> api.selectAlbum(params, new Schema$VideoEditorApi$6(wrapped, reply)));
        }
    }

    public interface VideoEditorUtilsApi {
        void compressVideo(Map<String, Object> params, Result<String> result);

        static void setup(BinaryMessenger binaryMessenger, VideoEditorUtilsApi api) {
            serve(binaryMessenger, "VideoEditorUtilsApi.compressVideo", api, Schema$2.$assertionsOff,
                    (params, wrapped, reply) -> api.compressVideo(params, new Schema$VideoEditorUtilsApi$1(wrapped, reply)));
        }
    }

    /** Hands one call's parameters to the API, with the map and reply that its Result fills. */
    interface Call {
        /**
         * Runs inside serve's try block, so a RuntimeException or Error thrown while the API
         * method is still running is answered as "error"; failures after it returns fall outside
         * that block.
         */
        void run(Map<String, Object> params, Map<String, Object> wrapped, BasicMessageChannel.Reply<Object> reply);
    }

    /** Answers "dev.flutter.pigeon.<name>" through call; a null api removes the handler. */
    static void serve(BinaryMessenger binaryMessenger, String name, Object api, boolean assertionsOff, Call call) {
        // name carries both the API and the method, e.g. "HostDraftApi.zipDraft" gives
        // "dev.flutter.pigeon.HostDraftApi.zipDraft".
        BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon." + name);
        // This is how setup(messenger, null) detaches an API: the handler of every one of its
        // methods is cleared.
        if (api == null) {
            channel.setMessageHandler(null);
            return;
        }
        channel.setMessageHandler((message, reply) -> {
            // A new map is made for each message and handed to the call, so calls still in flight
            // do not share it.
            Map<String, Object> wrapped = new HashMap<>();
            try {
                List<Object> args = (List<Object>) message;
                // With assertionsOff true, the check is skipped and a null list fails at args.get
                // with NullPointerException instead; the catch answers both cases.
                if (!assertionsOff && args == null) {
                    throw new AssertionError();
                }
                // The first element is cast to Map. Another type throws ClassCastException and an
                // empty list throws IndexOutOfBoundsException, while a null element passes through
                // as null params.
                call.run((Map<String, Object>) args.get(0), wrapped, reply);
            } catch (Error | RuntimeException exception) {
                // This is the only reply serve sends itself; it covers the casts, the null-list
                // check and anything the API method throws before returning.
                wrapped.put("error", wrapError(exception));
                reply.reply(wrapped);
            }
        });
    }

    /**
     * Shared with SystemManagerBridge. code is the simple class name, such as
     * "ClassCastException"; message is the toString(); details is the cause, printed as "null"
     * when there is none, followed by Log's stack trace.
     */
    static Map<String, Object> wrapError(Throwable exception) {
        Map<String, Object> errorMap = new HashMap<>();
        errorMap.put("message", exception.toString());
        errorMap.put("code", exception.getClass().getSimpleName());
        errorMap.put("details", "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
        return errorMap;
    }
}
