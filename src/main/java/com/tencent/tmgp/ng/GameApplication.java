/*
 * Application subclass of the SDK's JJYXApplication that also implements its IApplicationListener
 * proxy callbacks. Every callback here has an empty body, so this class adds no work of its own to
 * attach, configuration-change or create handling.
 */
package com.tencent.tmgp.ng;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.melmetor.mergesdk.JJYXApplication;
import com.melmetor.mergesdk.interfaces.IApplicationListener;

public class GameApplication extends JJYXApplication implements IApplicationListener{
	/**
	 * The one-argument forms here and below sit alongside the two-argument listener methods and,
	 * like them, do nothing.
	 */
	public void onProxyAttachBaseContext(Context paramContext) {
		
	}

	@Override
	public void onProxyAttachBaseContext(Context paramContext, Application application) {
		
	}

	public void onProxyConfigurationChanged(Configuration paramConfiguration) {
		
	}

	@Override
	public void onProxyConfigurationChanged(Configuration paramConfiguration, Application application) {
		
	}

	public void onProxyCreate() {
		
	}

	@Override
	public void onProxyCreate(Application application) {
		
	}

}
