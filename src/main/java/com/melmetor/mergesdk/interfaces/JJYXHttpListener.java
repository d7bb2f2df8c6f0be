/*
 * Receives a request's response text on success, or a message on failure.
 */
package com.melmetor.mergesdk.interfaces;

// 网络请求结果，在主线程回调
public interface JJYXHttpListener {
    void succeed(String result);

    void fail(String msg);
}
