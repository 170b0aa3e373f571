// Stand-in for the Douyin open SDK, a sign-in and share service, and the Douyin app behind it (see README).
package com.bytedance.sdk.open.aweme.common.model;

import android.os.Bundle;

public class BaseReq {
    public Bundle extras;
}
