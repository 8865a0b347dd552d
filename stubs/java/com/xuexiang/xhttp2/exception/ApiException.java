// Stand-in for XHttp2's ApiException (not served by any registry): the failure handed to onError.
package com.xuexiang.xhttp2.exception;

public class ApiException extends Exception {
    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
