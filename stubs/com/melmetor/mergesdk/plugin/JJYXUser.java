/*
 * 替身（stand-in）：SDK 的账号与服务后台（登录、红包、实名认证、客服）。
 * 本工程不含该后台；这里以游客身份登录，结果通过 JJYXSDK 持有的监听同步回调。
 */
package com.melmetor.mergesdk.plugin;

import android.util.Base64;

import com.melmetor.mergesdk.JJYXSDK;
import com.melmetor.mergesdk.bean.LogoutResult;
import com.melmetor.mergesdk.bean.RoleData;
import com.melmetor.mergesdk.bean.UToken;
import com.melmetor.mergesdk.bean.UserExtraData;
import com.melmetor.mergesdk.interfaces.IRealNameCallback;
import com.melmetor.mergesdk.interfaces.IRedPacketCallback;
import com.melmetor.mergesdk.interfaces.IUserExtraCallback;
import com.melmetor.mergesdk.interfaces.IexitCallback;
import com.melmetor.mergesdk.utils.Logs;
import com.melmetor.mergesdk.utils.SDKTools;

public class JJYXUser {
    private static JJYXUser instance;

    public static JJYXUser getInstance() {
        if (instance == null) {
            instance = new JJYXUser();
        }
        return instance;
    }

    // 本设备的游客账号，token 由账号和当前时间生成
    private UToken guestToken() {
        JJYXSDK sdk = JJYXSDK.getInstance();
        String userID = "guest_" + SDKTools.getAndroidId(sdk.getContext());
        String token = Base64.encodeToString((userID + ":" + System.currentTimeMillis()).getBytes(), Base64.NO_WRAP);
        return new UToken(0, "游客登录成功", userID, token, sdk.getCurrChannel(), 0, 1);
    }

    public void login() {
        JJYXSDK.getInstance().getSDKListener().onLoginResult(guestToken());
    }

    public void switchLogin() {
        JJYXSDK.getInstance().getSDKListener().onSdkSwitchAccount(guestToken());
    }

    public void logout() {
        JJYXSDK.getInstance().getSDKListener().cpLogout(new LogoutResult(0, "登出成功"));
    }

    // 没有自己的退出框，交给游戏显示
    public void exit(IexitCallback callback) {
        callback.onExitFinish(109);
    }

    // 不发放红包
    public void redPacket(IRedPacketCallback callback) {
        callback.onRedPacketCallback(-1);
    }

    public void redShare() {
        Logs.i("redShare");
    }

    public void showAccountCenter() {
        Logs.i("showAccountCenter");
    }

    public void openRealName() {
        Logs.i("openRealName");
    }

    public void submitExtraData(UserExtraData data, IUserExtraCallback callback) {
        Logs.i("submitExtraData", data.getDataType(), data.getServerID(), data.getRoleID());
        callback.onUserExtraCallback(0);
    }

    // 游客未实名
    public void realName(IRealNameCallback callback) {
        callback.onRealNameCallback(-111, guestToken());
    }

    // 没有未读消息
    public void openService(RoleData roleData) {
        Logs.i("openService", roleData.getServerID(), roleData.getRoleID());
        JJYXSDK.getInstance().getSDKListener().onNewMessageReminder(0);
    }
}
