/*
 * 替身（stand-in）：SDK 的支付后台。本工程不含支付，
 * 每笔订单都回调未支付（code 104，带游戏订单号）。
 */
package com.melmetor.mergesdk.plugin;

import com.melmetor.mergesdk.JJYXSDK;
import com.melmetor.mergesdk.bean.PayParams;
import com.melmetor.mergesdk.bean.PayResult;
import com.melmetor.mergesdk.utils.Logs;

public class JJYXPay {
    private static JJYXPay instance;

    public static JJYXPay getInstance() {
        if (instance == null) {
            instance = new JJYXPay();
        }
        return instance;
    }

    public void pay(PayParams params) {
        Logs.i("pay", params.getCporderID(), params);
        JJYXSDK.getInstance().getSDKListener().onPayResult(new PayResult(104, params.getCporderID(), "未支付"));
    }
}
