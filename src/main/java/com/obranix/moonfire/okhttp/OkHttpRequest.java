/*
 * Posts JSON strings through OkHttpUtils and delivers each result to an XCallBack on the main
 * thread. A single process-wide instance is created lazily with double-checked locking. Only the
 * first initClient call takes effect; later calls return the existing instance and ignore their
 * argument. The two post methods differ in the token header, which is read from SharedUtil on each
 * call, and in the text passed to failedRequest on an error. A non-empty body goes to onResponse,
 * while an empty one is sent to failedRequest.
 */
package com.obranix.moonfire.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.LogUtils;
import com.obranix.moonfire.util.SharedUtil;
import com.obranix.moonfire.util.StringUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public class OkHttpRequest {
    /**
     * volatile makes the double-checked lock publish a fully constructed instance, so no thread
     * can see the reference before the constructor has finished.
     */
    private static volatile OkHttpRequest mInstance;
    private OkHttpClient mOkHttpClient;
    /**
     * The handler is bound to the main looper, so callbacks run on the UI thread whichever thread
     * OkHttpUtils reports from.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public OkHttpRequest(OkHttpClient okHttpClient) {
        if (okHttpClient == null) {
            this.mOkHttpClient = new OkHttpClient();
        } else {
            this.mOkHttpClient = okHttpClient;
        }
    }

    public static OkHttpRequest getInstance(){
       // Passing null means a first call to getInstance fixes a default OkHttpClient, and a later
       // initClient(custom) then returns that same instance.
       return  initClient(null);
    }

    public static OkHttpRequest initClient(OkHttpClient client) {
        if (mInstance == null) {
            synchronized (OkHttpRequest.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (mInstance == null) {
                    mInstance = new OkHttpRequest(client);
                }
            }
        }

        return mInstance;
    }

    public void postRequests(final String url, final String requestparams, final XCallBack callback) {
        try {
            OkHttpUtils
                    .postString()
                    .url(url)
                    .tag(this)
                    .content(requestparams)
                    .tag(this)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtils.d("请求失败=" + e.getMessage());
                            // failedRequest gets the exception's message here, which is null when
                            // the exception carries none.
                            onFailedResponse(e.getMessage(), callback);
                            call.cancel();

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Only a non-empty body counts as success, even if the HTTP call
                            // itself completed.
                            if (!StringUtils.isEmpty(response)) {
                                onSuccessResponse(response, callback);
                                LogUtils.d("====================================网络请求[]," +
                                        "请求日志如下===================================\n\n" +
                                        "传给服务器地址:" + url + "\n\n" +
                                        "传给服务器的参数:" + requestparams + "\n\n" +
                                        "服务器返回的数据>" + response );
                            } else {
                                LogUtils.d("服务器返回数据---->", "====================================网络请求[]," +
                                        "请求日志如下===================================\n\n" +
                                        "传给服务器地址:" + url + "\n\n" +
                                        "服务器返回的数据>" + response );
                                onFailedResponse(response, callback);
                            }
                        }
                    });

        } catch (NullPointerException e) {
            LogUtils.e("可能网络卡了，数据暂时无法获取");
            e.printStackTrace();
        }
    }

    public void postWithMemberToken(final String url, final String requestparams, final XCallBack callback) {
        try {
            // The token is read on every call, so a newly stored token is used without rebuilding
            // this instance.
            String memberToken = SharedUtil.getMemberToken();
            OkHttpUtils
                    .postString()
                    .url(url)
                    .tag(this)
                    .content(requestparams)
                    .addHeader("token",memberToken)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtils.d("请求失败=" + e.getMessage());
                            // Unlike postRequests, this passes the Call's string form to
                            // failedRequest instead of the exception text.
                            onFailedResponse(call.toString(), callback);
                            call.cancel();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (!StringUtils.isEmpty(response)) {
                                onSuccessResponse(response, callback);
                                LogUtils.d("服务器返回数据---->====================================网络请求[]," +
                                        "请求日志如下===================================\n\n" +
                                        "传给服务器地址:" + url + "\n\n" +
                                        "传给服务器的参数:" + requestparams + "\n\n" +
                                        "服务器返回的数据>" + response );
                            } else {
                                LogUtils.d("服务器返回数据---->====================================网络请求[]," +
                                        "请求日志如下===================================\n\n" +
                                        "传给服务器地址:" + url + "\n\n" +
                                        "服务器返回的数据>" + response);
                                onFailedResponse(response, callback);
                            }
                        }
                    });

        } catch (NullPointerException e) {
            LogUtils.e("可能网络卡了，数据无法获取");
            e.printStackTrace();
        }
    }


    public interface XCallBack {
        void onResponse(String body);

        void failedRequest(String errorInfo);
    }

    /**
     * Posting defers the callback until the main thread's current work has finished. A null
     * callback drops the result silently.
     */
    private void onSuccessResponse(final String result, final XCallBack callBack) {
        handler.post(() -> {
            if (callBack != null) {
                callBack.onResponse(result);
            }
        });
    }

    /**
     * Failures follow the same main-thread, null-tolerant path as successes, so callers never need
     * to switch threads themselves.
     */
    private void onFailedResponse(final String result, final XCallBack callBack) {
        handler.post(() -> {
            if (callBack != null) {
                callBack.failedRequest(result);
            }
        });
    }
}
