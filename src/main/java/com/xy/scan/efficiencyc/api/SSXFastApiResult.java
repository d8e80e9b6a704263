/*
 * Gson fills code, message and data from the JSON envelope. There are no setters, so absent fields
 * stay 0 or null.
 */
package com.xy.scan.efficiencyc.api;

/**
 * Envelope of the backend's answers (code 200 = success) and of the picture translation (code 0 = success).
 */
public class SSXFastApiResult<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
