/*
 * Looks up drawables by name in the app's own package, returning the id that getIdentifier gives.
 */
package com.melmetor.mergesdk.utils;

import android.content.Context;

/**
 * 按名称查找资源 id，找不到时为 0。
 */
public class ResourcesUtils {
    public static int drawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
