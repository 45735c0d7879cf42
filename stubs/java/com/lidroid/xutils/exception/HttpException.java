/* Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only what this app calls. */
package com.lidroid.xutils.exception;

/** A failed request of {@link com.lidroid.xutils.HttpUtils}: an I/O error or a non-2xx status. */
public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
