/*
 * Receives one integer result code after a red packet operation.
 */
package com.melmetor.mergesdk.interfaces;

// 红包结果：110 为成功
public interface IRedPacketCallback {
    void onRedPacketCallback(int iResultCode);
}
