// Stand-in for the Douyin open SDK, a sign-in and share service, and the Douyin app behind it (see README).
package com.bytedance.sdk.open.douyin.model;

public class ContactHtmlObject {
    public String html;
    public String title;
    public String discription;
    public String thumbUrl;
}
