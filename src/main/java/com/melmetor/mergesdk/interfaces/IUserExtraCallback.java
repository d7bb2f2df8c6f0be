/*
 * Receives the integer outcome after role data is reported.
 */
package com.melmetor.mergesdk.interfaces;

// 角色数据上报结果：0 为成功
public interface IUserExtraCallback {
    void onUserExtraCallback(int resultCode);
}
