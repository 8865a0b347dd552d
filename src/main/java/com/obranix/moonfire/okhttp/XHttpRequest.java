/*
 * Wraps asynchronous HTTP calls behind one shared instance and a two-method callback interface.
 * postNormalRequests sends a JSON string through the OkHttpUtils builder, while postRequests,
 * postWithMemberToken and getRequest go through XHttp; postRequests adds token and area headers
 * read from SPUtils, and postWithMemberToken adds a token from SharedUtil. Every request hands its
 * outcome to onSuccessResponse or onFailedResponse, which post the callback onto the main-thread
 * handler, so callers can update the UI directly. A non-empty body counts as success and an empty
 * one as failure, whatever status the transport reported.
 */
package com.obranix.moonfire.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.util.SharedUtil;
import com.obranix.moonfire.util.StringUtils;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.callback.CallBack;
import com.xuexiang.xhttp2.exception.ApiException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import org.json.JSONException;

/**
 * Description 基于okhttp3的封装
 */

public class XHttpRequest {

    /**
     * volatile is what makes the double-checked locking in initClient work: without it another
     * thread could see a non-null reference to a half-built instance.
     */
    private static volatile XHttpRequest mInstance;
    private OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper, so every XCallBack method runs on the UI thread whichever thread
     * the HTTP library finishes on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 构造函数-可设置自定义OkHttpClient
     *
     * @param okHttpClient 自定义OkHttpClient
     */
    public XHttpRequest(OkHttpClient okHttpClient) {
        // A null argument, as getInstance always passes, falls back to a client with default
        // settings.
        if (okHttpClient == null) {
            //生成默认的OkHttpClient
            mOkHttpClient = new OkHttpClient();
        } else {
            mOkHttpClient = okHttpClient;
        }
    }

    public static XHttpRequest getInstance() {
        return initClient(null);
    }
    //初始化OkHttpClient，可自定义
    public static XHttpRequest initClient(OkHttpClient okHttpClient) {
        if (mInstance == null) {
            synchronized (XHttpRequest.class) {
                if (mInstance == null) {
                    mInstance = new XHttpRequest(okHttpClient);
                }
            }
        }
        return mInstance;
    }

    /**
     * 发送普通post（请求异步）
     *
     * @param url        请求地址
     * @param params     请求参数
     * @param callback   回调接口
     */
    public void postNormalRequests(final String url, final String params, final XCallBack callback) {

        // Sends params unchanged as the body with a JSON media type and no auth headers, unlike
        // postRequests and postWithMemberToken.
        OkHttpUtils
                .postString()
                .url(url)
                .tag(this)
                .content(params)
                .tag(this)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.d("请求失败=" + e.getMessage());
                        // Exception.getMessage can be null, in which case the caller's
                        // failedRequest receives null.
                        onFailedResponse(e.getMessage(), callback);
                        call.cancel();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // When the body is judged empty, the failure path gets the body itself as
                        // its message, not an explanation.
                        if (!StringUtils.isEmpty(response)) {
                            // onSuccessResponse only queues work on the main handler, so the log
                            // below is written without waiting for the callback.
                            onSuccessResponse(response, callback);
                            LogUtils.d("====================================网络请求[]," +
                                    "请求日志如下===================================\n\n传给服务器地址:" + url + "\n\n" + "传给服务器的参数:" +
                                    params + "\n\n" + "服务器返回的数据>" + response);

                        } else {
                            LogUtils.d("服务器返回数据---->", "====================================网络请求[]," +
                                    "请求日志如下===================================\n\n传给服务器地址:" + url + "\n\n" +
                                    "服务器返回的数据>" + response);
                            onFailedResponse(response, callback);
                        }


                    }

                });
    }


    /**
     * 发送post请求（异步），带token和area请求头
     *
     * @param url      请求地址
     * @param params   请求参数
     * @param callback 回调接口
     */

    public void postRequests(String url, String params, final XCallBack callback) {
        // Both values are read fresh on every call, so a token saved after login applies to the
        // next request without reinitialising anything.
        String memberToken = SPUtils.getInstance().getString("token");
        String areaId = SPUtils.getInstance().getString("area_id");
        // keepJson(true) keeps the body as the raw JSON string, which is what the emptiness check
        // and XCallBack.onResponse expect.
        XHttp.post(url).upJson(params).headers("token", memberToken)
                .headers("area", areaId).keepJson(true).execute(new CallBack<String>() {
            // onStart and onCompleted are empty; only onSuccess and onError reach the caller.
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) throws Throwable {
                if (!StringUtils.isEmpty(response)) {
                    onSuccessResponse(response, callback);
                    LogUtils.e("====================================网络请求[]," +
                            "请求日志如下===================================\n\n传给服务器地址:" + url + "\n\n" + "传给服务器的参数:" +
                            params + "\n\n" + "服务器返回的数据>" + response);
                } else {
                    onFailedResponse(response, callback);
                }
            }

            @Override
            public void onError(ApiException e) {
                LogUtils.e("请求失败=" + e.getMessage());
                // Passes e.toString() rather than getMessage(), so the text includes the exception
                // class name as well as its message.
                onFailedResponse(e.toString(), callback);
            }

            @Override
            public void onCompleted() {
            }
        });
    }


    /**
     * 发送post请求（异步），带会员token请求头
     *
     * @param url      请求地址
     * @param params   请求参数
     * @param callback 回调接口
     */

    public void postWithMemberToken(final String url, final String params, final XCallBack callback) {
        // Token comes from SharedUtil rather than the SPUtils key used by postRequests, and no
        // area header is sent.
        String memberToken = SharedUtil.getToken();

        XHttp.post(url).upJson(params).keepJson(true).headers("token", memberToken).execute(new CallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) throws Throwable {
                if (!StringUtils.isEmpty(response)) {
                    onSuccessResponse(response, callback);
                } else {
                    onFailedResponse(response, callback);
                }
            }

            @Override
            public void onError(ApiException e) {
                LogUtils.e("请求失败=" + e.getMessage());
                onFailedResponse(e.getMessage(), callback);
            }

            @Override
            public void onCompleted() {
            }
        });
    }


    /**
     * 发送普通get请求（异步）
     *
     * @param url      请求地址
     * @param callback 回调接口
     */
    public void getRequest(final String url, final XCallBack callback) {

        // No headers or body; any query parameters must already be part of url.
        XHttp.get(url).keepJson(true).execute(new CallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) throws Throwable {
                if (!StringUtils.isEmpty(response)) {
                    onSuccessResponse(response, callback);
                } else {
                    onFailedResponse(response, callback);
                }
            }

            @Override
            public void onError(ApiException e) {
                LogUtils.e("请求失败=" + e.getMessage());
                onFailedResponse(e.toString(), callback);
            }

            @Override
            public void onCompleted() {
            }
        });

    }

    /**
     * With a null callback the result is dropped silently. Exceptions other than JSONException
     * thrown by onResponse are not caught here and surface on the main thread.
     */
    private void onSuccessResponse(final String result, final XCallBack callBack) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (callBack != null)
                    try {
                        callBack.onResponse(result);
                    } catch (JSONException e) {
                        // A JSONException thrown by the callback while parsing is passed on as a
                        // failure, so the caller is told.
                        e.printStackTrace();
                        callBack.failedRequest(e.getMessage());
                    }
            }
        });
    }

    /**
     * Same main-thread hand-off as onSuccessResponse; a null callback drops the message.
     */
    private void onFailedResponse(final String result, final XCallBack callBack) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (callBack != null)
                    callBack.failedRequest(result);
            }
        });
    }

    /**
     * onResponse receives a non-empty body; if it throws JSONException, failedRequest is then
     * called too, so one request can reach both methods.
     */
    public interface XCallBack {
        void onResponse(String result) throws JSONException;

        void failedRequest(String errMsg);
    }
}
