/*
 * Reads the app's own package through PackageManager: its label, its version code and name, and an
 * MD5 of the signing certificate. The version and signature readers return 0 or "" instead of
 * throwing.
 */
package com.melmetor.mergesdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * 应用包信息。
 */
public class Util {
    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static int getPackageVersionCode(Context context) {
        try {
            return getPackageInfo(context, 0).versionCode;
        } catch (Exception e) {
            // Any failure, including a missing package, yields 0.
            return 0;
        }
    }

    public static String getPackageVersionName(Context context) {
        try {
            return getPackageInfo(context, 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    // 签名的 MD5（小写十六进制），包没有签名时为 ""
    public static String getSignatureMD5(Context context) {
        try {
            // When several signatures exist, only the first is hashed.
            Signature[] signatures = getPackageInfo(context, PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, negatives included: 0x0a gives "0a"
                // and -1 gives "ff", so the 16-byte digest yields 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static PackageInfo getPackageInfo(Context context, int flags) throws PackageManager.NameNotFoundException {
        // Queries the package this context belongs to, so it describes the calling app itself.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
    }
}
