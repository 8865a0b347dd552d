// Stand-in for XHttp2 (com.xuexiang:XHttp2, not served by any registry): entry point for GET and
// POST requests; needs no init. The requests run over one shared okhttp3 client.
package com.xuexiang.xhttp2;

import com.xuexiang.xhttp2.request.GetRequest;
import com.xuexiang.xhttp2.request.PostRequest;

public class XHttp {
    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
