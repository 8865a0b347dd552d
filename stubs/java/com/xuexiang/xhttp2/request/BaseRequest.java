// Stand-in for XHttp2's request base (not served by any registry): headers, and execute, which sends
// the request for real over one shared okhttp3 client and answers on the main thread. A non-2xx
// answer, a network failure or an exception thrown by onSuccess goes to onError.
package com.xuexiang.xhttp2.request;

import android.os.Handler;
import android.os.Looper;

import com.xuexiang.xhttp2.callback.CallBack;
import com.xuexiang.xhttp2.exception.ApiException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    protected final Request.Builder request;

    BaseRequest(String url) {
        request = new Request.Builder().url(url);
    }

    /** A null value leaves the header out. */
    public BaseRequest headers(String name, String value) {
        if (value != null) {
            request.header(name, value);
        }
        return this;
    }

    /** The stand-in always hands the raw body to onSuccess, which is what keepJson(true) asks for. */
    public BaseRequest keepJson(boolean keepJson) {
        return this;
    }

    /**
     * Returns nothing here, while XHttp2's execute returns a Disposable that cancels the call.
     */
    public void execute(final CallBack<String> callback) {
        callback.onStart();
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final String body = response.body().string();
                    MAIN.post(() -> {
                        try {
                            callback.onSuccess(body);
                            callback.onCompleted();
                        } catch (Throwable t) {
                            callback.onError(new ApiException(t.getMessage(), t));
                        }
                    });
                } catch (IOException e) {
                    fail(callback, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(final CallBack<String> callback, final IOException e) {
        MAIN.post(() -> callback.onError(new ApiException(e.getMessage(), e)));
    }
}
