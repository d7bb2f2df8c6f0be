/*
 * 替身（stand-in）：Unity 引擎的 UnityPlayer。本工程不含 Unity 引擎，
 * UnitySendMessage 只把发给 Unity 的消息写入日志（tag "Unity"）。
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String object, String method, String text) {
        Log.i("Unity", object + "." + method + "(" + text + ")");
    }
}
