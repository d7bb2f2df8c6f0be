/*
 * Bridges Unity game code and the JJYX SDK. Unity calls AfSdk_Event with a command string, and the
 * comma-separated fields are handled on the UI thread and turned into SDK calls. SDK results go
 * back to Unity through UnitySendMessage to the SDKManager object's JavaEvent method, as strings
 * such as "SetDic,key,value" or "LoginSuccess". The "Init" command must come first because it
 * installs the listener and starts the SDK. A "RoleInfo" report with data type 2 or more must
 * precede "Pay" and the service-center commands, which read the stored role data. Each Android
 * lifecycle callback is forwarded to JJYXSDK after the superclass runs.
 */
package com.tencent.tmgp.ng;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.melmetor.mergesdk.JJYXSDK;
import com.melmetor.mergesdk.SDKParams;
import com.melmetor.mergesdk.bean.InitResult;
import com.melmetor.mergesdk.bean.LogoutResult;
import com.melmetor.mergesdk.bean.PayParams;
import com.melmetor.mergesdk.bean.PayResult;
import com.melmetor.mergesdk.bean.RoleData;
import com.melmetor.mergesdk.bean.UToken;
import com.melmetor.mergesdk.bean.UserExtraData;
import com.melmetor.mergesdk.interfaces.DefaultJJYSDKListener;
import com.melmetor.mergesdk.interfaces.IRealNameCallback;
import com.melmetor.mergesdk.interfaces.IRedPacketCallback;
import com.melmetor.mergesdk.interfaces.IUserExtraCallback;
import com.melmetor.mergesdk.interfaces.IexitCallback;
import com.melmetor.mergesdk.plugin.JJYXPay;
import com.melmetor.mergesdk.plugin.JJYXUser;
import com.tencent.tmgp.ng.Utils.MainBaseActivity;
import com.unity3d.player.UnityPlayer;

public class MainActivity extends MainBaseActivity {
	/**
	 * Static handle to the most recently created instance, assigned in onCreate and passed to
	 * JJYXSDK.init.
	 */
	public static MainActivity SdkActivity;
	/**
	 * Saved state from onCreate, kept so the Init command can hand it to JJYXSDK.onCreate; it is
	 * null on a fresh start.
	 */
	Bundle _bundle;
	/**
	 * Set from the token on login or account switch, and copied into each RoleInfo report.
	 */
	private String UserID;
	/**
	 * True after a successful login or switch and false after either logout path; the Login
	 * command reads it to pick switchLogin over login.
	 */
	private boolean _isLogin;
	/**
	 * Last role report whose data type was 2 or more; Pay and the service-center commands read it.
	 */
	UserExtraData _userData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SdkActivity=this;
		_bundle=savedInstanceState;
	}
	@Override
	public boolean OpenQuitPanel() {
		return true;
	}
	@Override
	public boolean IsSdkLogin() {
		return true;
	}
	@Override
	public void AfSdk_Event(final String sEvent) {
		// Base handling runs first, then the command is dispatched inside runOnUiThread, so every
		// SDK call below is made on the UI thread.
		super.AfSdk_Event(sEvent);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d("", "Unity.Java.MainActivity.AfSdk_Event:"+sEvent);
				// The listener is installed before init and onCreate so it is already in place
				// when the SDK starts.
				if (sEvent.equals("Init")) {
					JJYXSDK instance = JJYXSDK.getInstance();

					instance.setSDKListener(new DefaultJJYSDKListener() {
						@Override
						public void onInitResult(InitResult result) {
							// A non-zero code is only logged; Unity receives nothing on init
							// failure.
							if (result.getCode() != 0){
								// 初始化失败
								Log.d("", "Unity.Java.MainActivity.onCreate.setSDKListener.onInitResult:失败,msg="+result.getMsg()+",code="+result.getCode());
							}
						}

						@Override
						public void onLoginResult(UToken authResult) {
							// A failed login is logged and returns early, leaving UserID and
							// _isLogin unchanged.
							if (authResult.getCode() != 0){
								Log.d("", "Unity.Java.MainActivity.onCreate.setSDKListener.onLoginResult:msg="+authResult.getMsg()+",code="+authResult.getCode());
								return;
							}
							UserID = authResult.getUserID();
							final String token = authResult.getToken();
							String extra = authResult.getExtra();
							Log.d("", " onLoginResult getExtra extra "+extra);
							// The three SetDic messages go out before LoginSuccess, so Unity
							// already has extra, user ID and token stored when it handles the
							// success message.
							UnityPlayer.UnitySendMessage("SDKManager","JavaEvent", "SetDic,ExtraPlat,"+extra);
							UnityPlayer.UnitySendMessage("SDKManager","JavaEvent", "SetDic,UserID,"+UserID);
							UnityPlayer.UnitySendMessage("SDKManager","JavaEvent", "SetDic,Sign,"+token);
							UnityPlayer.UnitySendMessage("SDKManager","JavaEvent", "LoginSuccess");
							_isLogin=true;
						}
						@Override
						public void onSdkSwitchAccount(UToken authResult) {
							// The result code is not checked here; the new account's ID, token and
							// extra are always forwarded, ending with SwitchSuccess, and the login
							// flag is set.
							UserID = authResult.getUserID();
							final String token = authResult.getToken();
							String extra = authResult.getExtra();
							Log.d("", " onSdkSwitchAccount getExtra extra "+extra);
							UnityPlayer.UnitySendMessage("SDKManager","JavaEvent", "SetDic,ExtraPlat,"+extra);
							UnityPlayer.UnitySendMessage("SDKManager","JavaEvent", "SetDic,UserID,"+UserID);
							UnityPlayer.UnitySendMessage("SDKManager","JavaEvent", "SetDic,Sign,"+token);
							UnityPlayer.UnitySendMessage("SDKManager","JavaEvent", "SwitchSuccess");
							_isLogin=true;
						}
						@Override
						public void onPayResult(PayResult result) {
							// Code 103 becomes PaySuccess. Code 104 and every other code become
							// PayFailed, and only the other codes are logged with the order ID.
							if(result.getCode() == 103){
								// 支付成功
								UnityPlayer.UnitySendMessage("SDKManager","JavaEvent", "PaySuccess");
							}else if (result.getCode() == 104){
								// 支付失败
								UnityPlayer.UnitySendMessage("SDKManager","JavaEvent", "PayFailed");
							}else{
								// 支付失败
								Log.d("", "Unity.Java.MainActivity.onCreate.setSDKListener.onPayResult:失败"+",orderID="+result.getOrderID()+",code="+result.getCode()+",msg="+result.getMsg());
								UnityPlayer.UnitySendMessage("SDKManager","JavaEvent", "PayFailed");
							}
						}
						
						@Override
						public void sdkLogout() {
							// Both this SDK-side logout and a successful cpLogout send
							// LogoutCallBack and clear the login flag, so the next Login command
							// does a fresh login.
							UnityPlayer.UnitySendMessage("SDKManager","JavaEvent", "LogoutCallBack");
							_isLogin=false;

						}
						@Override
						public void onNewMessageReminder(int unreadMsgNum) {
							
							// Unity first gets the unread count, for example "openService,3", then
							// ShowMessageReminder for a count above zero or HideMessageReminder
							// otherwise.
							UnityPlayer.UnitySendMessage("SDKManager","JavaEvent", "openService,"+unreadMsgNum);
							UnityPlayer.UnitySendMessage("SDKManager","JavaEvent", unreadMsgNum>0?"ShowMessageReminder":"HideMessageReminder");
						}

						@Override
						public void cpLogout(LogoutResult result) {
							if (result.getCode() != 0){
								Log.d("", "Unity.Java.MainActivity.onCreate.setSDKListener.cpLogout:失败,msg="+result.getMsg()+",code="+result.getCode());
								return;
							}
							UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "LogoutCallBack");
							_isLogin=false;
						}
						@Override
						public void debugMothod(String msg) {

						}

					});
					instance.init(SdkActivity);
					instance.onCreate(_bundle);

				} 
				else if(sEvent.equals("SdkRightData"))
				{	
					JJYXSDK instance = JJYXSDK.getInstance();
					// Each agreement value is sent as a SetDic entry; the two texts are read with
					// getString and the status with getInt.
					SDKParams sdkParams = instance.getSDKParams();
					// 获取用户协议
					UnityPlayer.UnitySendMessage("SDKManager","JavaEvent", "SetDic,JJYX_USER_AGREEMENT,"+sdkParams.getString("JJYX_USER_AGREEMENT"));
					// 获取隐私协议
					UnityPlayer.UnitySendMessage("SDKManager","JavaEvent", "SetDic,JJYX_PRIVACY_AGREEMENT,"+sdkParams.getString("JJYX_PRIVACY_AGREEMENT"));
					// 获取协议开关
					UnityPlayer.UnitySendMessage("SDKManager","JavaEvent", "SetDic,JJYX_AGREEMENT_STATUS,"+sdkParams.getInt("JJYX_AGREEMENT_STATUS"));
				}
				else if(sEvent.equals("CashRed"))
				{
					JJYXUser user = JJYXUser.getInstance();
					user.redPacket(new IRedPacketCallback() {

						@Override
						public void onRedPacketCallback(int iResultCode) {
							// Result code 110 is sent as "CashRed,0"; any other code is sent as,
							// for example, "CashRed,code=5".
							UnityPlayer.UnitySendMessage("SDKManager","JavaEvent", "CashRed,"+(iResultCode == 110?"0":"code="+iResultCode));
						}
					});
				}
				else if(sEvent.equals("ShareRed"))
				{
					JJYXUser user = JJYXUser.getInstance();
					user.redShare();
				}
				else if(sEvent.equals("QuitUI"))
				{
					// Exit result 108 finishes this activity, 109 tells Unity QuitUI, and any
					// other code is ignored.
					JJYXUser.getInstance().exit(new IexitCallback() {
						@Override
						public void onExitFinish(int resultCode) {
							switch (resultCode) {
							case 108:
								finish();
								break;

								case 109:
									UnityPlayer.UnitySendMessage("SDKManager","JavaEvent", "QuitUI");
									break;

								default:
									break;
							}
						}});
				}
				else if(sEvent.equals("Login"))
				{	
					JJYXUser user = JJYXUser.getInstance();
					// An existing session triggers switchLogin, otherwise a plain login; either
					// result arrives through the listener set at Init.
					if (_isLogin) {
						user.switchLogin();
					}else {
						user.login();
					}
				}else if(sEvent.equals("Logout")||sEvent.equals("SwitchAccount"))
				{
					// Both commands only log out; the resulting logout callback clears _isLogin.
					JJYXUser user = JJYXUser.getInstance();
					user.logout();
				}
				else if(sEvent.startsWith("Pay,"))
				{
					// Pay needs at least fifteen comma-separated fields, of which only indexes 9
					// to 14 are read. Server and role data come from _userData, so a RoleInfo
					// report with data type 2 or more must have arrived first.
					String[] fields=sEvent.split("[,]");
					PayParams params=new PayParams();
					params.setUserID(_userData.getUserId());
					params.setServerId(_userData.getServerID());
					params.setServerName(_userData.getServerName());
					params.setRoleName(_userData.getRoleName());
					params.setRoleLevel(_userData.getRoleLevel());
					params.setRoleId(_userData.getRoleID());
					params.setExtension(fields[14]);//支付透传参数
					params.setCporderID(fields[9]);//游戏订单号
					params.setTime(System.currentTimeMillis());
					params.setCoinNum(100);//游戏币和现金的兑换关系
					params.setBuyNum(1);
					// Field 11 and field 10 are joined with no separator, so "Gems" and "60" give
					// "Gems60". The result serves as both product name and description.
					String s=fields[11]+fields[10];//商品名
					params.setProductName(s);
					params.setProductDesc(s);
					params.setProductId(fields[13]);
					// Field 12 must parse as an int, or NumberFormatException is thrown on the UI
					// thread.
					params.setPrice(Integer.parseInt(fields[12]));//现金价格
					params.setIcon("http://static.publisher.example/images/icon/800_480.png");
					params.setPayNotifyUrl("http://xxxx");//支付回调地址
					JJYXPay pay = JJYXPay.getInstance();
					pay.pay(params);
					
				}else if(sEvent.startsWith("RoleInfo,"))
				{
					// Field layout is 1 server ID, 2 server name, 3 role name, 4 role ID, 5 role
					// level, 7 creation time as a long, and 8 data type; field 6 is not read.
					String[] fields=sEvent.split("[,]");
					
					UserExtraData userData=new UserExtraData();
					userData.setUserId(UserID);//用户id
					userData.setServerID(fields[1]);//区服ID
					userData.setServerName(fields[2]);//区服名称
					userData.setRoleName(fields[3]);//角色名称
					userData.setRoleLevel(fields[5]);//角色等级
					userData.setRoleID(fields[4]);//角色ID
					userData.setMoneyNum(0L);//用户拥有的现金余额
					userData.setRoleCreatetimer(Long.parseLong(fields[7]));//游戏角色创建时间
					int dataType=Integer.parseInt(fields[8]);
					userData.setDataType(dataType);         //标识此刻上报数据的类型
					// Only reports with data type 2 or more are kept for Pay and the service
					// center. Every report, kept or not, is still submitted to the SDK.
					if (dataType>=2) {
						_userData=userData;
						
					}
					// The submit result code is received but not acted on.
					JJYXUser.getInstance().submitExtraData(userData, new IUserExtraCallback() {
						@Override
						public void onUserExtraCallback(int resultCode) {
						}});

				}
				else if(sEvent.equals("showAccountCenter"))
				{
					JJYXUser.getInstance().showAccountCenter();
				}
				else if(sEvent.equals("openRealName"))
				{
					JJYXUser.getInstance().openRealName();
				}
				else if(sEvent.equals("IRealNameCallback"))
				{
					JJYXUser.getInstance().realName(new IRealNameCallback() {
						@Override
						public void onRealNameCallback(int code, UToken realToken) {
							// Both token values are read before the code is checked. Code 111
							// sends SUCCESS with the real-name value, -111 sends Fail with the
							// resume-game value, and any other code sends nothing.
							int realName = realToken.getRealName();
							int resumeGame = realToken.getResumeGame();
							if (code == 111) {
								UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "IRealNameCallback,"+"SUCCESS,"+realName);
							}else if (code == -111){
								UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "IRealNameCallback,"+"Fail,"+resumeGame);
							}
						}
					});
				} 
				else if (sEvent.startsWith("openService")|| sEvent.startsWith("CustomerServiceChat")) {
					
					// 打开客服中心
					RoleData roleData = new RoleData();
					// Role and server fields come from the last kept RoleInfo report. The prefix
					// match means any command starting with either word opens the service center.
					roleData.setRoleID(_userData.getRoleID());
					roleData.setRoleLevel(_userData.getRoleLevel());
					roleData.setRoleName(_userData.getRoleName());
					roleData.setServerID(_userData.getServerID());
					roleData.setServerName(_userData.getServerName());
					roleData.setRoleCreateTime(_userData.getRoleCreatetimer());
					
					JJYXUser.getInstance().openService(roleData);
				}
			}
		});
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Each override from here on calls the superclass first, then forwards the same arguments
		// to the matching JJYXSDK method.
		JJYXSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		// The SDK receives the same base context the activity was just attached to.
		JJYXSDK.getInstance().attachBaseContext(newBase);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		JJYXSDK.getInstance().onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		JJYXSDK.getInstance().onNewIntent(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		JJYXSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		super.onPause();
		JJYXSDK.getInstance().onPause();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		JJYXSDK.getInstance().onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		JJYXSDK.getInstance().onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		JJYXSDK.getInstance().onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		JJYXSDK.getInstance().onStop();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		JJYXSDK.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The back press reaches the superclass before the SDK is told of it.
		JJYXSDK.getInstance().onBackPressed();
	}
	
	
}
