/*
 * Exercises the licence library under Robolectric: SdkConfig and AuthManager set-up, the licence
 * loop against LicenceServerStandIn on the loopback address, HttpHelper, IXVATROApplication's
 * object store, CipherTool and NdkCipher's stream reader. SdkConfig keeps a static instance, so
 * setUp clears it by reflection before each test to keep an earlier test's config from carrying
 * over. The library works on its own threads and posts back to the main looper, so await polls a
 * condition while draining that looper. Each test that needs the server starts it and stops it in
 * finally, so the port is free for the next test.
 */
package net.ixvatro.sqmk.android.lib.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;
import jp.altevik.ndk.NdkCipher;
import net.ixvatro.sqmk.android.lib.IXVATROApplication;
import net.ixvatro.sqmk.android.lib.cipher.CipherException;
import net.ixvatro.sqmk.android.lib.cipher.CipherTool;
import net.ixvatro.sqmk.android.lib.LicenceServerStandIn;
import net.ixvatro.sqmk.android.lib.constants.HeaderKeys;
import net.ixvatro.sqmk.android.lib.network.StreamUtil;
import net.ixvatro.sqmk.android.lib.network.http.HttpException;
import net.ixvatro.sqmk.android.lib.network.http.HttpHelper;
import net.ixvatro.sqmk.android.lib.constants.ParamKeys;
import net.ixvatro.sqmk.android.lib.request2.BaseRequest;
import net.ixvatro.sqmk.android.lib.request2.RequestType;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicenceFlowTest {
    Activity act;
    AuthManager auth;
    String version;
    /**
     * Records listener calls in order as words; tests compare the whole string, so "end " alone
     * means onStart never ran.
     */
    final StringBuilder events = new StringBuilder();
    final AuthListener listener = new AuthListener() {
        public void onStart() { events.append("start "); }
        public void onEnd() { events.append("end "); }
    };

    static void await(Callable<Boolean> done) throws Exception {
        // At most 200 rounds of 50 ms, about 10 s; on timeout it returns quietly, so the
        // assertions after it are what fail.
        for (int i = 0; i < 200 && !done.call(); i++) {
            // Drained every round because the library's callbacks land on the main looper, which
            // runs only here.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Before
    public void setUp() throws Exception {
        Field f = SdkConfig.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        act = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(act.getPackageManager()).getInternalMutablePackageInfo(act.getPackageName())
                .signatures = new Signature[] {new Signature("cafe")};
        SdkConfig config = SdkConfig.getInstance(act, new ConfigProvider() {
            public String getKey() { return ""; }
            public String getGameVersion() { return "1.0.12"; }
            public String getLocalizationVersion() { return "en"; }
            public String getAssetVersion() { return "12"; }
            public boolean getDebug() { return false; }
            public String getApiBase() { return "127.0.0.1:" + LicenceServerStandIn.PORT; }
            public void onNativeVersion(String v) { version = "native " + v; }
        });
        auth = new AuthManager(act, config);
        // Set-up finishes asynchronously; every test relies on isConfigured having turned true.
        await(() -> auth.isConfigured());
    }

    @Test
    public void configInitializes() {
        assertTrue(auth.isConfigured());
        // The native-version callback ran and received null.
        assertEquals("native null", version);
    }

    // The stored signature fails isSignatureValid, so the flow starts at START; the date request
    // goes over HTTP, then CheckRequest cannot be built (its date pattern is a hidden string) and
    // the flow ends through onEnd without passing the licence.
    @Test
    public void badStoredSignatureGoesThroughServer() throws Exception {
        // commit() writes synchronously, so the value is stored before startLoop reads it.
        PreferenceManager.getDefaultSharedPreferences(act).edit()
                .putString("__" + ParamKeys.keyPayloadSignature, "bad").commit();
        LicenceServerStandIn server = LicenceServerStandIn.start();
        try {
            auth.startLoop(listener);
            // events turns non-empty on the first listener call, which here is onEnd.
            await(() -> events.length() > 0);
        } finally {
            server.stop();
        }
        // BaseRequest's state is static and stays at APP_CHK, the step whose request could not be
        // built.
        assertEquals(RequestType.APP_CHK, BaseRequest.getState());
        assertEquals("end ", events.toString());
        // Exactly one request reached the server: the date request, with the date key as its first
        // path segment and the language parameter last in its query.
        assertEquals(1, server.requests.size());
        assertTrue(server.requests.get(0).startsWith("/" + HeaderKeys.dateRequestKey + "/"));
        assertTrue(server.requests.get(0).endsWith(ParamKeys.keyLanguage + "=GP.1.1.1.1"));
        assertTrue(server.lastUserAgent.startsWith("SQSM-APP fv01"));
    }

    @Test
    public void httpClientSendsHeadersAndReportsFailure() throws Exception {
        LicenceServerStandIn server = LicenceServerStandIn.start();
        // got[0] receives the first response's text; got[2] and got[3] receive the second call's
        // stream and exception.
        Object[] got = new Object[4];
        try {
            // The port is written out here rather than read from LicenceServerStandIn.PORT, so the
            // two must agree for the request to reach the server.
            HttpHelper.startRequest("http://127.0.0.1:18733/x",
                    Collections.singletonMap(HeaderKeys.keySessionId, Arrays.asList("s1")),
                    (in, e) -> got[0] = StreamUtil.readString(in, "UTF-8"), act);
            await(() -> got[0] != null);
        } finally {
            server.stop();
        }
        assertEquals("s1", server.lastSessionHeader);
        assertTrue(server.lastUserAgent.startsWith("SQSM-APP fv01"));
        assertTrue(((String) got[0]).contains(ParamKeys.keyStatus));
        // Sent after server.stop(), so the connection fails and the callback gets a null stream
        // together with an HttpException.
        HttpHelper.startRequest("http://127.0.0.1:18733/x", null, (in, e) -> {
            got[2] = in;
            got[3] = e;
        }, act);
        // Waits on the exception, not the stream, because the stream stays null on failure.
        await(() -> got[3] != null);
        assertTrue(got[3] instanceof HttpException);
        assertNull(got[2]);
    }

    @Test
    public void applicationKeepsObjects() {
        IXVATROApplication app = (IXVATROApplication) act.getApplication();
        // Building the AuthManager in setUp is enough for the application to hand back that same
        // instance.
        assertSame(auth, app.getAuthManager());
        app.addObject("k", this);
        assertSame(this, app.getObject("k"));
        app.removeObject("k");
        assertNull(app.getObject("k"));
        app.onTerminate();
    }

    @Test
    public void noNetworkEndsFlow() throws Exception {
        // With no active network the flow must end without contacting a server, so none is
        // started.
        shadowOf((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        auth.startLoop(listener);
        await(() -> events.length() > 0);
        assertEquals("end ", events.toString());
        // The static state is left at APP_END here, unlike APP_CHK in the signature test.
        assertEquals(RequestType.APP_END, BaseRequest.getState());
    }

    @Test
    public void cipherRoundTripsAndRejectsBadText() throws Exception {
        // A tool built with 7 and "k" must decrypt its own output back to the input; text it did
        // not produce throws CipherException.
        CipherTool t = new CipherTool(7, "k");
        assertEquals("a;b;c", t.decrypt(t.encrypt("a;b;c")));
        assertThrows(CipherException.class, () -> t.decrypt("bad"));
    }

    @Test
    public void nativeFieldsReadUntilEnd() throws Exception {
        // \000 is an octal escape for NUL followed by '1', so the bytes are l, i, b, NUL, 1, NUL
        // (ISO-8859-1 keeps one byte per char); each readString returns the text up to the next
        // NUL, and null once the stream ends.
        InputStream in = new ByteArrayInputStream("lib\0001\0".getBytes("ISO-8859-1"));
        NdkCipher c = NdkCipher.getInstance();
        assertEquals("lib", c.readString(in));
        assertEquals("1", c.readString(in));
        assertNull(c.readString(in));
    }
}
