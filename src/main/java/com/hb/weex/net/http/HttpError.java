/*
 * Groups two unchecked exceptions that wrap a cause: one for HTTP protocol failures and one for
 * network read or write failures.
 */
package com.hb.weex.net.http;

/**
 * 网络请求的运行时错误
 */
public class HttpError {

    /** HTTP 协议错误 */
    public static class HttpProtocolException extends RuntimeException {
        public HttpProtocolException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /** 网络读写错误 */
    public static class HttpIOException extends RuntimeException {
        public HttpIOException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
