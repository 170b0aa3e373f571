/*
 * Holds state shared by uploader implementations: a map from route key to LogProducerClient, plus
 * a common model and a business model that the update methods replace wholesale. Subclasses
 * register clients through setClient, which destroys any client already stored under the same key.
 * Subclasses also implement uploadPackage, which picks a client by the content's eventType value.
 * getLogFromMap turns a content map into a Log, layering the content over the common model.
 */
package com.ixterel.ms_data_sensor;

import android.content.Context;

import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerClient;

import java.util.HashMap;
import java.util.Map;

public abstract class MsDataSensorUploader {
    /**
     * Key in the content map whose value selects the client; the four strings below are the values
     * it can take and the keys of clientMap.
     */
    final String eventType = "eventType";
    final String businessClient = "businessClient";
    final String logClient = "logClient";
    final String appletBizClient = "appletBizClient";
    final String webJsBizClient = "webJsBizClient";
    /**
     * Empty until init registers clients, so getClient returns null before then.
     */
    protected final Map<String, LogProducerClient> clientMap = new HashMap<>();
    // 公共模型，有些上报，可能所有的请求都有的参数，放在这里
    private final Map<String ,String> commonModel = new HashMap<>();
    // 业务模型，业务类上报时会合并进日志的参数，放在这里
    private final Map<String ,String> businessModel = new HashMap<>();

    abstract public void uploadPackage(Map<String, String> content);

    public void updateLocalCommonModel(Map<String, String> model) {
        // Clear runs before putAll, so a null argument makes putAll throw and leaves the model
        // empty.
        commonModel.clear();
        commonModel.putAll(model);
    }

    public void updateLocalBusinessCommonModel(Map<String, String> model) {
        businessModel.clear();
        businessModel.putAll(model);
    }

    public LogProducerClient getClient(String eventType) {
        return clientMap.get(eventType);
    }

    public Map<String, String> getCommonModel() {
        return commonModel;
    }

    /**
     * Returns the live map rather than a copy, so a caller that modifies it changes every later
     * upload.
     */
    public Map<String, String> getBusinessModel() {
        return businessModel;
    }

    protected void setBusinessClient(LogProducerClient client) {
        setClient(businessClient, client);
    }

    protected void setLogClient(LogProducerClient client) {
        setClient(logClient, client);
    }

    protected void setAppletBizClient(LogProducerClient client) {
        setClient(appletBizClient, client);
    }

    protected void setWebJsBizClient(LogProducerClient client) {
        setClient(webJsBizClient, client);
    }

    protected void setClient(String eventType, LogProducerClient client) {
        // put returns the value it replaced, and that producer is shut down, so a second init
        // leaves one producer per route.
        LogProducerClient previous = clientMap.put(eventType, client);
        if (previous != null) {
            previous.destroyLogProducer();
        }
    }

    /**
     * The common model's entries come first; every content entry then becomes a log field, replacing a
     * same-named common one, including the eventType routing key itself.
     */
    public Log getLogFromMap(Map<String, String> content) {
        Log log = new Log();
        // The business model is not added here; only uploadAppletBizPackage and uploadH5BizPackage
        // merge it, before this runs.
        for (Map.Entry<String, String> entry : commonModel.entrySet()) {
            log.putContent(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, String> entry : content.entrySet()) {
            log.putContent(entry.getKey(), entry.getValue());
        }
        return log;
    }

    abstract public void init(Context context, boolean canUseFileCache, String endpoint, String project, String logStore, String devLogStore, String appletBizLogStore, String webJsBizLogStore, String accessKeyId, String accessKeySecret);
}
