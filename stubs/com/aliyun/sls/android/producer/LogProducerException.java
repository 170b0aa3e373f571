// Working replacement for the Aliyun log service producer SDK (see README): each log is really sent, by a
// background sender, over HTTP to <endpoint>/logstores/<logStore>/track; no server answers in its place.
package com.aliyun.sls.android.producer;

public class LogProducerException extends Exception {
    public LogProducerException(String message) {
        super(message);
    }
}
