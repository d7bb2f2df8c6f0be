/*
 * Receives a real-name check outcome together with the login token.
 */
package com.melmetor.mergesdk.interfaces;

import com.melmetor.mergesdk.bean.UToken;

// 实名认证结果：111 已认证，-111 未认证
public interface IRealNameCallback {
    void onRealNameCallback(int code, UToken realToken);
}
