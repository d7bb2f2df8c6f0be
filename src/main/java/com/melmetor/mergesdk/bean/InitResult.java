/*
 * Immutable init outcome; JJYXSDK.init builds it with -1 when no appid is configured and with 0
 * otherwise.
 */
package com.melmetor.mergesdk.bean;

/**
 * 初始化结果，code 0 为成功。
 */
public class InitResult {
    private final int code;
    private final String msg;

    public InitResult(int code, String msg) {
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
