// Working replacement for the Aliyun log service producer SDK (see README): each log is really sent, by a
// background sender, over HTTP to <endpoint>/logstores/<logStore>/track; no server answers in its place.
package com.aliyun.sls.android.producer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogProducerClient {
    private static final String TAG = "LogProducerClient";

    private final LogProducerConfig config;
    private final ExecutorService sender;

    public LogProducerClient(LogProducerConfig config) throws LogProducerException {
        this.config = config;
        sender = Executors.newFixedThreadPool(Math.max(1, config.sendThreadCount), runnable -> {
            Thread thread = new Thread(runnable, TAG);
            thread.setDaemon(true);
            return thread;
        });
    }

    /** Queues the log for the sender and returns without waiting. */
    public void addLog(Log log) {
        Map<String, String> content = new LinkedHashMap<>(log.content);
        sender.execute(() -> post(content));
    }

    /** Stops the sender once the logs already queued are sent. */
    public void destroyLogProducer() {
        sender.shutdown();
    }

    private void post(Map<String, String> content) {
        String endpoint = config.endpoint.contains("://") ? config.endpoint : "https://" + config.endpoint;
        try {
            byte[] body = new JSONObject()
                    .put("__topic__", config.topic)
                    .put("__logs__", new JSONArray().put(new JSONObject(content)))
                    .toString().getBytes(StandardCharsets.UTF_8);
            URL url = new URL(endpoint + "/logstores/" + config.logStore + "/track");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(config.connectTimeoutSec * 1000);
            connection.setReadTimeout(config.sendTimeoutSec * 1000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // Only the project header goes out, and this stub sends no credentials. The real SDK
            // signs its requests to the log service with the access key.
            connection.setRequestProperty("x-log-project", config.project);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            if (status >= 300) {
                android.util.Log.w(TAG, "the log service answered " + status);
            }
            connection.disconnect();
        } catch (IOException | JSONException e) {
            android.util.Log.e(TAG, "sending a log failed", e);
        }
    }
}
