/*
 * Reads device facts from a Context: the secure-settings Android ID and the current screen size.
 */
package com.melmetor.mergesdk.utils;

import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * 设备信息。
 */
public class SDKTools {
    // 设备 ANDROID_ID
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // 屏幕分辨率，如 1080x1920
    public static String getPixels(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width and height follow the current display metrics, so they can swap when the
        // orientation changes.
        return dm.widthPixels + "x" + dm.heightPixels;
    }
}
