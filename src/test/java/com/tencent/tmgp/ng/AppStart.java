package com.tencent.tmgp.ng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.melmetor.mergesdk.JJYXSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app as Android does and plays the parts of the device that Robolectric lacks. */
public final class AppStart {

    /** The launcher activity that the manifest names, created and resumed. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        giveDeviceId();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** A device has an ANDROID_ID; Robolectric's has none. */
    public static void giveDeviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    public static View view(Activity activity, String idName) {
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    /**
     * Lets the splash run until it starts the next activity. Robolectric draws no frames, so this
     * plays the renderer's part: each 100 ms it steps the image's view animation.
     */
    public static Intent playSplash(Activity splash) {
        View image = view(splash, "jjyx_splash_img");
        Intent[] next = new Intent[1];
        idleUntil(() -> {
            Animation animation = image.getAnimation();
            if (animation != null) {
                animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
            }
            return (next[0] = shadowOf(splash).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    /** Launch, agree to the prompt, play the splash and start the activity that it opens. */
    public static ActivityController<MainActivity> startGame() throws Exception {
        Activity splash = launch();
        View agree = view(splash, "jjyx_splash_agreement_agree");
        if (agree.isShown()) {
            agree.performClick();
        }
        Intent next = playSplash(splash);
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** The config that the SDK read from assets, to change before the code under test reads it. */
    public static Properties config() throws Exception {
        return (Properties) field(JJYXSDK.getInstance().getSDKParams(), "properties");
    }

    public static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /** What went back to Unity, as the UnityPlayer stand-in logs it. */
    public static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Idles the main looper 100 ms at a time until the condition holds (at most 30 s). */
    public static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 3000; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    private AppStart() {
    }
}
