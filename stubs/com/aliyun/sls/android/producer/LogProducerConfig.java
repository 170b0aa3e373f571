// Working replacement for the Aliyun log service producer SDK (see README): each log is really sent, by a
// background sender, over HTTP to <endpoint>/logstores/<logStore>/track; no server answers in its place.
package com.aliyun.sls.android.producer;

import android.content.Context;
import android.text.TextUtils;

public class LogProducerConfig {
    final String endpoint;
    final String project;
    final String logStore;
    String topic = "";
    int sendThreadCount = 1;
    int connectTimeoutSec = 10;
    int sendTimeoutSec = 15;

    public LogProducerConfig(Context context, String endpoint, String project, String logStore,
                             String accessKeyId, String accessKeySecret) throws LogProducerException {
        if (TextUtils.isEmpty(endpoint) || TextUtils.isEmpty(project) || TextUtils.isEmpty(logStore)) {
            throw new LogProducerException("endpoint, project and logStore must not be empty");
        }
        this.endpoint = endpoint;
        this.project = project;
        this.logStore = logStore;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setSendThreadCount(int sendThreadCount) {
        this.sendThreadCount = sendThreadCount;
    }

    public void setConnectTimeoutSec(int connectTimeoutSec) {
        this.connectTimeoutSec = connectTimeoutSec;
    }

    public void setSendTimeoutSec(int sendTimeoutSec) {
        this.sendTimeoutSec = sendTimeoutSec;
    }

    // Taken and not used by this replacement: it neither batches, compresses nor caches on disk.
    public void setPacketLogBytes(int bytes) { }
    public void setPacketLogCount(int count) { }
    public void setPacketTimeout(int millis) { }
    public void setMaxBufferLimit(int bytes) { }
    public void setDestroyFlusherWaitSec(int seconds) { }
    public void setDestroySenderWaitSec(int seconds) { }
    public void setCompressType(int type) { }
    public void setNtpTimeOffset(int seconds) { }
    public void setMaxLogDelayTime(int seconds) { }
    public void setDropDelayLog(int drop) { }
    public void setDropUnauthorizedLog(int drop) { }
    public void setPersistent(int persistent) { }
    public void setPersistentFilePath(String path) { }
    public void setPersistentForceFlush(int forceFlush) { }
    public void setPersistentMaxFileCount(int count) { }
    public void setPersistentMaxFileSize(int bytes) { }
    public void setPersistentMaxLogCount(int count) { }
}
