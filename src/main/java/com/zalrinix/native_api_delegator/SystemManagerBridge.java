/*
 * Five system APIs are registered through Schema.serve on the same channel scheme, so their
 * messages are unpacked, dispatched and turned into error replies exactly as Schema's are. Each
 * setup passes a lambda that wraps the per-message map and reply in that method's Result class.
 * Error maps come from Schema.wrapError through this class's wrapError.
 */
package com.zalrinix.native_api_delegator;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.Map;

/**
 * The host app's system APIs for Dart, answered as Schema's are: "dev.flutter.pigeon.<Api>.<method>"
 * takes one map of parameters and replies with "result" or "error". The <Method>Result
 * classes make those replies.
 */
public class SystemManagerBridge {

    /**
     * InstallApkResult, EvaluateResult, OpenLiveResult and GetPlatformInfoResult implement this
     * interface, not Schema.Result, so their error path uses this class's wrapError.
     */
    public interface Result<T> {
        void success(T result);

        void error(Throwable error);
    }

    /**
     * It declares no members here and only types verifyFace's success value.
     */
    public static class TencentFaceVerifyResp { }

    public interface CzmApkApi {
        void installApk(Map<String, Object> params, Result<String> result);

        static void setup(BinaryMessenger binaryMessenger, CzmApkApi api) {
            // The null-message check follows SystemManagerBridgeAssertions.assertionsOff rather
            // than Schema's flag, but either way a null message ends in an error reply.
            Schema.serve(binaryMessenger, "CzmApkApi.installApk", api, SystemManagerBridgeAssertions.assertionsOff,
                    (params, wrapped, reply) -> api.installApk(params, new InstallApkResult(wrapped, reply)));
        }
    }

    public interface CzmEvaluateApi {
        void evaluate(Map<String, Object> params, Result<Boolean> result);

        static void setup(BinaryMessenger binaryMessenger, CzmEvaluateApi api) {
            Schema.serve(binaryMessenger, "CzmEvaluateApi.evaluate", api, SystemManagerBridgeAssertions.assertionsOff,
                    (params, wrapped, reply) -> api.evaluate(params, new EvaluateResult(wrapped, reply)));
        }
    }

    public interface CzmLiveApi {
        void openLive(Map<String, Object> params, Result<Boolean> result);

        static void setup(BinaryMessenger binaryMessenger, CzmLiveApi api) {
            Schema.serve(binaryMessenger, "CzmLiveApi.openLive", api, SystemManagerBridgeAssertions.assertionsOff,
                    (params, wrapped, reply) -> api.openLive(params, new OpenLiveResult(wrapped, reply)));
        }
    }

    public interface PlatformSystemApi {
        void getPlatformInfo(Map<String, Object> params, Result<String> result);

        static void setup(BinaryMessenger binaryMessenger, PlatformSystemApi api) {
            // A null api removes the handler for this channel, as in every setup here.
            Schema.serve(binaryMessenger, "PlatformSystemApi.getPlatformInfo", api, SystemManagerBridgeAssertions.assertionsOff,
                    (params, wrapped, reply) -> api.getPlatformInfo(params, new GetPlatformInfoResult(wrapped, reply)));
        }
    }

    public interface TencentFaceVerifyApi {
        void verifyFace(Map<String, Object> params, Result<TencentFaceVerifyResp> result);

        static void setup(BinaryMessenger binaryMessenger, TencentFaceVerifyApi api) {
            Schema.serve(binaryMessenger, "TencentFaceVerifyApi.verifyFace", api, SystemManagerBridgeAssertions.assertionsOff,
                    (params, wrapped, reply) -> api.verifyFace(params, new VerifyFaceResult(wrapped, reply)));
        }
    }

    /**
     * Delegating keeps the code, message and details keys the same as in Schema's error replies.
     */
    static Map<String, Object> wrapError(Throwable exception) {
        return Schema.wrapError(exception);
    }
}
