// Stand-in for the Douyin open SDK, a sign-in and share service, and the Douyin app behind it (see README).
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinOpenApiFactory {
    private static String clientKey;

    /** Succeeds for a non-empty client key. */
    public static boolean init(DouYinOpenConfig config) {
        clientKey = TextUtils.isEmpty(config.clientKey) ? null : config.clientKey;
        return clientKey != null;
    }

    /** Null until init has succeeded. */
    public static DouYinOpenApi create(Activity activity) {
        return clientKey == null ? null : new DouYinOpenApi(activity, clientKey);
    }
}
