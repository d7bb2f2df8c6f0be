/*
 * Exercises MainActivity's device-facing methods on a game that AppStart.startGame has started.
 * The topics are the log switch, permissions, media scans, battery, signal and network info, asset
 * reading, the APK install intent, notch and safe insets, the photo, audio and video pickers, and
 * hiding the navigation bar. Robolectric shadows supply the device state and record started
 * activities, and the tests deliver activity results through them in place of the other apps.
 * event sends one command and idles the main looper so that posted work runs.
 */
package com.tencent.tmgp.ng.Utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.MediaStore;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;

import com.tencent.tmgp.ng.AppStart;
import com.tencent.tmgp.ng.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;

/** The device, permission, media, notch, picker and navigation-bar calls. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCallsTest {
    private MainActivity main;

    @Before
    public void startGame() throws Exception {
        main = AppStart.startGame().get();
        // Clearing the log after start-up leaves only this test's lines for the assertions.
        ShadowLog.clear();
    }

    private void event(String command) {
        main.AfSdk_Event(command);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void baseCommandsLogPermissionsAndMediaScan() {
        main.SdkLog("before");
        event("SetDic,sdk_log,1");
        main.SdkLog("after");
        // Only "after" appears, with the Unity.Java. prefix, because SdkLog stays silent until
        // sdk_log is set to 1.
        assertEquals(Arrays.asList("Unity.Java.after"), ShadowLog.getLogsForTag("").stream()
                .map(item -> item.msg).filter(msg -> msg.matches("Unity.Java.(before|after)")).collect(Collectors.toList()));

        // READ_PHONE_STATE is granted and RECORD_AUDIO is not, and RECORD_AUDIO is reported as not
        // askable.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(main.HasRight(Manifest.permission.READ_PHONE_STATE));
        assertFalse(main.HasRight(Manifest.permission.RECORD_AUDIO));
        assertFalse(main.CanAskRight(Manifest.permission.RECORD_AUDIO));
        event("AskRight," + Manifest.permission.READ_PHONE_STATE + "," + Manifest.permission.RECORD_AUDIO);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // AskRight asks only for the permissions that are not yet granted, here just RECORD_AUDIO.
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        // Delivering a denial (-1) as the result makes the activity send RightChange to Unity.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1});
        assertEquals(Arrays.asList("SDKManager.JavaEvent(RightChange)"), AppStart.unityMessages());

        // GetMac is only run to show it completes; nothing is asserted on it.
        event("GetMac");
        // SavePhoto hands the path to the media scanner with the image/png type.
        event("SavePhoto,/sdcard/DCIM/shot.png");
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains("/sdcard/DCIM/shot.png"));
        assertTrue(ShadowMediaScannerConnection.getSavedMimeTypes().contains("image/png"));
    }

    @Test
    public void askRightWithAllGrantedRequestsNothing() {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        event("AskRight," + Manifest.permission.RECORD_AUDIO);
        // When every asked permission is already granted, no request is made at all.
        assertNull(shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void deviceInfo() throws Exception {
        // A sticky battery broadcast with level 57, then idling so that any receiver runs before
        // GetPower reads the level.
        main.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_HEALTH, 2));
        ShadowLooper.idleMainLooper();
        assertEquals(57, main.GetPower());

        SignalStrength signal = Shadow.newInstanceOf(SignalStrength.class);
        shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(signal);
        ShadowLooper.idleMainLooper();
        // GetSignalNum reports the GSM strength of the signal that the telephony shadow holds.
        assertEquals(signal.getGsmSignalStrength(), main.GetSignalNum());

        // Robolectric's default active network gives "carrier", and a connected Wi-Fi network
        // gives "wifi".
        assertEquals("carrier", main.GetNetType());
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", main.GetNetType());
        assertEquals("1.0.0", main.GetVersion());
        assertEquals(Build.MODEL, main.getModel());
        assertTrue(main.getPhoneMemorySize() > 0);

        byte[] expected;
        try (InputStream in = main.getAssets().open("jjyx_user_agreement.html")) {
            expected = in.readAllBytes();
        }
        assertArrayEquals(expected, main.loadByte("jjyx_user_agreement.html"));
        // A missing asset gives an empty array rather than null or an exception.
        assertEquals(0, main.loadByte("missing.bin").length);

        // installApk starts a VIEW intent with the package-archive type and a file URI for the
        // given path.
        main.installApk("/sdcard/Download/update.apk");
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(new File("/sdcard/Download/update.apk")), install.getData());
    }

    @Test
    public void notchWithoutCutoutIsZero() {
        assertEquals(0, main.GetLiuHai());
        ShadowLooper.idleMainLooper();
        // Asked again after idling, so work that the looper runs later still leaves the value at
        // 0.
        assertEquals(0, main.GetLiuHai());
        assertEquals("0,0,0,0", main.GetSafeInsets());
        assertTrue(main.IsFullScreen());
    }

    @Test
    public void notchFromVendorBranch() {
        // With the manufacturer set to Xiaomi and the ro.miui.notch property set to 1, the vendor
        // branch reports 64.
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowSystemProperties.override("ro.miui.notch", "1");
        assertEquals(64, main.GetLiuHai());
    }

    /**
     * Writes a width x height all-blue PNG to the cache directory and returns its file URI, to be
     * used as a picked image.
     */
    private Uri png(String name, int width, int height) throws Exception {
        File file = new File(main.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private Intent pick(Uri picked) {
        // Takes the last activity started for a result and answers it with RESULT_OK and the given
        // URI, as a picker app would.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
        return request;
    }

    @Test
    public void photoIsScaledOrCroppedAndSaved() throws Exception {
        // With a first size of 0, the picked 400x200 image is scaled rather than cropped and saved
        // in the files directory at a width of 100.
        main.PhotoUI("head.png", 0, 100);
        Intent request = pick(png("picked.png", 400, 200));
        assertEquals(Intent.ACTION_PICK, request.getAction());
        assertEquals("image/*", request.getType());
        String saved = main.getFilesDir().getPath() + "/head.png";
        assertEquals(Arrays.asList("SDKManager.SetPhoto(" + saved + ")"), AppStart.unityMessages());
        assertEquals(100, BitmapFactory.decodeFile(saved).getWidth());

        ShadowLog.clear();
        // A 64x64 size makes the pick open a crop activity whose outputX is 64.
        main.PhotoUI("crop.png", 64, 64);
        pick(png("picked2.png", 300, 300));
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(64, crop.getIntExtra("outputX", 0));
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap cropped = BitmapFactory.decodeFile(png("cropped.png", 64, 64).getPath());
        // Writes a 64x64 PNG to the crop's EXTRA_OUTPUT path, as the crop app would, before
        // delivering its result with no data.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, null);
        String croppedPath = main.getFilesDir().getPath() + "/crop.png";
        assertEquals(Arrays.asList("SDKManager.SetPhoto(" + croppedPath + ")"), AppStart.unityMessages());
        assertEquals(64, BitmapFactory.decodeFile(croppedPath).getWidth());
    }

    @Test
    public void cancelledPickSendsEmptyPhotoAndMediaPicksSendPaths() {
        main.PhotoUI("head.png", 0, 100);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // A cancelled pick sends SetPhoto with an empty path.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);

        main.AudioUI("voice.mp3");
        assertEquals("audio/*", pick(Uri.fromFile(new File("/sdcard/Music/voice.mp3"))).getType());
        main.VideoUI("clip.mp4");
        Intent video = pick(Uri.fromFile(new File("/sdcard/Movies/clip.mp4")));
        assertEquals("video/*", video.getType());
        // The video picker is aimed at the MediaStore external video URI; for audio and video the
        // path from the picked file URI is sent as it is.
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video.getData());
        assertEquals(Arrays.asList("SDKManager.SetPhoto()", "SDKManager.SetAudio(/sdcard/Music/voice.mp3)",
                "SDKManager.SetVideo(/sdcard/Movies/clip.mp4)"), AppStart.unityMessages());
    }

    @Test
    public void navigationBarHiddenRestoredAndHiddenAgainAfterSystemShowsIt() {
        View decor = main.getWindow().getDecorView();
        // The flags at start-up are recorded so the test can check they come back once hiding is
        // turned off.
        int startUp = decor.getSystemUiVisibility();
        main.SetCtrlSystemUI(true);
        ShadowLooper.idleMainLooper();
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, decor.getSystemUiVisibility());
        main.SetCtrlSystemUI(false);
        ShadowLooper.idleMainLooper();
        assertEquals(startUp, decor.getSystemUiVisibility());

        main.SetCtrlSystemUI(true);
        ShadowLooper.idleMainLooper();
        // The system shows the bar again; 7 s later it is hidden again.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // Dispatching the change goes through the activity's visibility listener in the way the
        // system would.
        decor.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_VISIBLE);
        long shown = System.currentTimeMillis();
        AppStart.idleUntil(() -> decor.getSystemUiVisibility() == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Hiding again has to wait over 6 s, and none of this sends anything to Unity.
        assertTrue(System.currentTimeMillis() - shown > 6000);
        assertEquals(Collections.emptyList(), AppStart.unityMessages());
    }
}
