// Stand-in for the Douyin open SDK, a sign-in and share service, and the Douyin app behind it (see README).
package com.bytedance.sdk.open.douyin.model;

import com.bytedance.sdk.open.aweme.base.MicroAppInfo;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

import java.util.ArrayList;

public class OpenRecord {
    public static class Request extends BaseReq {
        public String mState;
        public ArrayList<String> mHashTagList;
        public MicroAppInfo mMicroAppInfo;
    }

    public static class Response extends BaseResp {
        public String state;
    }
}
