// Stand-in for the Douyin open SDK, a sign-in and share service, and the Douyin app behind it (see README).
package com.bytedance.sdk.open.aweme.common.model;

public class BaseResp {
    public int errorCode;
    public String errorMsg;
}
