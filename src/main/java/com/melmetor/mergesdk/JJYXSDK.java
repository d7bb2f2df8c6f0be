/*
 * Holds process-wide SDK state reached through getInstance. The application context and
 * configuration arrive from JJYXApplication via setContext, and the game Activity and listener
 * arrive later via init and setSDKListener. The configuration getters all read SDKParams by JJYX_
 * keys, so they return null until setContext has loaded the assets file, or when a key is absent.
 * Most activity lifecycle hooks are empty; onDestroy drops the stored Activity.
 */
package com.melmetor.mergesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.melmetor.mergesdk.bean.InitResult;
import com.melmetor.mergesdk.interfaces.DefaultJJYSDKListener;
import com.melmetor.mergesdk.utils.Logs;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * SDK 入口（单例）：持有应用上下文、配置、游戏 Activity 和回调监听。
 */
public class JJYXSDK {
    // assets 中的 SDK 配置文件
    private static final String CONFIG_FILE = "jjyx_config.properties";
    private static final String SDK_VERSION_CODE = "1.0.0";

    private static JJYXSDK instance;

    private Context context;
    private Activity activity;
    /**
     * Starts with empty properties so getters return null, rather than failing, if they are called
     * before setContext.
     */
    private SDKParams sdkParams = new SDKParams(new Properties());
    private DefaultJJYSDKListener sdkListener;
    /**
     * Holds the address last passed to setServerIP; passing null clears it.
     */
    private String serverIP;

    public static JJYXSDK getInstance() {
        // Created lazily on the first call; that one instance is then shared by every caller.
        if (instance == null) {
            instance = new JJYXSDK();
        }
        return instance;
    }

    /**
     * 由 JJYXApplication 调用：保存应用上下文并读取 assets 中的配置。
     */
    public void setContext(Context context) {
        this.context = context;
        Properties properties = new Properties();
        // A missing or unreadable file is only logged, so sdkParams becomes empty and init later
        // reports -1.
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            // Read as UTF-8 through a Reader because Properties.load on a raw stream uses
            // ISO-8859-1, which would garble Chinese values.
            properties.load(new InputStreamReader(in, "UTF-8"));
        } catch (Exception e) {
            Logs.e("读取配置失败", CONFIG_FILE, e);
        }
        // Replaced only after loading, so a failed read still swaps in an empty SDKParams and
        // discards any earlier configuration.
        sdkParams = new SDKParams(properties);
    }

    public Context getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public void setSDKListener(DefaultJJYSDKListener listener) {
        this.sdkListener = listener;
    }

    public DefaultJJYSDKListener getSDKListener() {
        return sdkListener;
    }

    /**
     * 保存游戏 Activity；配置中有 appid 时初始化成功（code 0），否则失败。
     */
    public void init(Activity activity) {
        this.activity = activity;
        String appID = getAppID();
        // A null or empty appid fails, e.g. JJYX_APPID= gives code -1; any non-empty value gives 0
        // with no further check.
        InitResult result = appID == null || appID.isEmpty()
                ? new InitResult(-1, "初始化失败：未配置 JJYX_APPID")
                : new InitResult(0, "初始化成功");
        Logs.i("init", result.getCode(), result.getMsg());
        // With no listener set, the result is only logged.
        if (sdkListener != null) {
            sdkListener.onInitResult(result);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        Logs.i("onCreate", activity);
    }

    public String getAppID() {
        return sdkParams.getString("JJYX_APPID");
    }

    public String getCurrChannel() {
        return sdkParams.getString("JJYX_CHANNEL");
    }

    /**
     * 服务器地址，带协议的完整 URL（如 https://localhost）。
     */
    public String getServerHost() {
        return sdkParams.getString("JJYX_SERVER_HOST");
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
        Logs.i("setServerIP", serverIP);
    }

    public String getSDKVersionCode() {
        return SDK_VERSION_CODE;
    }

    // 以下生命周期回调供渠道 SDK 使用，本构建不含渠道 SDK
    public void attachBaseContext(Context newBase) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onBackPressed() {
    }

    public void onDestroy() {
        activity = null;
    }
}
