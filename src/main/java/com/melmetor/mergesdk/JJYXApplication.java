/*
 * Passes the application context to JJYXSDK, which loads its configuration, and forwards attach,
 * create and configuration changes to subclasses that implement IApplicationListener, each after
 * the framework's super call.
 */
package com.melmetor.mergesdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.melmetor.mergesdk.interfaces.IApplicationListener;

/**
 * SDK 的 Application：把应用上下文交给 JJYXSDK（同时读取配置），
 * 子类实现 IApplicationListener 时转发 attach、create 和配置变化。
 */
public class JJYXApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (this instanceof IApplicationListener) {
            ((IApplicationListener) this).onProxyAttachBaseContext(base, this);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before onProxyCreate so the game's create hook can already read the SDK
        // configuration and context through JJYXSDK.
        JJYXSDK.getInstance().setContext(this);
        if (this instanceof IApplicationListener) {
            ((IApplicationListener) this).onProxyCreate(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this instanceof IApplicationListener) {
            ((IApplicationListener) this).onProxyConfigurationChanged(newConfig, this);
        }
    }
}
