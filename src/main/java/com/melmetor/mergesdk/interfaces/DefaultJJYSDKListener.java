package com.melmetor.mergesdk.interfaces;

import com.melmetor.mergesdk.bean.InitResult;
import com.melmetor.mergesdk.bean.LogoutResult;
import com.melmetor.mergesdk.bean.PayResult;
import com.melmetor.mergesdk.bean.UToken;

/**
 * SDK 回调的默认实现，全部为空，游戏按需覆写。
 */
public class DefaultJJYSDKListener {
    // 初始化结果
    public void onInitResult(InitResult result) {
    }

    // 登录结果
    public void onLoginResult(UToken authResult) {
    }

    // 切换账号
    public void onSdkSwitchAccount(UToken authResult) {
    }

    // 支付结果
    public void onPayResult(PayResult result) {
    }

    // SDK 内部登出
    public void sdkLogout() {
    }

    // 客服未读消息数
    public void onNewMessageReminder(int unreadMsgNum) {
    }

    // 游戏调用登出的结果
    public void cpLogout(LogoutResult result) {
    }

    // 调试信息
    public void debugMothod(String msg) {
    }
}
