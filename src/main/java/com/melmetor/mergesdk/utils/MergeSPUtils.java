/*
 * Wraps a private SharedPreferences file opened through the SDK's stored context, so
 * JJYXSDK.setContext must run first or construction fails.
 */
package com.melmetor.mergesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melmetor.mergesdk.JJYXSDK;

/**
 * 按名称取得的 SharedPreferences 存储。
 */
public class MergeSPUtils {
    private final SharedPreferences sp;

    private MergeSPUtils(String name) {
        sp = JJYXSDK.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static MergeSPUtils getInstance(String name) {
        // Each call makes a new wrapper; wrappers with the same name share one preferences file.
        return new MergeSPUtils(name);
    }

    public void put(String key, boolean value) {
        // apply updates memory at once and writes to disk later, so getBoolean sees the new value
        // immediately.
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }
}
