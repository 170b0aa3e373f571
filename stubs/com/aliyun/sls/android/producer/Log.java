// Working replacement for the Aliyun log service producer SDK (see README): each log is really sent, by a
// background sender, over HTTP to <endpoint>/logstores/<logStore>/track; no server answers in its place.
package com.aliyun.sls.android.producer;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {
    final Map<String, String> content = new LinkedHashMap<>();

    public void putContent(String key, String value) {
        content.put(key, value);
    }
}
