/*
 * Writes info and error lines under one tag, joining any mix of values with single spaces.
 */
package com.melmetor.mergesdk.utils;

import android.util.Log;

/**
 * SDK 日志：各部分以空格拼接后写入 android.util.Log。
 */
public class Logs {
    private static final String TAG = "JJYXSDK";

    public static void i(Object... parts) {
        Log.i(TAG, join(parts));
    }

    public static void e(Object... parts) {
        Log.e(TAG, join(parts));
    }

    /**
     * Parts go through StringBuilder.append(Object), so null prints as "null"; e.g. ("init", 0,
     * "ok") becomes "init 0 ok".
     */
    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part);
        }
        return sb.toString();
    }
}
