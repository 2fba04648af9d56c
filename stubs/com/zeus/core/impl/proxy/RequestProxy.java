/* Stand-in for the Zeus core, the SDK that loads this plug-in and cannot be had here: only the members the plug-in calls. */
package com.zeus.core.impl.proxy;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.net.RequestCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class RequestProxy {
    /** POSTs the JSON body off the main thread; the answer comes back on the main thread. */
    public static void sendPostRequest(final String url, final String body, final RequestCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String answer;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                    code = connection.getResponseCode();
                    InputStream in = code / 100 == 2 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    if (in != null) {
                        try (InputStream input = in) {
                            byte[] buffer = new byte[4096];
                            for (int n; (n = input.read(buffer)) != -1; ) {
                                bytes.write(buffer, 0, n);
                            }
                        }
                    }
                    answer = bytes.toString("UTF-8");
                    connection.disconnect();
                } catch (Exception e) {
                    answer = e.toString();
                }
                final int status = code;
                final String data = answer;
                ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (status / 100 == 2) {
                            callback.onSuccess(data);
                        } else {
                            callback.onFailed(status, data);
                        }
                    }
                });
            }
        }).start();
    }
}
