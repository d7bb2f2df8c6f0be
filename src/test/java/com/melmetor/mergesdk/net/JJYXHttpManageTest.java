package com.melmetor.mergesdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import com.melmetor.mergesdk.interfaces.JJYXHttpListener;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.tencent.tmgp.ng.AppStart;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** JJYXHttpManage get / post over JJYXHttps against a loopback HTTPS server. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class JJYXHttpManageTest {
    /**
     * Created in startServer and stopped in stopServer; host() reads its bound port, so requests
     * are only valid between the two.
     */
    private static HttpsServer server;
    /**
     * These three are written on the server's handler thread and read on the test thread after
     * await returns; volatile makes the handler's writes visible there.
     */
    private static volatile String lastUri;
    private static volatile String lastBody;
    private static volatile Headers lastHeaders;

    /** A self-signed certificate for localhost, trusted by this test's JVM alone. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Any old store is deleted first, because keytool -genkeypair refuses an alias that
        // already exists in the store it is given.
        File store = new File("target/test-https.p12");
        store.delete();
        // Uses the running JDK's keytool to make a two-day RSA key whose SAN is dns:localhost, the
        // name host() connects to, so hostname verification passes; inheritIO puts keytool's
        // output in the test log.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "localhost", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "changeit").inheritIO().start();
        // A nonzero exit means no usable keystore, so the test stops here instead of failing later
        // at the handshake.
        assertEquals(0, keytool.waitFor());
        // These trust-store properties only take effect if set before the JVM's default SSL
        // context is first built, which is why they are set before any request is made.
        System.setProperty("javax.net.ssl.trustStore", store.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // The server takes no client certificates, so it needs no trust managers; the null random
        // source means the default one.
        tls.init(kmf.getKeyManagers(), null, null);

        // Port 0 lets the OS pick a free port, which host() reads back; a backlog of 0 means the
        // system default.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            lastUri = exchange.getRequestURI().toString();
            lastHeaders = exchange.getRequestHeaders();
            // The body is read in full before replying, so lastBody holds the whole form body that
            // post sent.
            lastBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            // Example: a request for /login gets {"code":0,"path":"/login"}; /text gets a body
            // that is not JSON, which drives the parse-failure path.
            byte[] answer = (path.equals("/text") ? "plain text" : "{\"code\":0,\"path\":\"" + path + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            // /missing still sends a JSON body, so the failure that the client reports there comes
            // from the 404 status alone.
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, answer.length);
            exchange.getResponseBody().write(answer);
            // Closing the exchange ends the response; without it the client would keep waiting for
            // the body to finish.
            exchange.close();
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void deviceId() {
        // Robolectric gives each test a fresh environment, so the device ID is written again
        // before every test; the post test expects it as devid.
        AppStart.giveDeviceId();
    }

    private static String host() {
        return "localhost:" + server.getAddress().getPort();
    }

    /** Records the listener's answer, waiting on the main looper as the app does. */
    private static String await(Consumer<JJYXHttpListener> request) {
        // A one-element array lets the anonymous listener hand its result out; whichever callback
        // runs last sets the value.
        String[] result = new String[1];
        request.accept(new JJYXHttpListener() {
            @Override
            public void succeed(String json) {
                result[0] = "succeed:" + json;
            }

            @Override
            public void fail(String msg) {
                result[0] = "fail:" + msg;
            }
        });
        // The listener is called on the main looper, so the looper has to be idled for it to run;
        // idleUntil gives up after about 30 s.
        AppStart.idleUntil(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void postSendsCommonBodyAndHeadersAndJsonSucceeds() {
        Map<String, String> data = new HashMap<>();
        data.put("role", "Hero");
        Map<String, String> headers = new HashMap<>();
        headers.put("token", "t1");
        assertEquals("succeed:{\"code\":0,\"path\":\"/login\"}",
                await(listener -> JJYXHttpManage.getInstance().post(host() + "/login", data, headers, listener)));

        Map<String, String> body = new HashMap<>();
        // Splits the form body on & and then on the first = only, so a value containing = stays
        // whole; decoding turns + back into a space. Example: role=Hero&appid=10001 gives role to
        // Hero and appid to 10001.
        for (String pair : lastBody.split("&")) {
            String[] kv = pair.split("=", 2);
            body.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        assertEquals("Hero", body.get("role"));
        // appid, channelid and version come from the app's config, and devid comes from the ID
        // that giveDeviceId wrote.
        assertEquals("10001", body.get("appid"));
        assertEquals("1", body.get("channelid"));
        assertEquals("1.0.0", body.get("version"));
        assertEquals("a1b2c3d4e5f60718", body.get("devid"));
        assertEquals(Build.VERSION.RELEASE, body.get("system"));
        assertEquals("com.tencent.tmgp.ng", body.get("packageName"));
        // pixel has the form width x height, and tts has ten digits, i.e. Unix time in seconds.
        assertTrue(body.get("pixel").matches("\\d+x\\d+"));
        assertTrue(body.get("tts").matches("\\d{10}"));

        assertEquals("Android", lastHeaders.getFirst("system"));
        assertEquals("1.0.0", lastHeaders.getFirst("versionName"));
        assertEquals("t1", lastHeaders.getFirst("token"));
        // Only the signature's presence is checked, since it changes with the timestamp.
        assertTrue(lastHeaders.containsKey("signature"));
        assertTrue(lastHeaders.getFirst("tts").matches("\\d{10}"));
    }

    @Test
    public void getJoinsQueryLeavesOutEmptyPairsAndMapsAnswers() throws Exception {
        // LinkedHashMap keeps name before empty, so the expected query order is fixed.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("name", "a b");
        params.put("empty", "");
        assertEquals("succeed:{\"code\":0,\"path\":\"/list\"}",
                await(listener -> JJYXHttpManage.getInstance().get(host() + "/list", params, null, listener)));
        // Trace: "a b" is encoded as a+b, the pair with an empty value is dropped, and appid is
        // appended last.
        assertEquals("/list?name=a+b&appid=10001", lastUri);

        await(listener -> JJYXHttpManage.getInstance().get(host() + "/list?page=2", new LinkedHashMap<>(params), null, listener));
        // When the URL already has a query, the new pairs follow it after & instead of a second ?.
        assertEquals("/list?page=2&name=a+b&appid=10001", lastUri);

        // A 200 answer whose body is not JSON still reaches fail, with the same message that post
        // gives for it.
        assertEquals("fail:服务器异常",
                await(listener -> JJYXHttpManage.getInstance().get(host() + "/text", new HashMap<>(), null, listener)));

        // Without an app ID an empty map leaves no pair to join.
        AppStart.config().remove("JJYX_APPID");
        await(listener -> JJYXHttpManage.getInstance().get(host() + "/list", new HashMap<>(), null, listener));
        // With no pairs at all, the ? is still appended.
        assertEquals("/list?", lastUri);
    }

    @Test
    public void failedRequestsReachTheListener() throws Exception {
        // Each failure kind has its own message: a body that is not JSON, then an HTTP error
        // status, then a refused connection.
        assertEquals("fail:服务器异常",
                await(listener -> JJYXHttpManage.getInstance().post(host() + "/text", new HashMap<>(), null, listener)));
        assertEquals("fail:网络异常",
                await(listener -> JJYXHttpManage.getInstance().post(host() + "/missing", new HashMap<>(), null, listener)));
        int closedPort;
        // Binds a free port and closes it again, so a connection to that port is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertEquals("fail:网络异常",
                await(listener -> JJYXHttpManage.getInstance().get("localhost:" + closedPort + "/x", new HashMap<>(), null, listener)));
    }

    @Test
    public void networkAvailability() {
        Context context = RuntimeEnvironment.getApplication();
        // A null context gives false rather than an exception; Robolectric's default has an active
        // network, and clearing it makes the answer false.
        assertFalse(JJYXHttpManage.isNetworkAvailable(null));
        assertTrue(JJYXHttpManage.isNetworkAvailable(context));
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(JJYXHttpManage.isNetworkAvailable(context));
    }
}
