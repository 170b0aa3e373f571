// Stand-in for the Douyin open SDK, a sign-in and share service, and the Douyin app behind it (see README).
package com.bytedance.sdk.open.aweme.authorize.model;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Authorization {
    public static class Request extends BaseReq {
        public String state;
        public String scope;
        public String optionalScope0;
        public String optionalScope1;
        public String redirectUri;
    }

    public static class Response extends BaseResp {
        public String state;
        public String authCode;
        public String grantedPermissions;
    }
}
