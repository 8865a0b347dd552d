// Stand-in for XHttp2's CallBack (not served by any registry). All methods run on the main thread:
// onStart, then onSuccess followed by onCompleted, or onError.
package com.xuexiang.xhttp2.callback;

import com.xuexiang.xhttp2.exception.ApiException;

public abstract class CallBack<T> {
    public abstract void onStart();

    public abstract void onSuccess(T response) throws Throwable;

    public abstract void onError(ApiException e);

    public abstract void onCompleted();
}
