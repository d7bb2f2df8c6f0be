/*
 * Drives MainActivity.AfSdk_Event with the comma-separated commands that Unity sends, with the
 * command name first and its fields after it. It checks what comes back to Unity, which is read
 * from the "Unity" log tag, and what the SDK logs. Each test starts from a fresh game via
 * AppStart.startGame. send clears the log, delivers the commands one by one with the main looper
 * idled after each, and returns the Unity messages. Some tests call the SDK listener directly to
 * act as the SDK's own callbacks.
 */
package com.tencent.tmgp.ng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.melmetor.mergesdk.JJYXSDK;
import com.melmetor.mergesdk.bean.PayResult;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Unity's commands through MainActivity.AfSdk_Event and the SDK. */
@RunWith(RobolectricTestRunner.class)
public class SdkCommandsTest {
    /**
     * Kept so the lifecycle test can drive pause, stop, destroy and the rest.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void startGame() throws Exception {
        controller = AppStart.startGame();
        main = controller.get();
    }

    // Sends the commands, then returns what came back to Unity since.
    private List<String> send(String... commands) {
        // Clearing first means the returned list holds only the messages from these commands;
        // idling after each command lets its posted work run before the next one.
        ShadowLog.clear();
        for (String command : commands) {
            main.AfSdk_Event(command);
            ShadowLooper.idleMainLooper();
        }
        return AppStart.unityMessages();
    }

    private static String unity(String text) {
        return "SDKManager.JavaEvent(" + text + ")";
    }

    /**
     * The tag "" matches lines that are logged with an empty tag.
     */
    private static boolean logged(String tag, String part) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(part));
    }

    @Test
    public void initReportsResultAndLogsFailureWithoutAppId() throws Exception {
        // With the config intact, Init sets a listener and logs no failure; removing the app ID
        // makes the second Init log the failure.
        send("Init");
        assertNotNull(JJYXSDK.getInstance().getSDKListener());
        assertFalse(logged("", "onInitResult:失败"));

        AppStart.config().remove("JJYX_APPID");
        send("Init");
        assertTrue(logged("", "onInitResult:失败"));
    }

    @Test
    public void sdkRightDataSendsAgreementsAndStatus() {
        assertEquals(Arrays.asList(
                unity("SetDic,JJYX_USER_AGREEMENT,file:///android_asset/jjyx_user_agreement.html"),
                unity("SetDic,JJYX_PRIVACY_AGREEMENT,file:///android_asset/jjyx_privacy_agreement.html"),
                unity("SetDic,JJYX_AGREEMENT_STATUS,1")), send("SdkRightData"));
    }

    @Test
    public void loginThenSwitchThenLogoutThenFreshLogin() {
        // Init has to come before Login. The four messages in order are ExtraPlat, a UserID of
        // guest_ plus the device ID, a non-empty Sign, and LoginSuccess.
        List<String> login = send("Init", "Login");
        assertEquals(4, login.size());
        assertEquals(unity("SetDic,ExtraPlat,1"), login.get(0));
        assertEquals(unity("SetDic,UserID,guest_a1b2c3d4e5f60718"), login.get(1));
        assertTrue(login.get(2).matches("SDKManager\\.JavaEvent\\(SetDic,Sign,.+\\)"));
        assertEquals(unity("LoginSuccess"), login.get(3));

        // A Login while already logged in reports SwitchSuccess in the fourth place; after Logout
        // or SwitchAccount, each of which sends only LogoutCallBack, the next Login counts as
        // fresh again.
        assertEquals(unity("SwitchSuccess"), send("Login").get(3));
        assertEquals(Arrays.asList(unity("LogoutCallBack")), send("Logout"));
        assertEquals(unity("LoginSuccess"), send("Login").get(3));
        assertEquals(Arrays.asList(unity("LogoutCallBack")), send("SwitchAccount"));
        assertEquals(unity("LoginSuccess"), send("Login").get(3));
    }

    @Test
    public void payUsesTheLastRoleOfTypeTwoOrMoreAndReportsResult() {
        // The last RoleInfo field is the role type: role 7 is type 2 and role 8 is type 1. Pay
        // uses role 7, although role 8 came last, while role 8 is still submitted as extra data.
        send("Init", "Login", "RoleInfo,7,S7,Hero,r7,30,0,1700000000,2");
        ShadowLog.clear();
        List<String> pay = send("RoleInfo,8,S8,Alt,r8,1,0,1700000001,1",
                "Pay,0,0,0,0,0,0,0,0,order-9,60,Gems,6,gems60,ext");
        assertTrue(logged("JJYXSDK", "submitExtraData 1 8 r8"));
        assertTrue(logged("JJYXSDK", "pay order-9 PayParams{productId='gems60', productName='Gems60', "
                + "productDesc='Gems60', price=6, ratio=0, buyNum=1, coinNum=100, serverId='7', serverName='S7', "
                + "roleId='r7', roleName='Hero', roleLevel='30'"));
        assertTrue(logged("JJYXSDK", "extension='ext'"));
        // No payment completes in the test, so Unity is sent PayFailed at once.
        assertEquals(Arrays.asList(unity("PayFailed")), pay);

        ShadowLog.clear();
        // Result code 103 maps to PaySuccess and 105 to PayFailed, and the latter also logs the
        // order ID and code.
        JJYXSDK.getInstance().getSDKListener().onPayResult(new PayResult(103, "order-9", ""));
        JJYXSDK.getInstance().getSDKListener().onPayResult(new PayResult(105, "order-9", "cancel"));
        assertEquals(Arrays.asList(unity("PaySuccess"), unity("PayFailed")), AppStart.unityMessages());
        assertTrue(logged("", "orderID=order-9,code=105"));
    }

    @Test
    public void redPacketShareAndQuit() {
        // CashRed answers with code=-1; ShareRed sends nothing to Unity and is only checked in the
        // SDK log.
        assertEquals(Arrays.asList(unity("CashRed,code=-1")), send("Init", "CashRed"));
        send("ShareRed");
        assertTrue(logged("JJYXSDK", "redShare"));
        assertEquals(Arrays.asList(unity("QuitUI")), send("QuitUI"));
        // QuitUI is echoed back to Unity and leaves the activity running.
        assertFalse(main.isFinishing());
    }

    @Test
    public void accountCenterAndRealName() {
        // Of the three commands, only IRealNameCallback sends anything to Unity, namely Fail,1;
        // the other two show up in the SDK log only.
        assertEquals(Arrays.asList(unity("IRealNameCallback,Fail,1")),
                send("Init", "showAccountCenter", "openRealName", "IRealNameCallback"));
        assertTrue(logged("JJYXSDK", "showAccountCenter"));
        assertTrue(logged("JJYXSDK", "openRealName"));
    }

    @Test
    public void customerServiceReportsUnreadMessages() {
        send("Init", "Login", "RoleInfo,7,S7,Hero,r7,30,0,1700000000,2");
        // openService passes the server ID 7 and role ID r7 from the stored role; with no unread
        // messages it replies with a count of 0 and HideMessageReminder.
        assertEquals(Arrays.asList(unity("openService,0"), unity("HideMessageReminder")), send("openService"));
        assertTrue(logged("JJYXSDK", "openService 7 r7"));
        assertEquals(Arrays.asList(unity("openService,0"), unity("HideMessageReminder")), send("CustomerServiceChat"));

        ShadowLog.clear();
        // A reminder count of 3 makes it reply with openService,3 and ShowMessageReminder.
        JJYXSDK.getInstance().getSDKListener().onNewMessageReminder(3);
        assertEquals(Arrays.asList(unity("openService,3"), unity("ShowMessageReminder")), AppStart.unityMessages());
    }

    @Test
    public void lifecycleEventsReachTheSdk() throws Exception {
        send("Init");
        // The SDK holds the activity after Init and lets it go on destroy; the whole lifecycle run
        // must log no error under the JJYXSDK tag.
        assertEquals(main, AppStart.field(JJYXSDK.getInstance(), "activity"));
        controller.pause().stop().restart().start().resume().newIntent(new Intent())
                .configurationChange(new Configuration(main.getResources().getConfiguration()));
        main.onActivityResult(1, 0, null);
        main.onRequestPermissionsResult(1, new String[0], new int[0]);
        main.onBackPressed();
        controller.pause().stop().destroy();
        assertTrue(main.isDestroyed());
        assertNull(AppStart.field(JJYXSDK.getInstance(), "activity"));
        assertEquals(0, ShadowLog.getLogs().stream().filter(item -> item.type >= Log.ERROR && item.tag.equals("JJYXSDK")).count());
    }
}
