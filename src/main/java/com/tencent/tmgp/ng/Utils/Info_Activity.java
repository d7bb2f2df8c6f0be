/*
 * Gives the game device and app facts and asset bytes through public getters and helpers. onCreate
 * runs after the cutout setup in LiuHai_Activity's onCreate and before MainBaseActivity's. It
 * keeps the screen on, stores the AssetManager and starts two system callbacks that keep _power
 * and _signalNum current. GetPower and GetSignalNum only read those fields, so they return 0 until
 * the first callback arrives, while the other getters query the system on each call. loadByte
 * needs onCreate to have run, since it opens assets through _assetManager.
 */
package com.tencent.tmgp.ng.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

public class Info_Activity extends LiuHai_Activity {

    // ----------------------------------------------------------------------------
    // GET
    // ----------------------------------------------------------------------------


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        _assetManager = this.getAssets();

        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // The battery broadcast is sticky, so this receiver fires at once with the last value.
        // _power holds the charge level (EXTRA_LEVEL), or -1 if that extra is missing.
        registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                _power = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            }
        }, filter);

        //注册信号强度监听
        PhoneStateListener listener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                // Keeps the raw GSM value exactly as SignalStrength reports it, with no
                // conversion, so callers must know its scale.
                _signalNum = signalStrength.getGsmSignalStrength();
                super.onSignalStrengthsChanged(signalStrength);
            }
        };
        TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mTelephonyMgr.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    protected int _power;
    public int GetPower() { return _power; }
    protected int _signalNum;
    public int GetSignalNum() { return _signalNum; }


    protected AssetManager _assetManager;
    private Uri _selPhoto;


    // ===== 网络类型 =====
    public String GetNetType(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // A missing active network (null) and every non-Wi-Fi type, such as mobile, both give
        // "carrier".
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        return "carrier";
    }


    // ===== 客户端版本号 =====
    public String GetVersion(){
        PackageManager manager = this.getPackageManager();
        // Stays the empty string when the package lookup throws, so in that case callers get ""
        // rather than an exception.
        String version = "";
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
             version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }


    // ===== 机型 =====
    public String getModel(){
        return Build.MODEL;
    }


    // ===== 内存 =====
    public int getPhoneMemorySize(){
        BufferedReader bufferedReader = null;
        String line = "";
        String substring = "";
        int memory = 0;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/meminfo"), 2048);
            // Only the first line is read, which in /proc/meminfo is the MemTotal entry.
            line = bufferedReader.readLine();
            substring = line.substring(line.indexOf("MemTotal:"));
            bufferedReader.close();
            // All non-digits are stripped and the kB figure is divided by 1024 into whole MB; e.g.
            // "MemTotal:  3891512 kB" gives 3891512 / 1024 = 3800. An IOException leaves the
            // result at 0.
            memory = Integer.parseInt(substring.replaceAll("\\D+", "")) / 1024;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return memory;
    }


    public void installApk(String fileName){
        Intent intent = new Intent();
        File apkFile = new File(fileName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //这里Intent的Flag一定要记得设置
        intent.setAction(Intent.ACTION_VIEW);
        // The package-archive MIME type lets the system choose a package installer for this file
        // Uri.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        startActivity(intent);
    }


    public byte[] loadByte(String filename) {
        InputStream file = null;
        try {
            file = _assetManager.open(filename);
        } catch (IOException e) {
            // For a missing asset the null stream is passed on and readtextbytes turns it into an
            // empty array, so callers get zero bytes rather than an exception.
            Log.e("unity", e.getMessage());
        }
        return readtextbytes(file);
    }
    
    private byte[] readtextbytes(InputStream file) {
        ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
        // 资源打开失败时返回空数组
        if (file == null) {
            return dataStream.toByteArray();
        }
        int nSize = 1024;
        byte[] buffer = new byte[nSize];
        try {
            while (true) {
                // Reads up to 1024 bytes per pass, and -1 marks the end of the stream. If a read
                // throws, the bytes gathered so far are returned.
                int len = file.read(buffer);
                if (len == -1) {
                    break;
                }
                dataStream.write(buffer, 0, len);
            }
            dataStream.close();
            file.close();
        } catch (IOException e) {
        }
        return dataStream.toByteArray();
    }
    
}
