/*
 * Hooks that JJYXApplication calls on a subclass that implements them: attach after
 * super.attachBaseContext, create after the SDK has its context, and configuration changes after
 * the super call.
 */
package com.melmetor.mergesdk.interfaces;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * JJYXApplication 转发给游戏 Application 的钩子。
 */
public interface IApplicationListener {
    void onProxyAttachBaseContext(Context paramContext, Application application);

    void onProxyCreate(Application application);

    void onProxyConfigurationChanged(Configuration paramConfiguration, Application application);
}
