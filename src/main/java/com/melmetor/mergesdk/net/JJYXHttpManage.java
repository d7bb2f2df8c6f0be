/*
 * Sends GET and POST requests on a pool of background threads and hands each outcome back to the
 * caller's listener through a Handler. get and post add the app id to the caller's parameter map.
 * They then build a task holding the url, headers and listener and submit it to the shared
 * executor. The task calls JJYXHttps.doHttpRequest and posts a message carrying the response
 * string, or the marker "N200C" if the call threw; what is 1 for POST and 2 for GET. handleMessage
 * turns that string into a succeed or fail call on the Handler's thread.
 */
package com.melmetor.mergesdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melmetor.mergesdk.JJYXSDK;
import com.melmetor.mergesdk.interfaces.JJYXHttpListener;
import com.melmetor.mergesdk.utils.Logs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class JJYXHttpManage {

	/**
	 * Single shared instance, created on the first getInstance call and returned by every later
	 * call.
	 */
	static JJYXHttpManage mHttpManage;
	ScheduledExecutorService mExecutor;
	/**
	 * Built with no Looper argument, so it binds to the looper of the thread that constructs the
	 * manager, which is the first caller of getInstance; every succeed and fail call runs on that
	 * thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					JJYXHttpListener mhttpListener= (JJYXHttpListener) msg.obj;
					String result = msg.getData().getString("result");
					Logs.i("请求返回的信息=="+result);
					// An empty or null body counts as success with an empty string.
					if(TextUtils.isEmpty(result)){
						if(mhttpListener!=null)
						mhttpListener.succeed("");
						return;
					}
					// Markers are checked before the brace test. A result passes as success if it
					// contains both '{' and '}' anywhere, so a body like "[1,2]" falls through to
					// the final server-error call.
					if (result.equals("N200C")) {
						if(mhttpListener!=null)
						mhttpListener.fail("网络异常");
						return;
					}else if (
							result.contains("{")&&result.contains("}")) {
						if(mhttpListener!=null)
						mhttpListener.succeed(result);
						return;
					}else if(result.equals("N200_OUT")){
						if(mhttpListener!=null)
						mhttpListener.fail("链接超时");
						return;
					} else if(result.equals("N200U")){
						if(mhttpListener!=null)
						mhttpListener.fail("服务器异常");
						return;
					}
					// Any other POST result is reported as a server error, as GET does.
					if(mhttpListener!=null)
					mhttpListener.fail("服务器异常");
					break;
				// GET results follow the POST rules, except that "N200S" has its own message and
				// "N200_OUT" and "N200U" reach the final server-error branch.
				case 2:
					mhttpListener = (JJYXHttpListener) msg.obj;
					result = msg.getData().getString("result");
				Logs.i("请求返回的信息=="+result);
					if(TextUtils.isEmpty(result)){
						if(mhttpListener!=null)
							mhttpListener.succeed("");
						return;
					}
					if (result.equals("N200C")) {
						if(mhttpListener!=null)
							mhttpListener.fail("网络异常");
						return;
					} else if(result.equals("N200S")){
						if(mhttpListener!=null)
							mhttpListener.fail("无法链接服务器");
						return;
					} else if (
							result.contains("{")&&result.contains("}")) {
						if(mhttpListener!=null)
							mhttpListener.succeed(result);
						return;
					} else {
						if(mhttpListener!=null)
							mhttpListener.fail("服务器异常");
						return;
					}
			}
		}

	};
	public static JJYXHttpManage getInstance() {
		if (mHttpManage == null) {
			mHttpManage = new JJYXHttpManage();
		}
		return mHttpManage;
	}

	private JJYXHttpManage() {
		// Up to 6 tasks may run at once, but JJYXHttps.doHttpRequest is synchronized, so the
		// requests go out one at a time.
		mExecutor = Executors.newScheduledThreadPool(6);
	}

	private String encodeParameters(Map<String, String> params) {
		StringBuilder encodedParams = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				// Pairs with an empty key or value are dropped, so {a=1, b=""} encodes to "a=1";
				// the order follows the map's iteration order.
				if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
					Logs.e(key,"=",value);
					continue;
				}
				Logs.i(key,"=",value);
				encodedParams.append(URLEncoder.encode(key, "UTF-8"));
				encodedParams.append('=');
				encodedParams.append(URLEncoder.encode(value, "UTF-8"));
				encodedParams.append('&');
			}
			// No pair left gives "".
			if (encodedParams.length() > 0)
				encodedParams.deleteCharAt(encodedParams.length() - 1);
			return encodedParams.toString();
		} catch (UnsupportedEncodingException uee) {
			uee.printStackTrace();
			return "";
		}
	}

	/**
	 * @param url
	 * @param mhttpListener
	 *            实现回调接口
	 */
	public void get(String url, Map<String, String> datas,Map<String, String> headers,
					JJYXHttpListener mhttpListener) {
		// The caller's map is changed in place: appid is added to it, replacing any appid already
		// there.
		if(JJYXSDK.getInstance().getAppID()!=null && datas!=null) {
			datas.put("appid",JJYXSDK.getInstance().getAppID());
		}
		String params= null;
		// An existing query string is extended with '&', otherwise one is started with '?':
		// "h/x?p=1" with appid 7 becomes "h/x?p=1&appid=7". With datas null the url is sent
		// unchanged, and if no pair survives encoding the url ends with the bare separator.
		if(url.contains("?")&&datas!=null) {
				 params = encodeParameters(datas);
			 	url = String.format("%s&%s",url,params);
		}else if(datas!=null){
			params = encodeParameters(datas);
			url = String.format("%s?%s",url,params);
		}
		Logs.i("最终请求地址=="+url+ "\n参数=="+params);
		GetAsyncTask asyncTask = new GetAsyncTask(url,headers, mhttpListener);
		mExecutor.execute(asyncTask);
	}

	public void post(String url,Map<String, String> datas_post, Map<String, String> headers,
			JJYXHttpListener mhttpListener) {
		if(JJYXSDK.getInstance().getAppID()!=null && datas_post!=null) {
			datas_post.put("appid",JJYXSDK.getInstance().getAppID());
		}
		String params = null;
		if (datas_post != null && datas_post.size() > 0) {
			params = encodeParameters(datas_post);
		}
		Logs.i("最终请求地址=="+url+ "\n"+ "参数=="+params);
		// The raw map goes to the task, not params; doHttpRequest adds its own fields and encodes
		// the body itself.
		PostAsyncTask asyncTask = new PostAsyncTask(url,headers, datas_post, mhttpListener);
		mExecutor.execute(asyncTask);
	}

	/**
	 * @function:该类用于POST访问网络
	 */
	private class PostAsyncTask extends Thread {
		String url;
		JJYXHttpListener mhttpListener;
		Map<String, String> mHeaders;
		Map<String, String> mDatas;
		public PostAsyncTask(String url, Map<String, String> mHeaders, Map<String, String> mData,
				JJYXHttpListener mhttpListener) {
			this.url = url;
			this.mHeaders = mHeaders;
			this.mDatas = mData;
			this.mhttpListener = mhttpListener;
		}

		/**
		 * Runs on an executor thread; the class is used as a Runnable and is never started as a
		 * Thread of its own.
		 */
		@Override
		public void run() {
			String json = null;
			// If the request throws, including on a non-200 status, the handler gets "N200C" and
			// the listener hears fail.
			try {
				json = JJYXHttps.doHttpRequest("POST",url,mHeaders,mDatas);
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = mhttpListener;
				Bundle bundle=new Bundle();
				bundle.putString("result",json);
				msg.setData(bundle);
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				// Message.obtain with a target lets sendToTarget deliver it, and getData creates
				// the empty Bundle the marker goes into.
				Message msg = Message.obtain(handler, 1, mhttpListener);
				msg.getData().putString("result", "N200C");
				msg.sendToTarget();
			}
		}
	}
	/**
	 * 该类用于GET访问网络
	 */
	private class GetAsyncTask extends Thread {
		String url;
		JJYXHttpListener mhttpListener;
		Map<String, String> mHeaders;
		public GetAsyncTask(String url,Map<String, String> mHeaders, JJYXHttpListener mhttpListener) {
			this.url = url;
			this.mhttpListener = mhttpListener;
			this.mHeaders=mHeaders;
		}

		@Override
		public void run() {
			String json = null;
			try {
				// GET passes no body map; doHttpRequest builds its own, which it writes only for
				// POST.
				json = JJYXHttps.doHttpRequest("GET",url,mHeaders,null);
				Message msg = Message.obtain();
				msg.what = 2;
				msg.obj = mhttpListener;
				Bundle bundle=new Bundle();
				bundle.putString("result",json);
				msg.setData(bundle);
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = Message.obtain(handler, 2, mhttpListener);
				msg.getData().putString("result", "N200C");
				msg.sendToTarget();
			}
		}
	}


	// 判断是否有网络
	public static boolean isNetworkAvailable(Context context) {

		// A null context or no active network gives false.
		if (context != null) {
			ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = mgr.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			}
		} 

		return false;
	}
}
