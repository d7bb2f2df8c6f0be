package com.melmetor.mergesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmetor.mergesdk.ui.activity.WebActivity;
import com.melmetor.mergesdk.utils.MergeSPUtils;
import com.tencent.tmgp.ng.AppStart;
import com.tencent.tmgp.ng.MainActivity;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xbill.DNS.ARecord;
import org.xbill.DNS.DClass;
import org.xbill.DNS.Flags;
import org.xbill.DNS.Message;
import org.xbill.DNS.Section;

/** Agreement prompt, splash images and the server look-up. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void promptLinksOpenTheirPagesAndAgreeSavesAndPlaysSplash() throws Exception {
        // No agreement has been saved yet, so this launch shows the prompt.
        Activity splash = AppStart.launch();
        assertEquals(View.VISIBLE, AppStart.view(splash, "jjyx_splash_agreement_layout").getVisibility());
        TextView content = (TextView) AppStart.view(splash, "jjyx_splash_agreement_content");
        assertTrue(content.getMovementMethod() instanceof LinkMovementMethod);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Listed in span order: index 0 is the user agreement link and index 1 the privacy link,
        // each with its page title and asset address.
        String[][] pages = {{"用户协议", "file:///android_asset/jjyx_user_agreement.html"},
                {"隐私协议", "file:///android_asset/jjyx_privacy_agreement.html"}};
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            int start = text.getSpanStart(links[i]);
            assertEquals("【" + pages[i][0] + "】", text.subSequence(start, text.getSpanEnd(links[i])).toString());
            // The bold-italic style is set on the same appended range as the link, so it is found
            // at the link's first character.
            StyleSpan[] styles = text.getSpans(start, start + 1, StyleSpan.class);
            assertEquals(Typeface.BOLD_ITALIC, styles[0].getStyle());

            links[i].onClick(content);
            // The click must have started WebActivity; its intent is replayed through
            // buildActivity to check the title and the loaded address.
            Intent intent = shadowOf(splash).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
            WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
            assertEquals(pages[i][0], web.getTitle().toString());
            // The WebView is the first child of the content frame because WebActivity sets it as
            // the whole content view.
            WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(pages[i][1], shadowOf(webView).getLastLoadedUrl());
        }

        // Agreeing saves the flag, hides the prompt and shows the first splash image, which is
        // compared by its drawable resource id.
        AppStart.view(splash, "jjyx_splash_agreement_agree").performClick();
        assertTrue(MergeSPUtils.getInstance("Merge_SP").getBoolean("isReadAgreement", false));
        assertEquals(View.GONE, AppStart.view(splash, "jjyx_splash_agreement_layout").getVisibility());
        ImageView image = (ImageView) AppStart.view(splash, "jjyx_splash_img");
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(splash.getResources().getIdentifier("jjyx_splash_0", "drawable", splash.getPackageName()),
                shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void laterLaunchAndMissingAgreementUrlSkipThePrompt() throws Exception {
        MergeSPUtils.getInstance("Merge_SP").put("isReadAgreement", true);
        assertSkipsPrompt(AppStart.launch());

        MergeSPUtils.getInstance("Merge_SP").put("isReadAgreement", false);
        // With the flag false but the privacy address empty, the prompt is skipped as well, yet
        // nothing is saved, which the following assertion checks.
        AppStart.config().setProperty("JJYX_PRIVACY_AGREEMENT", "");
        assertSkipsPrompt(AppStart.launch());
        assertFalse(MergeSPUtils.getInstance("Merge_SP").getBoolean("isReadAgreement", false));
    }

    private static void assertSkipsPrompt(Activity splash) {
        assertEquals(View.GONE, AppStart.view(splash, "jjyx_splash_agreement_layout").getVisibility());
        assertEquals(View.VISIBLE, AppStart.view(splash, "jjyx_splash_img").getVisibility());
    }

    @Test
    public void serverIpComesFromTheConfiguredDnsServer() throws Exception {
        MergeSPUtils.getInstance("Merge_SP").put("isReadAgreement", true);
        AppStart.config().setProperty("JJYX_SERVER_HOST", "https://game.server.test");
        // Closing the socket at the end of the block makes receive throw, which ends the responder
        // thread.
        try (DatagramSocket responder = new DatagramSocket(53, InetAddress.getByName("127.0.0.1"))) {
            new Thread(() -> answer(responder, "127.0.0.7", () -> { })).start();
            assertGameStarted(AppStart.launch());
            assertEquals("127.0.0.7", AppStart.field(JJYXSDK.getInstance(), "serverIP"));
        }
    }

    // Answers each A query with address (no record when null) until the socket closes; before
    // each reply it runs beforeReply.
    private static void answer(DatagramSocket socket, String address, Runnable beforeReply) {
        try {
            while (true) {
                // 512 bytes is the classic DNS limit for UDP messages, enough for these
                // one-question queries.
                DatagramPacket packet = new DatagramPacket(new byte[512], 512);
                socket.receive(packet);
                Message query = new Message(packet.getData());
                // The reply reuses the query's ID and sets QR so that the resolver accepts it as
                // the answer to its query; the question is echoed back.
                Message reply = new Message(query.getHeader().getID());
                reply.getHeader().setFlag(Flags.QR);
                reply.addRecord(query.getQuestion(), Section.QUESTION);
                if (address != null) {
                    reply.addRecord(new ARecord(query.getQuestion().getName(), DClass.IN, 0,
                            InetAddress.getByName(address)), Section.ANSWER);
                }
                // Runs before sending, so the timeout test can move virtual time past the deadline
                // before the reply leaves.
                beforeReply.run();
                byte[] wire = reply.toWire();
                socket.send(new DatagramPacket(wire, wire.length, packet.getSocketAddress()));
            }
        } catch (Exception closed) {
            // socket closed at the end of the test
        }
    }

    @Test
    public void answerAfterTheTimeoutRaisesNoUndeliverableError() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Computation timers run on this virtual clock, so the look-up's timeout fires only when
        // the responder advances it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        List<Throwable> undelivered = new CopyOnWriteArrayList<>();
        // Collects errors that RxJava could not deliver, such as one raised by a reply arriving
        // after the stream has ended.
        RxJavaPlugins.setErrorHandler(undelivered::add);
        try (DatagramSocket responder = new DatagramSocket(53, InetAddress.getByName("127.0.0.1"))) {
            // The DNS server answers, with no record, only once the 5 s timeout has passed.
            new Thread(() -> answer(responder, null, () -> clock.advanceTimeBy(5, TimeUnit.SECONDS))).start();
            // Called directly on the launched SplashActivity; the late, empty answer arrives after
            // the timeout, and the result is still the literal host 127.0.0.1.
            TestObserver<String> ip = ((SplashActivity) AppStart.launch()).dnsQuery("https://127.0.0.1").test();
            ip.awaitTerminalEvent();
            ip.assertResult("127.0.0.1");
        } finally {
            // Restores the default schedulers and error handler so that later tests run on real
            // time.
            RxJavaPlugins.reset();
        }
        assertEquals(Collections.emptyList(), undelivered);
    }

    @Test
    public void lookUpFallsBackToSystemResolverAndFailureStillStartsGame() throws Exception {
        MergeSPUtils.getInstance("Merge_SP").put("isReadAgreement", true);
        // No DNS server answers; the system resolver reads the literal address itself.
        AppStart.config().setProperty("JJYX_SERVER_HOST", "https://127.0.0.1");
        assertGameStarted(AppStart.launch());
        assertEquals("127.0.0.1", AppStart.field(JJYXSDK.getInstance(), "serverIP"));

        // The SDK singleton keeps the previous IP across launches, so it is cleared here to make
        // the null check meaningful.
        JJYXSDK.getInstance().setServerIP(null);
        // Without a scheme both look-ups fail.
        AppStart.config().setProperty("JJYX_SERVER_HOST", "localhost");
        assertGameStarted(AppStart.launch());
        // Both look-ups failing leaves serverIP null while the game still starts.
        assertNull(AppStart.field(JJYXSDK.getInstance(), "serverIP"));
    }

    private static void assertGameStarted(Activity splash) {
        // playSplash returns the next started intent, which must target MainActivity, and the
        // splash itself must be finishing.
        Intent next = AppStart.playSplash(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
