// Stand-in for the Douyin open SDK, a sign-in and share service, and the Douyin app behind it (see README).
// A request starts Douyin's activity with the request's public fields as extras (a nested object's
// under "field.") and its kind under "type"; Douyin answers by starting the caller's entry activity
// with the kind and the response's fields as extras, which handleIntent reads.
package com.bytedance.sdk.open.douyin.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.ShareToContact;
import com.bytedance.sdk.open.douyin.model.OpenRecord;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class DouYinOpenApi {
    public static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";

    private final Activity activity;
    private final String clientKey;

    public DouYinOpenApi(Activity activity, String clientKey) {
        this.activity = activity;
        this.clientKey = clientKey;
    }

    public boolean authorize(Authorization.Request request) {
        return send(request);
    }

    public boolean share(Share.Request request) {
        return send(request);
    }

    public boolean shareToContacts(ShareToContact.Request request) {
        return send(request);
    }

    public boolean openRecordPage(OpenRecord.Request request) {
        return send(request);
    }

    public boolean isAppInstalled() {
        try {
            activity.getPackageManager().getPackageInfo(DOUYIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Here only the installation and the Android version are checked. The real SDK also asks
     * whether the installed Douyin version supports sharing through a FileProvider.
     */
    public boolean isShareSupportFileProvider() {
        return isAppInstalled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /** Hands Douyin's answer to handler.onResp, or the intent to onErrorIntent when it holds none. */
    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        BaseResp resp = extras == null ? null : newResponse(extras.getString("type"));
        try {
            if (resp == null) {
                throw new IllegalArgumentException("not a Douyin response");
            }
            for (Field field : resp.getClass().getFields()) {
                Object value = extras.get(field.getName());
                if (value != null) {
                    field.set(resp, value);
                }
            }
        } catch (IllegalArgumentException | IllegalAccessException e) {
            handler.onErrorIntent(intent);
            return false;
        }
        handler.onResp(resp);
        return true;
    }

    private static BaseResp newResponse(String type) {
        switch (String.valueOf(type)) {
            case "Authorization": return new Authorization.Response();
            case "Share": return new Share.Response();
            case "ShareToContact": return new ShareToContact.Response();
            case "OpenRecord": return new OpenRecord.Response();
            default: return null;
        }
    }

    private boolean send(BaseReq request) {
        if (!isAppInstalled()) {
            return false;
        }
        Bundle extras = new Bundle();
        extras.putString("type", request.getClass().getEnclosingClass().getSimpleName());
        extras.putString("clientKey", clientKey);
        putFields(request, extras, "");
        activity.startActivity(new Intent().setPackage(DOUYIN_PACKAGE).putExtras(extras));
        return true;
    }

    @SuppressWarnings("unchecked")
    private static void putFields(Object object, Bundle extras, String prefix) {
        for (Field field : object.getClass().getFields()) {
            Object value;
            try {
                value = field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            String key = prefix + field.getName();
            if (value instanceof String) {
                extras.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                extras.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                extras.putInt(key, (Integer) value);
            } else if (value instanceof ArrayList) {
                extras.putStringArrayList(key, (ArrayList<String>) value);
            } else if (value instanceof Bundle) {
                extras.putBundle(key, (Bundle) value);
            } else if (value != null) {
                putFields(value, extras, key + ".");
            }
        }
    }
}
