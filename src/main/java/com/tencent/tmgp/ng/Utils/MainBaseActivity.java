/*
 * Acts as the game's base activity, adding runtime-permission helpers and a string-command entry
 * point on top of the device queries it inherits. AfSdk_Event parses commands on the UI thread.
 * One command sets the sdk_log switch that SdkLog checks, and another requests permissions with
 * request code _iRightUI. onRequestPermissionsResult answers that code by messaging Unity.
 */
package com.tencent.tmgp.ng.Utils;

import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.tmgp.ng.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class MainBaseActivity extends Info_Activity {

	/**
	 * Request code shared by requestPermissions and the result check, which ties results back to
	 * RequestPermission.
	 */
	int _iRightUI = 167;
	String _sSdkLog = null;

	public boolean IsSdkLogin(){ return false; }
	protected void SdkLog(String str){
		// Logs only after a "SetDic,sdk_log,1" event; null or any other value keeps it silent.
		if(!"1".equals(_sSdkLog)) return;
		android.util.Log.d("", "Unity.Java." + str);
	}


	public boolean CanAskRight(String sRight){
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)	return true;
		// Below M, permissions are granted at install, so asking always counts as allowed. From M
		// on, this returns the platform's rationale flag.
		return shouldShowRequestPermissionRationale(sRight);

	}
	public boolean HasRight(String sRight){
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;

		return checkSelfPermission(sRight) == PackageManager.PERMISSION_GRANTED;
	}
	public void RequestPermission(String sRights){
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;

		// Takes a comma-separated list, e.g. "a,b", and asks only for the entries not yet granted.
		// When every entry is granted, no request is made.
		String[] sa = sRights.split("[,]");
		List<String> lst = new ArrayList<String>();
		for(int i=0; i<sa.length; i++){
			String sRight = sa[i];
			if(sRight != null && checkSelfPermission(sRight)!=PackageManager.PERMISSION_GRANTED){
				lst.add(sRight);
			}
		}
		if(lst.size() > 0)
			requestPermissions(lst.toArray(new String[lst.size()]), _iRightUI);
	}

	// ===== 是否打开退出面板 =====
	public boolean OpenQuitPanel(){
		return false;
	}


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = this.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	// 自定义 SDK 事件
	public void AfSdk_Event(final String sEvent){
		 runOnUiThread(new Runnable() {
			 public void run() {
				 if(sEvent.startsWith("SetDic,")){
					 // Drops the 7-character "SetDic," prefix; e.g. "SetDic,sdk_log,1" leaves
					 // "sdk_log,1" and then sets _sSdkLog to "1". Other keys are ignored.
					 String sArgs = sEvent.substring(7);
					 if(sArgs.startsWith("sdk_log,"))
					 	_sSdkLog = sArgs.substring(8);
					 return;
				 }
				 if(sEvent.startsWith("AskRight,")){
					 String sArgs = sEvent.substring(9);
					 RequestPermission(sArgs);
					 return;
				 }
				 if(sEvent.equals("System.exit")){
					 System.exit(0);
					 return;
				 }
				 if (sEvent.equals("GetMac")){
					 return;
				 }
				 if(sEvent.startsWith("SavePhoto,")){
					 String sPath = sEvent.substring(10);
					 // Asks the media scanner to index the saved file as a PNG, and the completion
					 // callback does nothing. Events that match none of these checks have no
					 // effect.
					 MediaScannerConnection.scanFile(MainActivity.SdkActivity,
							 new String[] { sPath }, new String[] { "image/png" },
							 new MediaScannerConnection.OnScanCompletedListener() {
								 @Override
								 public void onScanCompleted(String path, Uri uri) {
								 }
							 });
				 }
			 }
		 });
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		//permissions 权限数组，里面储存着权限，例如：Manifest.permission.RECORD_AUDIO
		//grantResults 权限申请结果数组，里面放的是每一个权限的申请结果，例如：PackageManager.PERMISSION_GRANTED、PackageManager.PERMISSION_DENIED
		//permissions[x]中的x和grantResults[x]相对应，要进行匹配，匹配权限则需要获取权限组名称，使用permissions[x]
		if(requestCode == _iRightUI) {
			// Sent for any result with this request code, whatever was granted. It carries no
			// grant details, so the receiver has to call HasRight to learn the outcome.
			UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "RightChange");
		}
	}


}
