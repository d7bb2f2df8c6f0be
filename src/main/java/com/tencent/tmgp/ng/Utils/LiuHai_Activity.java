/*
 * Works out whether the screen has a notch and how far content must stay from it, for the game to
 * query. On Android P and later, onCreate lets the window draw into the cutout. onAttachedToWindow
 * then records whether that mode is active and builds the safe-inset string from the
 * DisplayCutout. GetLiuHai computes the notch value lazily on its first call through
 * StartScreenAdapation, which tries the platform cutout check and then one vendor-specific probe
 * chosen by manufacturer. Each probe writes the shared _iLiuHai, mostly as 0 or 64.
 */
package com.tencent.tmgp.ng.Utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.tencent.tmgp.ng.MainActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class LiuHai_Activity extends Photo_Activity {


	// 是否是全面屏手机
	private boolean isFullScreen = false;
	/**
	 * 包含安全区域的一个字符串
	 */
	private String safeInsets = "0,0,0,0";

	public boolean IsFullScreen(){ return isFullScreen; }

	// ========== 刘海屏
	public int _iLiuHai = -1;
	public int GetLiuHai(){
		if(_iLiuHai < 0){
			// Set to 0 before probing, so a later call does not probe again even if the probe
			// finds nothing or its posted work has not run yet.
			_iLiuHai = 0;
			StartScreenAdapation(MainActivity.SdkActivity);
		}
		return _iLiuHai;
	}

	public String GetSafeInsets(){
		return safeInsets;
	}


	public void GoogleAdaptation(){
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			return;
		}

		final View decorView = getWindow().getDecorView();
		// The insets are read in a task posted to the decor view, so _iLiuHai changes only when
		// that task runs on the UI thread, not when this method returns.
		decorView.post(new Runnable() {
			@Override
			public void run() {
				try {
					boolean hasNotchInScreen = false;
					
					final WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
					// Null until the view is attached; in that case the task leaves _iLiuHai
					// unchanged.
					if (rootWindowInsets == null) {
						return;
					}
					final DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
					// A screen without a cutout has no DisplayCutout.
					List<Rect> rects = displayCutout == null ? null : displayCutout.getBoundingRects();
					if (rects == null || rects.size() == 0) {
						hasNotchInScreen = false;
					} else {
						//凹槽区域矩形的列表
						hasNotchInScreen = true;
					}
					
					_iLiuHai = 0;
					if (hasNotchInScreen) {
						_iLiuHai = 64;
					} 
				} catch (Exception e) {
					Log.e("", "hasNotchInScreen Exception");
				} 
			}
		});
	}


	// 适配华为刘海屏
	private void huaWeiScreenAdaptation(Context ctx){
		boolean ret = false;
		try {
			ClassLoader cl = ctx.getClassLoader();
			@SuppressWarnings("rawtypes")
			Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			@SuppressWarnings("unchecked")
			Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
			Object HwRet = get.invoke(HwNotchSizeUtil);
			if (HwRet==null){
				ret = false;
			}else{
				// Any result whose text is "true", in any letter case, counts as a notch.
				ret = HwRet.toString().toUpperCase().equals("TRUE");
			}
		} catch (Exception e) {
			ret = false;
			Log.e("", "error hasNotchInScreen Exception:"+e.getMessage());
		}
		_iLiuHai = 0;
		if(ret)  _iLiuHai = 64;
	}


	// 适配小米刘海屏
	private void xiaomiScreenAdaptation(Context ctx){
		boolean ret = false;
		try {
			ClassLoader cl = ctx.getClassLoader();
			@SuppressWarnings("rawtypes")
			Class SystemProperties = cl.loadClass("android.os.SystemProperties");
			//参数类型
			@SuppressWarnings("rawtypes")
			Class[] paramTypes= new Class[1];
			paramTypes[0]= String.class;
			@SuppressWarnings("unchecked")
			Method get = SystemProperties.getMethod("get", paramTypes);
			//参数
			Object[] params= new Object[1];
			params[0]= "ro.miui.notch";
			// Calls the hidden SystemProperties.get(String) for the ro.miui.notch property; only
			// the exact value "1" counts as a notch.
			Object hasNotchInScreen = get.invoke(SystemProperties,params);
			if (hasNotchInScreen!=null){
				ret = "1".equals(hasNotchInScreen);
			}
		} catch (Exception e) {
			ret = false;
			Log.e("", "error hasNotchInScreen_Xiaomi Exception:"+e.getMessage());
		} 
		_iLiuHai = 0;
		if(ret)  _iLiuHai = 64;
	}


	// 适配oppo刘海屏
	private void oppoScreenAdaptation(Context ctx){
		final String FEATURE = "com.oppo.feature.screen.heteromorphism";
		// Notch support is read from a declared system feature, so this probe needs no reflection
		// and has no exception path.
		boolean ret = ctx.getPackageManager().hasSystemFeature(FEATURE);
		_iLiuHai = 0;
		if(ret)  _iLiuHai = 64;
	}


	// 适配vivo刘海屏
	private void vivoScreenAdaptation(Context ctx){
		boolean ret = false;
		try{
			ClassLoader cl = ctx.getClassLoader();
			@SuppressWarnings("rawtypes")
			Class ftFeature = cl.loadClass("android.util.FtFeature");
			@SuppressWarnings("rawtypes")
			Class[] paramTypes= new Class[1];
			paramTypes[0]= int.class;
			@SuppressWarnings("unchecked")
			Method isFeatureSupport = ftFeature.getMethod("isFeatureSupport", paramTypes);
			// The second feature flag is tried only when the first call returns null, not when it
			// returns false.
			Object hasNotchInScreen = isFeatureSupport.invoke(ftFeature, 0x00000020);
			if(hasNotchInScreen==null){
				hasNotchInScreen = isFeatureSupport.invoke(ftFeature, 0x00000008);
			}
			if (hasNotchInScreen!=null){
				ret = hasNotchInScreen.toString().toUpperCase().equals("TRUE");
			}
		} catch (Exception e){
			ret = false;
			Log.e("", "hasNotchInScreen Exception");
		}
		_iLiuHai = 0;
		if(ret)  _iLiuHai = 64;
	}


	// 适配三星刘海屏
	private void samsungScreenAdaptation(Context ctx){
		int notch = 0;
		try{
			// 获取是否有刘海屏
			String notchOverlay = null;
			Resources resources = ctx.getResources();
			int resourceId = 0;
			int statusHeight = 0;
			// The cutout config string is looked up, but its value does not change the result,
			// which comes from the status bar height below.
			resourceId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
			if (resourceId > 0) {
				notchOverlay = resources.getString(resourceId);
			}
			if (notchOverlay != null && !TextUtils.isEmpty(notchOverlay)) {
			}

			// 刘海屏高度
			resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				// Pixel height of the status bar; e.g. a 24dp bar at density 3 gives 72, which
				// becomes _iLiuHai. If the resource is missing, statusHeight stays 0 and so does
				// the result.
				statusHeight = resources.getDimensionPixelSize(resourceId);
			}
			if (statusHeight < 0) {
				// 通过内部资源类取状态栏高度
				try {
					Class<?> c1 = Class.forName("com.android.internal.R$dimen");
					Object obj = c1.newInstance();
					Field field1 = c1.getField("status_bar_height");
					int id1 = Integer.parseInt(field1.get(obj).toString());
					notch = ctx.getResources().getDimensionPixelSize(id1);
				} catch (Exception e1) {
				}
			}else{
				notch = statusHeight ;	
			}
		} catch (Exception e) {
			Log.e("", "hasNotchInScreen Exception");
			// On an exception, whatever height was found before it is kept.
			_iLiuHai = notch;
			return;
		}
		if(notch<0){ 
			notch = 64;
		}
		_iLiuHai = notch;	
	}




	public void StartScreenAdapation(Context ctx) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			// 先用Google的标准判定
			GoogleAdaptation();
			// GoogleAdaptation only posts its work, so this check usually sees the value from
			// before the call and the vendor probe below runs as well. The posted task may later
			// overwrite that result.
			if(_iLiuHai > 0){
				return;
			}
		}
		String s = Build.MANUFACTURER;	
		// Makers are matched by case-insensitive substring in this order, so only the first match
		// is probed. Other makers fall back to the platform check, which does nothing below P.
		s = s.toUpperCase();

		if (s.contains("HUAWEI")){
			huaWeiScreenAdaptation(ctx);
		}else if(s.contains("XIAOMI")){
			xiaomiScreenAdaptation(ctx);
		}else if(s.contains("OPPO")){
			oppoScreenAdaptation(ctx);
		}else if(s.contains("VIVO")){
			vivoScreenAdaptation(ctx);
		}else if(s.contains("SAMSUNG")){
			samsungScreenAdaptation(ctx);
		}else{
			GoogleAdaptation();
		}
	}



	@Override
	public void onAttachedToWindow(){  
		super.onAttachedToWindow();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			try {
				// True only when onCreate managed to set SHORT_EDGES on this window.
				isFullScreen = this.getWindow().getAttributes().layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			}catch(Throwable t){
				Log.e("", "IsFullScreen Exception "+t.getMessage());
			}
			try {
				final WindowInsets rootWindowInsetx = getWindow().getDecorView().getRootWindowInsets();
				if(rootWindowInsetx != null) {
					final DisplayCutout displayCutoutx = rootWindowInsetx.getDisplayCutout();
					if(displayCutoutx != null) {
						final int insetLeft = displayCutoutx.getSafeInsetLeft();
						final int insetRight = displayCutoutx.getSafeInsetRight();
						final int insetTop = displayCutoutx.getSafeInsetTop();
						final int insetBottom = displayCutoutx.getSafeInsetBottom();
						//竖屏 or 竖屏反向
						final int orientation = this.getResources().getConfiguration().orientation;
						final int rotation = this.getWindowManager().getDefaultDisplay().getRotation();
						// Builds "a,b,c,d". In portrait, rotation 0 or 270 gives
						// top,bottom,right,left and other rotations give bottom,top,right,left. In
						// landscape, rotation 0 or 90 gives left,right,top,bottom and other
						// rotations give right,left,top,bottom. E.g. landscape at rotation 270
						// with an 80px right inset gives "80,0,0,0". Any other orientation keeps
						// the previous string.
						if(orientation == Configuration.ORIENTATION_PORTRAIT){
							if(rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270){
								safeInsets = insetTop + "," + insetBottom + "," + insetRight + "," +insetLeft;
							}else {
								safeInsets = insetBottom + "," + insetTop + "," + insetRight + "," +insetLeft;
							}
							//横屏
						}else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
							if(rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90){
								safeInsets = insetLeft + "," + insetRight + "," + insetTop + "," +insetBottom;
							}else {
								safeInsets = insetRight + "," + insetLeft + "," + insetTop + "," +insetBottom;
							}
						}

					}
				}
			}catch(Throwable t){
				Log.e("", "GetSafeInsets Exception "+t.getMessage());
			}
		}
	}

	/**
	 * 是否全面屏下，显示状态
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
				return;
			}
			final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
			// SHORT_EDGES lets the window extend into cutout areas on the short edges;
			// onAttachedToWindow reads this mode back to set isFullScreen.
			layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(layoutParams);


		} catch (Exception e) {
			Log.e("", "NotchSetFullScreen:" + e.getMessage());
		}
	}

	
	
}
