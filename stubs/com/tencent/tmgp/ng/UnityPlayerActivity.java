/*
 * 替身（stand-in）：Unity 导出工程生成的 UnityPlayerActivity。
 * 这里只是普通的 Activity，不含引擎视图。
 */
package com.tencent.tmgp.ng;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
