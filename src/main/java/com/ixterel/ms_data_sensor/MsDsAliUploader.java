/*
 * Concrete uploader built on the log producer library and used as a process-wide singleton. init
 * builds four LogProducerClients that share endpoint, project and keys and differ only in log
 * store. It registers them under the business, dev-log, applet and web-JS routes. The upload
 * helpers tag the content map with a route, and for the two biz routes also merge the business
 * model. Then uploadPackage looks up the client and queues the built Log. Exceptions in init and
 * uploadPackage are logged under TAG and not rethrown.
 */
package com.ixterel.ms_data_sensor;

import android.content.Context;
import android.util.Log;

import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;

import java.io.File;
import java.util.Map;

public class MsDsAliUploader extends MsDataSensorUploader {
    public static final String TAG = "MsDsAliUploader";
    /*------------------ singleton part ------------------ */
    private static final MsDsAliUploader sInstance = new MsDsAliUploader();
    private MsDsAliUploader() {
    }
    public static MsDsAliUploader getsInstance() {
        return sInstance;
    }

    /*------------------ 上传通用方法 ------------------ */
    public void uploadBusinessPackage(Map<String, String> content) {
        // Writes into the caller's map, so the map passed in must be mutable and keeps the added
        // eventType entry.
        content.put(eventType, businessClient);
        uploadPackage(content);
    }

    public void uploadDevPackage(Map<String, String> content) {
        content.put(eventType, logClient);
        uploadPackage(content);
    }

    public void uploadAppletBizPackage(Map<String, String> content) {
        content.put(eventType, appletBizClient);
        // Business model entries are applied after the route and the content, so they win over any
        // key of the same name, eventType included.
        content.putAll(getBusinessModel());
        uploadPackage(content);
    }

    public void uploadH5BizPackage(Map<String, String> content) {
        content.put(eventType, webJsBizClient);
        content.putAll(getBusinessModel());
        uploadPackage(content);
    }

    @Override
    public void init(Context context, boolean canUseFileCache, String endpoint, String project, String logStore, String devLogStore, String appletBizLogStore, String webJsBizLogStore, String accessKeyId, String accessKeySecret) {
        // One builder serves all four clients; only logStore changes between them, and each
        // buildConfig call makes a fresh config.
        LogClientBuilder logClientBuilder = new LogClientBuilder(
            endpoint,
            project,
            accessKeyId,
            accessKeySecret
        );
        try {
            // Clients are built and registered in order. If one step throws, the clients before it
            // stay registered and the later routes keep their old client or stay absent.
            setBusinessClient(logClientBuilder.setLogStore(logStore).buildConfig(context, canUseFileCache).build());
            setLogClient(logClientBuilder.setLogStore(devLogStore).buildConfig(context, canUseFileCache).build());
            setAppletBizClient(logClientBuilder.setLogStore(appletBizLogStore).buildConfig(context, canUseFileCache).build());
            setWebJsBizClient(logClientBuilder.setLogStore(webJsBizLogStore).buildConfig(context, canUseFileCache).build());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void uploadPackage(Map<String, String> content) {
        try {
            // A missing or unknown eventType yields a null client. The exception that follows is
            // caught below, so the log is dropped with only an error line.
            LogProducerClient client = getClient(content.get(eventType));
            client.addLog(getLogFromMap(content));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Holds the shared connection settings and produces one config and client per log store;
     * buildConfig must run before build, which uses the most recent config.
     */
    private static class LogClientBuilder {
        private LogProducerConfig config;
        private final String endPoint;
        private final String project;
        private final String accessKeyId;
        private final String accessKeySecret;
        /**
         * Empty until setLogStore is called.
         */
        private String logStore = "";

        private LogClientBuilder(
                String endPoint,
                String project,
                String accessKeyId,
                String accessKeySecret
        ) {
            this.endPoint = endPoint;
            this.project = project;
            this.accessKeyId = accessKeyId;
            this.accessKeySecret = accessKeySecret;
        }

        public LogClientBuilder setLogStore(String logStore) {
            this.logStore = logStore;
            return this;
        }

        public LogClientBuilder buildConfig(Context context, boolean canUseFileCache) throws LogProducerException {
            config = new LogProducerConfig(
                    context,
                    endPoint,
                    project,
                    logStore,
                    accessKeyId,
                    accessKeySecret
            );

            // 设置主题
            config.setTopic("czm");
            // 设置发送日志的大小为1M
            config.setPacketLogBytes(1024 * 1024);
            // 设置发送日志的条数为1024条
            config.setPacketLogCount(1024);
            // 设置发送日志的超时时间为3秒
            config.setPacketTimeout(3000);
            // 设置日志的缓存上限为64M
            config.setMaxBufferLimit(64 * 1024 * 1024);
            // 设置发送日志的并发个数为1
            config.setSendThreadCount(1);
            // 设置HTTP连接超时时间为10s
            config.setConnectTimeoutSec(10);
            // 设置HTTP发送日志超时时间为10s
            config.setSendTimeoutSec(10);
            // 设置在你销毁实例时最多等待flusher线程的时间为2s
            config.setDestroyFlusherWaitSec(2);
            // 设置在你销毁实例时最多等待sender线程的时间为2s
            config.setDestroySenderWaitSec(2);

            // 设置日志的压缩方式
            config.setCompressType(1);

            // 设置NTP时间偏移
            config.setNtpTimeOffset(3);
            // 设置日志的最大延迟时间为7天，单位是秒（7*24*60*60）
            config.setMaxLogDelayTime(604800);

            // 设置是否丢弃延迟日志
            config.setDropDelayLog(0);
            // 设置是否丢弃无权限日志
            config.setDropUnauthorizedLog(0);
            if(canUseFileCache) {
                // 开启本地文件缓存
                config.setPersistent(1);
                // File.separator is prefixed to the child name, so log store "dev" gives
                // cacheDir/dev_log_data.dat. That path is then created as a directory by mkdirs.
                File fileDirFile = new File(context.getCacheDir(), String.format("%s%s_log_data.dat", File.separator, logStore));if (!fileDirFile.exists()) {fileDirFile.mkdirs();}
                config.setPersistentFilePath(fileDirFile.getAbsolutePath());
                config.setPersistentForceFlush(0);
                config.setPersistentMaxFileCount(10);
                config.setPersistentMaxFileSize(1024 * 1024);
                // 设置最大缓存日志条数
                config.setPersistentMaxLogCount(64 * 1024);
            }
            return this;
        }
        
        public LogProducerClient build() throws LogProducerException {
            // Each call wraps the current config in a new client, so each client needs its own
            // buildConfig call first.
            return new LogProducerClient(config);
        }
    }
}
