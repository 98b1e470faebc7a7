/*
 * Each call follows a fixed order: collectFields clears the field map and runs putInputs again,
 * the request is built from the fields, and the shared OkHttp client enqueues it. When a response
 * comes, its body goes through filterOutput and then parseOutput on the OkHttp thread, and only
 * the listener callback is posted to the main thread. Because the fields are rebuilt on each call,
 * the same instance can be sent more than once.
 */
package com.qd.calrito.yueyi_android.utils.net;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One server call: subclasses name the host and path, put their fields in putInputs() and read
 * the answer in parseOutput(). The fields go as a form (multipart when one is a File) with post(),
 * or as a query string with get(). The listener is called on the main thread.
 */
public abstract class OneAPI {

    /**
     * One client shared by all subclasses; connects time out after 10 s and reads after 30 s, and
     * a timeout arrives in onFailure as an IOException.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * LinkedHashMap keeps the order of putInputs, so form parts and query parameters go out in the
     * order they were put; putting a key again replaces its earlier value.
     */
    private final Map<String, Object> fields = new LinkedHashMap<>();

    protected abstract String getHostname();

    protected abstract String getUrl();

    protected abstract void putInputs();

    protected abstract void parseOutput(String output) throws Exception;

    /**
     * Takes the part of the answer that parseOutput reads; the whole answer by default.
     */
    protected String filterOutput(String output) throws Exception {
        return output;
    }

    /**
     * A null value is left out.
     */
    protected void putField(String key, Object value) {
        if (value != null) {
            fields.put(key, value);
        }
    }

    public void post(APIListener listener) {
        collectFields();
        boolean multipart = false;
        // Any single File value switches the whole body to multipart, e.g. fields {id=7,
        // audio=File} are both sent as form-data parts.
        for (Object value : fields.values()) {
            multipart |= value instanceof File;
        }
        RequestBody body;
        if (multipart) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> field : fields.entrySet()) {
                if (field.getValue() instanceof File) {
                    File file = (File) field.getValue();
                    builder.addFormDataPart(field.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
                } else {
                    // Values that are not files are sent as their String.valueOf text, so an
                    // Integer 7 becomes "7".
                    builder.addFormDataPart(field.getKey(), String.valueOf(field.getValue()));
                }
            }
            body = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, Object> field : fields.entrySet()) {
                builder.add(field.getKey(), String.valueOf(field.getValue()));
            }
            body = builder.build();
        }
        call(new Request.Builder().url(getHostname() + getUrl()).post(body).build(), listener);
    }

    public void get(APIListener listener) {
        collectFields();
        // HttpUrl.parse returns null for a malformed or non-http(s) URL; that case reports error
        // -1 straight away on the caller's thread, without posting.
        HttpUrl url = HttpUrl.parse(getHostname() + getUrl());
        if (url == null) {
            listener.onError(-1, "bad url: " + getHostname() + getUrl());
            return;
        }
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            // addQueryParameter percent-encodes each key and value.
            builder.addQueryParameter(field.getKey(), String.valueOf(field.getValue()));
        }
        call(new Request.Builder().url(builder.build()).get().build(), listener);
    }

    private void collectFields() {
        // Clearing first drops the fields of the previous call before putInputs fills the map
        // again.
        fields.clear();
        putInputs();
    }

    private void call(Request request, APIListener listener) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures report code -1; String.valueOf turns a null message into
                // "null".
                mainHandler.post(() -> listener.onError(-1, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                try {
                    // A response body can be read only once, so it is read into a string here and
                    // the response is closed in finally.
                    String output = response.body().string();
                    // Any HTTP status is parsed; a non-2xx answer fails only if filterOutput or
                    // parseOutput throws, and it then reports the HTTP code with the exception
                    // message.
                    parseOutput(filterOutput(output));
                    // parseOutput has already run on the OkHttp thread, so whatever it set is in
                    // place before onSuccess runs on the main thread.
                    mainHandler.post(listener::onSuccess);
                } catch (Exception e) {
                    mainHandler.post(() -> listener.onError(code, String.valueOf(e.getMessage())));
                } finally {
                    response.close();
                }
            }
        });
    }
}
