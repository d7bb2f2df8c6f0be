/*
 * Immutable logout outcome passed to the listener's cpLogout callback, holding a result code and a
 * message.
 */
package com.melmetor.mergesdk.bean;

/**
 * 登出结果，code 0 为成功。
 */
public class LogoutResult {
    private final int code;
    private final String msg;

    public LogoutResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
