// Stand-in for the Douyin open SDK, a sign-in and share service, and the Douyin app behind it (see README).
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public class MixObject implements IMediaObject {
    public ArrayList<String> mMediaPaths;
}
