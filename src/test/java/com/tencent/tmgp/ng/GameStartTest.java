/*
 * Checks that, before any test code runs, the manifest's Application has handed the SDK its
 * context and the config's app ID, and that the launcher's splash, once it is agreed to and
 * played, starts MainActivity and finishes itself.
 */
package com.tencent.tmgp.ng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.melmetor.mergesdk.JJYXSDK;
import com.melmetor.mergesdk.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's Application hands the SDK its context and config; splash -> game. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    @Test
    public void applicationConfiguresSdkAndLauncherStartsMainActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameApplication);
        assertSame(app, JJYXSDK.getInstance().getContext());
        assertEquals("10001", JJYXSDK.getInstance().getAppID());

        // launch also writes the device ID before it creates the launcher activity.
        Activity splash = AppStart.launch();
        assertTrue(splash instanceof SplashActivity);
        AppStart.view(splash, "jjyx_splash_agreement_agree").performClick();
        Intent next = AppStart.playSplash(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // isFinishing shows that the splash called finish after it started the game activity.
        assertTrue(splash.isFinishing());
    }
}
