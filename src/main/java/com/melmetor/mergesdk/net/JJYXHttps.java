/*
 * Performs one HTTPS request at a time for the SDK and returns the response body as a string.
 * doHttpRequest prefixes the scheme to the given url and adds device, app and SDK fields both as
 * headers and as form fields. It opens the connection with the shared socket factory from initSSL,
 * writes the form body for POST only, and reads the body when the status is 200. Any other status,
 * and any I/O or setup failure, leaves as an exception for the caller to map.
 */
package com.melmetor.mergesdk.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.melmetor.mergesdk.JJYXSDK;
import com.melmetor.mergesdk.utils.Logs;
import com.melmetor.mergesdk.utils.SDKTools;
import com.melmetor.mergesdk.utils.Util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class JJYXHttps {

    /**
     * Delegates each hostname check to the platform's default HostnameVerifier.
     */
    final static HostnameVerifier DEFAULT_VERIFIER = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {

            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * The static lock serializes every request across all callers, so one slow server holds up the
     * rest until its connect and read timeouts run out. Both maps passed in are filled in place
     * when non-null.
     */
    public synchronized static String doHttpRequest(String requestMethod, String url, Map<String, String> headers, Map<String, String> map_post) throws Exception {
        String string_response = null;
        Context context = JJYXSDK.getInstance().getContext();
        String path = String.format("https://%s", url);
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        Logs.e(Util.getAppName(context));
        // Host is taken from the configured server host url, without scheme, port or path.
        headers.put("Host", new URL(JJYXSDK.getInstance().getServerHost()).getHost());
        headers.put("system", "Android");
        headers.put("versionCode", Util.getPackageVersionCode(context)+"");
        headers.put("versionName",Util.getPackageVersionName(context));
        headers.put("packageName", context.getPackageName());
        // The app name is percent-encoded as UTF-8 so that a non-ASCII name can travel in a header
        // value.
        headers.put("gameName", URLEncoder.encode(Util.getAppName(context),"UTF-8"));
        headers.put("signature",Util.getSignatureMD5(context));
        // Milliseconds divided by 1000 and truncated, giving whole seconds since the epoch.
        headers.put("tts",System.currentTimeMillis()/1000+"");
        if (map_post == null) {
            map_post = new HashMap<String, String>();
        }
        // These fields override same-named entries from the caller. "system" is put twice, and the
        // later put leaves the OS release string, not "Android".
        map_post.put("system", "Android");
        map_post.put("versionCode", Util.getPackageVersionCode(context)+"");
        map_post.put("versionName",Util.getPackageVersionName(context));
        map_post.put("packageName", context.getPackageName());
        map_post.put("signature",Util.getSignatureMD5(context));
        map_post.put("tts",System.currentTimeMillis()/1000+"");
        map_post.put("appid", JJYXSDK.getInstance().getAppID());
        map_post.put("channelid",JJYXSDK.getInstance().getCurrChannel());
        map_post.put("version", JJYXSDK.getInstance().getSDKVersionCode());
        map_post.put("devid",SDKTools.getAndroidId(context));
        map_post.put("factor", Build.MANUFACTURER);
        map_post.put("model", Build.MODEL);
        map_post.put("system", Build.VERSION.RELEASE);
        map_post.put("pixel",SDKTools.getPixels(context));
        HttpsURLConnection connection = (HttpsURLConnection) new URL(path).openConnection();
        connection.setSSLSocketFactory(initSSL());
        // 设置请求方法
        connection.setRequestMethod(requestMethod);
        // 设置链接超时时间
        connection.setConnectTimeout(1000 * 7);
        // 设置读取超时时间
        connection.setReadTimeout(1000 * 7);
        // 开启输出（仅 POST：GET 开启输出会被改成 POST）
        connection.setDoOutput("POST".equals(requestMethod));
        // 自动获取输入流
        connection.setDoInput(true);

        // Caller headers go out together with the defaults; the defaults were put first, so they
        // replace any caller header of the same name.
        for (String key : headers.keySet()) {
            Logs.i(key, headers.get(key));
            connection.setRequestProperty(key, headers.get(key));
        }

        if ("POST".equals(requestMethod)) {
            String str = encodeParameters(map_post);
            // An empty encoding writes no body. The encoded string is ASCII, so the PrintWriter's
            // default charset does not alter it.
            if (!TextUtils.isEmpty(str)) {
                PrintWriter printWriter = new PrintWriter(connection.getOutputStream());
                printWriter.write(str);
                printWriter.flush();
            }
        }

        // getResponseCode sends the request, including the POST body if it has not gone out yet,
        // and waits for the status line.
        int code=connection.getResponseCode();
        Logs.i("请求响应码===" + code);
        Logs.i("ResponseMessage===" + connection.getResponseMessage());

        // Only 200 counts. A 201 or 204 also throws, with the code as the message, e.g. "404".
        if (HttpsURLConnection.HTTP_OK == code) {
            BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[1024]; // 缓存空间1K
            int rb = -1; // 真实读取
            // All bytes are gathered before decoding as UTF-8, so a character split across two 1K
            // reads still decodes correctly.
            while ((rb = in.read(b)) != -1) {
                out.write(b, 0, rb);
                out.flush();
            }
            out.close(); // 关闭流
            in.close();
            string_response = out.toString("utf-8");

            try {
                Logs.i(string_response);
            } catch (Exception e) {
            }
            // Each parse only feeds pretty-printed logging with indent 4; a body that is neither
            // an object nor an array is still returned as is.
            try {
                JSONObject jsonObject = new JSONObject(string_response);
                Logs.i(path ,"\r\n",jsonObject.toString(4));
            } catch (Exception e) {
            }
            try {
                JSONArray jsonArray = new JSONArray(string_response);
                Logs.i(path ,"\r\n",jsonArray.toString(4));
            } catch (Exception e) {
            }
        }else{
            throw new Exception(String.valueOf(code));
        }

        return string_response;
    }


    private static String encodeParameters(Map<String, String> params) {
        StringBuilder encodedParams = new StringBuilder();
        try {

            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Empty keys or values are dropped and the trailing '&' is removed, so {a=1, b=2}
                // encodes to "a=1&b=2" in the map's iteration order.
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    Logs.e("data ==" + key + " " + value);
                    continue;
                }

                encodedParams.append(URLEncoder.encode(key, "UTF-8"));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(value, "UTF-8"));
                encodedParams.append('&');
                Logs.i("data ==" + key + " " + value);
            }
            encodedParams.deleteCharAt(encodedParams.length() - 1);

            return encodedParams.toString();
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
            return "";
        }
    }

    /**
     * One factory, shared by every connection once it is built.
     */
    private static SSLSocketFactory mSSLSocketFactory;


    public static SSLSocketFactory initSSL() throws CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException, KeyManagementException,
            UnrecoverableKeyException {

        // Created lazily. Null key and trust managers mean the default ones are used. Calls that
        // come through doHttpRequest are serialized by its lock.
        if (mSSLSocketFactory == null) {

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new SecureRandom());
            mSSLSocketFactory = sslContext.getSocketFactory();
        }

        return mSSLSocketFactory;
    }


}
