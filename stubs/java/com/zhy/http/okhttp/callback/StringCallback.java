// Stand-in for okhttputils 2.6 StringCallback (not served by any registry): receives the body as text
// or the failure, on the main thread; id is always 0.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
