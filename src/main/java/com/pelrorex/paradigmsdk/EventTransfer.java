/*
 * Queues tracked events in an EventStore, uploads them in batches over HTTPS, and asks a recall
 * endpoint for recommendations, with all network work done on one background thread. Callers use
 * enqueueEvent, scheduleFlush and requestRecommend, which only store data or post Message objects
 * with what codes 3 (flush) and 5 (recommendation) to the MessageWorker. Its WorkerHandler then
 * runs flushEvents or fetchRecommendations in order on the worker thread. The setters fill the
 * base URL, client token, scene id and user id that those requests put in their URLs, so they
 * should be called before work is queued.
 */
package com.pelrorex.paradigmsdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores tracked events, uploads them and requests recommendations on a background worker.
 */
class EventTransfer {
    /**
     * enqueueEvent adds events and flushEvents reads them while holding this store's monitor, so
     * the store also serves as the lock for the event queue.
     */
    public final com.pelrorex.paradigmsdk.EventStore eventStore;
    /**
     * Owns the single background thread, so flushes and recommendation requests run one at a time,
     * never on the caller's thread.
     */
    private final MessageWorker worker;
    private final Context context;
    /**
     * Starts empty, so a request built before setBaseUrl has a URL with no protocol; new URL then
     * throws MalformedURLException, which is an IOException.
     */
    private String baseUrl = "";
    /**
     * Keyed by application context, so every Activity or Service of one app shares one
     * EventTransfer.
     */
    private static final Map<Context, EventTransfer> instances = new HashMap<>();
    private String userId = "";
    private String clientToken = "";
    private String sceneId = "";

    EventTransfer(Context context, String packageName) {
        this.context = context;
        this.eventStore = new com.pelrorex.paradigmsdk.EventStore(this.context, packageName);
        this.worker = new MessageWorker();
    }

    /**
     * The caller's context is turned into its application context before lookup, and packageName
     * only matters on the first call for that context. Later calls return the existing instance
     * even if they pass another package name.
     */
    public static EventTransfer getInstance(Context context, String packageName) {
        synchronized (instances) {
            final Context appContext = context.getApplicationContext();
            EventTransfer instance;
            if (!instances.containsKey(appContext)) {
                instance = new EventTransfer(appContext, packageName);
                instances.put(appContext, instance);
            } else {
                instance = instances.get(appContext);
            }
            return instance;
        }
    }

    /**
     * Collects the "error" object of each entry in the response's "statuses" array; entries
     * without one are skipped. For example, {"statuses":[{"error":{"c":1}},{}]} gives "[{"c":1}]".
     * A missing or malformed array is logged, and whatever was collected before the failure is
     * kept.
     */
    private String extractErrors(JSONObject result) {
        final String OBJECTS_KEY = "statuses";
        final String ERROR_KEY = "error";
        JSONArray errors = new JSONArray();
        try {
            JSONArray objects = result.getJSONArray(OBJECTS_KEY);
            for (int i = 0; i < objects.length(); i++) {
                JSONObject object = objects.getJSONObject(i);
                if (!object.has(ERROR_KEY)) {
                    DebugLog.log("GGB.TransferMessages", "the json doesn't have key error");
                    continue;
                }
                errors.put(object.getJSONObject(ERROR_KEY));
            }
        } catch (JSONException ex) {
            DebugLog.log("GGB.TransferMessages", ex.toString());
        }
        // An empty string means no entry had an error, which flushEvents treats as full success.
        String errorsString = "";
        try {
            if (errors.length() > 0) {
                errorsString = errors.toString();
            }
        } catch (Exception exception) {
        }
        return errorsString;
    }

    /**
     * Uploads stored events batch by batch until the store is empty or a batch is kept for a later retry.
     */
    public void flushEvents() {
        try {
            // Without a ParadigmAPI instance there are no network rules to check, so nothing is
            // uploaded.
            ParadigmAPI ggbapi = null;
            try {
                ggbapi = ParadigmAPI.getInstance();
            } catch (Exception ex) {
                return;
            }
            if (null == ggbapi) {
                return;
            }
            try {
                if (!DebugLog.isNetworkConnected(this.context)) {
                    return;
                }
                if (!ggbapi.isNetworkAllowed(DebugLog.currentNetworkType(this.context))) {
                    return;
                }
            } catch (Exception ex) {
                // If the connectivity or network-type check itself throws, the failure is only
                // logged and the upload still goes ahead.
                try {
                    DebugLog.log("GGB.TransferMessages", ex.toString());
                } catch (Exception ignored) {
                    return;
                }
            }
            // Any positive start value works here; it only lets the loop run once before the first
            // removeEvents result replaces it.
            int batchSize = 100;
            while (true) {
                if (batchSize <= 0) {
                    break;
                }
                String[] events;
                // The read happens under the store lock, so it does not overlap with enqueueEvent
                // adding events.
                synchronized (this.eventStore) {
                    events = this.eventStore.readEvents(com.pelrorex.paradigmsdk.EventStore.EventType.EVENTS, 50, null);
                }
                // A null result means there is nothing stored to send, which ends the flush.
                if (null == events) {
                    break;
                }
                // Only the count left after removing a sent batch lets the loop continue
                batchSize = 0;
                // The token is passed back to removeEvents after a delivered upload, so only this
                // batch is deleted.
                String token = events[0];
                String rawMessage = events[1];
                DebugLog.log("GGB.TransferMessages", rawMessage);

                HttpsURLConnection connection;
                InputStream responseStream = null;
                // Starts true, and only two paths turn it false: an HTTP status of 300 or more
                // with an error body that is not JSON, and an IOException. A JSONException or any
                // other exception leaves it true, so the batch is still removed.
                boolean deleteEvents = true;

                try {
                    // The timestamp makes each upload URL unique; the token and version are fixed
                    // query parameters.
                    String endpointUrl = this.baseUrl + "/action/api/log?clientToken=" + this.clientToken
                            + "&version=3.0.0" + "&timestamp=" + System.currentTimeMillis();

                    URL url = new URL(endpointUrl);

                    connection = (HttpsURLConnection) url.openConnection();
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);

                    DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                    wr.write(rawMessage.getBytes("UTF-8"));
                    wr.flush();
                    wr.close();

                    final int responseCode = connection.getResponseCode();
                    // Statuses of 300 or more are read from getErrorStream, because getInputStream
                    // throws for those statuses.
                    if (responseCode >= 300) {
                        // A readable JSON error body still counts as delivered
                        boolean errorBodyRead = false;
                        try {
                            responseStream = connection.getErrorStream();
                            InputStreamReader inputStreamReader = new InputStreamReader(responseStream);
                            BufferedReader br = new BufferedReader(inputStreamReader);
                            StringBuilder builder = new StringBuilder();
                            String aux = "";
                            while ((aux = br.readLine()) != null) {
                                builder.append(aux).append('\n');
                            }
                            inputStreamReader.close();
                            br.close();

                            String sd = builder.toString();
                            DebugLog.log("GGB.TransferMessages", "response is: " + sd);
                            // Parsing only checks that the body is valid JSON; its contents are
                            // not used.
                            new JSONObject(sd);
                            DebugLog.log("GGB.TransferMessages", "sending data status code is " + Integer.toString(responseCode));
                            errorBodyRead = true;
                        } catch (Exception ex) {
                        }
                        // An unreadable or non-JSON error body keeps the batch stored and ends
                        // this flush, so it is retried on a later flush.
                        if (!errorBodyRead) {
                            deleteEvents = false;
                            DebugLog.trackLog(19, "FlushData", "数据发送失败，" + "sending data status code is " + Integer.toString(responseCode));
                            DebugLog.log("GGB.TransferMessages", "sending data status code is " + Integer.toString(responseCode));
                        }
                    } else {
                        responseStream = connection.getInputStream();

                        InputStreamReader inputStreamReader = new InputStreamReader(responseStream);
                        BufferedReader br = new BufferedReader(inputStreamReader);
                        StringBuilder builder = new StringBuilder();
                        String aux = "";
                        while ((aux = br.readLine()) != null) {
                            builder.append(aux).append('\n');
                        }
                        inputStreamReader.close();
                        br.close();

                        String sd = builder.toString();
                        DebugLog.log("GGB.TransferMessages", "response is: " + sd);

                        // A 2xx body that is not valid JSON throws a JSONException here, which
                        // still leads to the batch being removed.
                        JSONObject responseBody = new JSONObject(sd);
                        String errors = extractErrors(responseBody);
                        // Errors for single entries are logged and reported, but the batch is
                        // removed anyway, so those events are not sent again.
                        if (!TextUtils.isEmpty(errors)) {
                            deleteEvents = true;
                            DebugLog.log("GGB.TransferMessages", errors);
                            DebugLog.trackLog(19, "FlushData", "数据发送失败，" + errors);
                        } else {
                            Log.i("GGB.TransferMessages", url.toString());
                            DebugLog.trackLog(19, "FlushData", "数据发送成功，服务器已接收数据");
                        }
                    }
                } catch (IOException ex) {
                    // Network failures keep the batch and leave batchSize at 0, which ends the
                    // loop until the next scheduled flush.
                    deleteEvents = false;
                    Log.i("test", "IO Exception" + ex.getMessage());
                    DebugLog.log("GGB.TransferMessages", "IO Exception" + ex.getMessage());
                } catch (JSONException ex) {
                    DebugLog.log("GGB.TransferMessages", "Decoding response body error" + ex.getMessage());
                } catch (Exception ex) {
                    DebugLog.log("GGB.TransferMessages", ex.getMessage());
                } finally {
                    // Closes whichever stream was opened on any exit path, including when reading
                    // fails partway.
                    if (responseStream != null) {
                        try {
                            responseStream.close();
                        } catch (Exception ignored) {
                        }
                    }
                }

                if (deleteEvents) {
                    try {
                        // removeEvents returns the number of events still stored. With 0 left the
                        // loop stops, and with more it sends the next batch right away. If it
                        // throws, the flush stops.
                        batchSize = this.eventStore.removeEvents(token, com.pelrorex.paradigmsdk.EventStore.EventType.EVENTS);
                        DebugLog.log("GGB.TransferMessages",
                                String.format(Locale.CHINA, "Events flushed. [left = %d]", batchSize));
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Returns the response body, or an empty string when the status is 300 or more. Transport
     * errors are rethrown as a new IOException that keeps only the message, not the cause.
     */
    public static String postJson(String urlString, String json) throws IOException {
        String responseBody = "";
        InputStream responseStream = null;
        try {
            URL url = new URL(urlString);
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);

            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            wr.write(json.getBytes("UTF-8"));
            wr.flush();
            wr.close();

            int code = connection.getResponseCode();
            if (code >= 300) {
                return responseBody;
            }
            responseStream = connection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(responseStream);
            BufferedReader br = new BufferedReader(inputStreamReader);
            StringBuilder builder = new StringBuilder();
            String aux = "";
            while ((aux = br.readLine()) != null) {
                builder.append(aux).append('\n');
            }
            inputStreamReader.close();
            br.close();
            responseBody = builder.toString();
        } catch (IOException ex) {
            throw new IOException(ex.getMessage());
        } finally {
            if (responseStream != null) {
                try {
                    responseStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        return responseBody;
    }

    /**
     * Only posts a what-5 message carrying the request JSON; the HTTP call and the
     * handleRecommendations callback happen later on the worker thread.
     */
    public void requestRecommend(JSONObject json) {
        try {
            Message m = Message.obtain();
            m.what = 5;
            m.obj = json;
            this.worker.enqueue(m);
        } catch (Exception exception) {
        }
    }

    /**
     * Posts the request JSON to the recall endpoint with the current scene id, user id, a fresh
     * 10-character request id and a timestamp. It expects a top-level JSON array and turns each
     * element into a ParadigmRecomItem. Any failure returns null instead of a partial list.
     */
    private ArrayList<ParadigmRecomItem> fetchRecommendations(String json) {
        try {
            String urlString = this.baseUrl + "/api/v0/recom/recall" + "?sceneID=" + this.sceneId + "&requestID=" + DebugLog.randomString(10) +
                    "&userID=" + this.userId + "&timestamp=" + System.currentTimeMillis();

            String responseBody = postJson(urlString, json);
            if (null == responseBody) {
                return null;
            }

            ArrayList<ParadigmRecomItem> items = new ArrayList<>();
            try {
                // An empty body from a failed status is not a valid JSONArray, so it ends up as a
                // logged exception and a null return.
                JSONArray responseItems = new JSONArray(responseBody);
                for (int i = 0; i < responseItems.length(); i++) {
                    JSONObject item = responseItems.getJSONObject(i);
                    items.add(new ParadigmRecomItem(item));
                }
                return items;
            } catch (Exception ex) {
                DebugLog.log("GGB.TransferMessages", ex.toString());
            }
        } catch (IOException ex) {
            DebugLog.log("GGB.TransferMessages", "IO Exception" + ex.getMessage());
        } catch (Exception exception) {
        }
        return null;
    }

    /**
     * Posts an immediate flush message, which is not deduplicated like the delayed one in
     * enqueueEvent.
     */
    void scheduleFlush() {
        try {
            Message m = Message.obtain();
            m.what = 3;
            this.worker.enqueue(m);
        } catch (Exception exception) {
        }
    }

    /**
     * Stores the event, then decides whether to flush now or later from the queue size returned by
     * addEvent. With a bulk size of 100, a size of 101 flushes at once, while a size of 40
     * schedules a flush after the flush interval, or after 15000 ms if there is no ParadigmAPI
     * instance.
     */
    public void enqueueEvent(JSONObject json) {
        DebugLog.log("GGB.TransferMessages", "enqueuing message");
        try {
            synchronized (this.eventStore) {
                int queueSize = eventStore.addEvent(json, com.pelrorex.paradigmsdk.EventStore.EventType.EVENTS);
                DebugLog.log("GGB.TransferMessages", "add json finished");
                // A negative size means the store did not accept the event; it is logged, but a
                // flush is still scheduled below.
                if (queueSize < 0) {
                    DebugLog.log("GGB.TransferMessages", "failed to enqueue the event " + json);
                }

                DebugLog.log("GGB.TransferMessages", "running messages");
                Message m = Message.obtain();
                m.what = 3;

                // A result of -2 skips the threshold check and falls through to an immediate
                // flush. Other negative values go down the delayed path.
                if (-2 == queueSize) {
                    DebugLog.log("GGB.TransferMessages", "mWorker running message");
                } else {
                    ParadigmAPI ggbapi = ParadigmAPI.getInstance();
                    int maxEventsInQueue = ggbapi != null ? ggbapi.getFlushBulkSize() : 100;
                    // The comparison is strict, so a queue exactly at the bulk size still waits
                    // for the delayed flush.
                    boolean shouldFlush = queueSize > maxEventsInQueue;
                    if (!shouldFlush) {
                        int delay = ggbapi != null ? ggbapi.getFlushInterval() : 15 * 1000;
                        DebugLog.log("GGB.TransferMessages", "mWorker running message delayed");
                        // enqueueDelayed drops this message if a what-3 message is already
                        // pending, so a burst of events leads to at most one pending flush.
                        this.worker.enqueueDelayed(m, delay);
                        return;
                    }
                }
                this.worker.enqueue(m);
            }
        } catch (Exception exception) {
            DebugLog.log("GGB.TransferMessages", exception.toString());
        }
    }

    public void setClientToken(String token) {
        this.clientToken = token;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Wraps a Handler on its own HandlerThread. Both enqueue methods hold the same lock while
     * checking and using the handler, and they swallow any exception so callers are never
     * interrupted.
     */
    private class MessageWorker {
        private final Object lock = new Object();
        private Handler handler;

        public MessageWorker() {
            // The thread is started before its Looper is read, because getLooper blocks until a
            // started thread has prepared one.
            HandlerThread thread = new HandlerThread("com.pelrorex.ggb.android.sdk.TransferMessages.Worker", 1);
            thread.start();
            this.handler = new WorkerHandler(thread.getLooper());
        }

        /**
         * Sends without deduplication, so repeated calls can queue several flushes or
         * recommendation requests.
         */
        public void enqueue(Message msg) {
            try {
                synchronized (this.lock) {
                    if (null == handler) {
                        DebugLog.log("GGB.TransferMessages", "dead worker dropping a message: " + msg.what);
                    } else {
                        handler.sendMessage(msg);
                    }
                }
            } catch (Exception exception) {
            }
        }

        public void enqueueDelayed(Message msg, long delay) {
            try {
                synchronized (this.lock) {
                    String debugInfo = "";
                    if (null == handler) {
                        debugInfo = "Dead worker dropping a message: " + msg.what;
                    } else if (handler.hasMessages(msg.what)) {
                        return;
                    } else {
                        handler.sendMessageDelayed(msg, delay);
                        debugInfo = "sending message delayed";
                    }
                    DebugLog.log("GGB.TransferMessages", debugInfo);
                }
            } catch (Exception exception) {
            }
        }

        /**
         * Runs on the worker Looper, so each message is handled only after the previous one has
         * finished.
         */
        private class WorkerHandler extends Handler {
            public WorkerHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                try {
                    DebugLog.log("GGB.TransferMessages", "Handling messages");
                    // Messages are dropped without action while no ParadigmAPI instance exists;
                    // they are not re-queued.
                    ParadigmAPI ggbapi = ParadigmAPI.getInstance();
                    if (null == ggbapi) {
                        return;
                    }
                    if (msg.what == 3) {
                        flushEvents();
                        return;
                    }
                    if (msg.what == 5) {
                        try {
                            JSONObject message = (JSONObject) msg.obj;
                            final String json = message.toString();
                            ArrayList<ParadigmRecomItem> items = fetchRecommendations(json);
                            // items is null when the request or parsing failed, and it is passed
                            // on unchanged.
                            ggbapi.handleRecommendations(items);
                        } catch (Exception ex) {
                            DebugLog.log("GGB.TransferMessages", "Request Recommendation Failure:" + ex.getMessage());
                        }
                        return;
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

}
