package com.melmetor.mergesdk.ui.activity;

import android.app.Activity;

/**
 * SDK 页面的基类。
 */
public class BaseActivity extends Activity {
}
