// Stand-in for the Douyin open SDK, a sign-in and share service, and the Douyin app behind it (see README).
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.base.AnchorObject;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.MicroAppInfo;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

import java.util.ArrayList;

public class Share {
    public static class Request extends BaseReq {
        public String mState;
        public boolean shareToPublish;
        public ArrayList<String> mHashTagList;
        public MediaContent mMediaContent;
        public MicroAppInfo mMicroAppInfo;
        public AnchorObject mAnchorInfo;
    }

    public static class Response extends BaseResp {
        public String state;
        public int subErrorCode;
    }
}
