// Stand-in for XHttp2's PostRequest (not served by any registry): a POST with a JSON text body.
package com.xuexiang.xhttp2.request;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest {
    public PostRequest(String url) {
        super(url);
    }

    public PostRequest upJson(String json) {
        request.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
        return this;
    }
}
