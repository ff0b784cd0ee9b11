/*
 * Each post starts a new thread, sends the form body, reads the whole response as a string and
 * delivers the outcome on the main looper. Any exception while connecting, writing or reading,
 * including an error status raised by getInputStream, becomes onFailure with a fixed message.
 */
package com.wjt.extralib.net.http;

import android.os.Handler;
import android.os.Looper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * HTTP 请求：在后台线程 POST 表单，结果回到主线程
 */
public class HttpRequester {

    /**
     * The handler is bound to the main looper whatever thread creates it, so callbacks are free to
     * update views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void post(final String url, final HttpParams params, final HttpCallback callback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    // Enabling output makes HttpURLConnection send the request as a POST.
                    conn.setDoOutput(true);
                    OutputStream out = conn.getOutputStream();
                    out.write(params.toString().getBytes("UTF-8"));
                    out.close();
                    // The \A delimiter matches only at the start of the input, so next() returns
                    // the whole body; an empty body has no token and becomes "".
                    Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
                    final String result = in.hasNext() ? in.next() : "";
                    in.close();
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            callback.onFailure(e, "网络连接失败，请稍后再试");
                        }
                    });
                }
            }
        }).start();
    }
}
