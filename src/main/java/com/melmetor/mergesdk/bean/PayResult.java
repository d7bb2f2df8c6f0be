/*
 * Immutable payment outcome delivered through the listener's onPayResult; all three values are
 * fixed at construction and exposed only through getters.
 */
package com.melmetor.mergesdk.bean;

/**
 * 支付结果：103 支付成功，104 支付失败；orderID 为游戏订单号。
 */
public class PayResult {
    private final int code;
    private final String orderID;
    private final String msg;

    public PayResult(int code, String orderID, String msg) {
        this.code = code;
        this.orderID = orderID;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getMsg() {
        return msg;
    }
}
