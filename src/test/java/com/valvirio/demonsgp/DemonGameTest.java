/*
 * Robolectric tests of DemonGame's startup: a refused licence, extraction of the main expansion
 * file into external storage, rejection of bad archive entries, and hand-off to
 * DmsDownloaderActivity when no expansion file exists. start mounts storage, installs
 * StoreStandIn, sets a package signature and launches the activity with a launcher intent. Every
 * activity started this way is remembered so the @After method can stop its licence loop.
 */
package com.valvirio.demonsgp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import com.beldaRa.UE3.ShadowUE3JavaApp;
import com.valvirio.demonsgp.billing.StoreStandIn;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import net.ixvatro.sqmk.android.lib.LicenceServerStandIn;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StoreStandIn.DeviceContext.class)
public class DemonGameTest {
    /**
     * Entries makeObb writes, paired by index with SIZES; the third also serves to check that an
     * existing data file is not overwritten.
     */
    static final String[] FILES = {"UDKGame/CookedAndroid/Startup.upk", "UDKGame/CookedAndroid/DemonsMap.udk", "UDKGame/Config/AndroidEngine.ini"};
    /**
     * Number of zero bytes written for each entry of FILES.
     */
    static final int[] SIZES = {16, 24, 8};

    static final List<DemonGame> started = new ArrayList<>();

    static DemonGame start() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        StoreStandIn.install(app);
        // Gives the shadowed package info a signature so signature lookups during startup find
        // one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature("00")};
        DemonGame a = Robolectric.buildActivity(DemonGame.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        started.add(a);
        return a;
    }

    // A licence loop left running reads the library's shared state in the next test.
    @After
    public void stopLicenceLoops() {
        for (DemonGame a : started) {
            a.authManager.stopLoop();
        }
        started.clear();
    }

    /**
     * Builds Android/<kind>/com.valvirio.demonsgp under external storage, with kind "obb" or
     * "data".
     */
    static File dir(String kind) {
        return new File(Environment.getExternalStorageDirectory(), "Android/" + kind + "/com.valvirio.demonsgp");
    }

    /**
     * Writes main.12.com.valvirio.demonsgp.obb as a jar: two directory entries, then FILES filled
     * with SIZES zero bytes, then an optional extra entry holding one byte.
     */
    static void makeObb(String extra) throws Exception {
        dir("obb").mkdirs();
        try (JarOutputStream j = new JarOutputStream(new FileOutputStream(new File(dir("obb"), "main.12.com.valvirio.demonsgp.obb")))) {
            j.putNextEntry(new JarEntry("UDKGame/CookedAndroid/"));
            j.putNextEntry(new JarEntry("UDKGame/Config/"));
            for (int i = 0; i < FILES.length; i++) {
                j.putNextEntry(new JarEntry(FILES[i]));
                j.write(new byte[SIZES[i]]);
            }
            if (extra != null) {
                j.putNextEntry(new JarEntry(extra));
                j.write(1);
            }
        }
    }

    /**
     * Advances the main looper one simulated second per round and sleeps 50 ms so other threads
     * can progress. Gives up after 300 rounds, then fails if done is still false.
     */
    static void drive(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns the shown AlertDialog whose context wraps this activity and whose title matches the
     * string resource, or null. The context check keeps dialogs from activities started earlier
     * from matching.
     */
    static AlertDialog dialog(DemonGame a, int title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && ((ContextWrapper) d.getContext()).getBaseContext() == a && a.getString(title).equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /**
     * The dialog must exist and show the given message; clicking its positive button must finish
     * the activity.
     */
    static void pressAndCheckFinished(DemonGame a, int title, int message) {
        AlertDialog d = dialog(a, title);
        assertEquals(a.getString(message), String.valueOf(shadowOf(d).getMessage()));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    static ViewGroup content(DemonGame a) {
        return a.findViewById(android.R.id.content);
    }

    @Test
    public void refusedLicenceShowsErrorThatEndsTheGame() throws Exception {
        // The server starts before the activity and stops in finally, so it never outlives the
        // test.
        LicenceServerStandIn server = LicenceServerStandIn.start();
        try {
            DemonGame a = start();
            drive(() -> dialog(a, R.string.LicenseErrorTitle) != null);
            pressAndCheckFinished(a, R.string.LicenseErrorTitle, R.string.LicenseErrorMessage);
        } finally {
            server.stop();
        }
    }

    @Test
    public void obbIsExtractedThenGameStarts() throws Exception {
        makeObb(null);
        // An existing data file at FILES[2] must keep its 8-byte contents through extraction.
        File kept = new File(dir("data"), FILES[2]);
        kept.getParentFile().mkdirs();
        Files.write(kept.toPath(), "KEEPKEEP".getBytes());
        // Cleared here because this class has no setUp that resets the shared calls list.
        ShadowUE3JavaApp.calls.clear();
        DemonGame a = start();
        a.initLicenseChecker();
        // Extraction runs after initLicenseChecker. The loop waits until the game's SurfaceView is
        // the first content child.
        drive(() -> content(a).getChildAt(0) instanceof SurfaceView);
        // A progress dialog must have been shown and then dismissed.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && !d.isShowing()));
        // DemonsMap.udk must be extracted at its full 24 bytes.
        assertEquals(SIZES[1], new File(dir("data"), FILES[1]).length());
        assertEquals("KEEPKEEP", new String(Files.readAllBytes(kept.toPath())));
        // Creating the surface must start the engine and leave only one content child.
        ShadowSurfaceView.FakeSurfaceHolder h = shadowOf((SurfaceView) content(a).getChildAt(0)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : h.getCallbacks()) {
            c.surfaceCreated(h);
        }
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowUE3JavaApp.calls.contains("Startup"));
        assertEquals(1, content(a).getChildCount());
    }

    @Test
    public void badEntryFailsExtraction() throws Exception {
        // Both an entry climbing upward and an unexpected file under UDKGame must fail extraction,
        // delete the archive and leave no extracted file, ../x included.
        for (String bad : new String[]{"../x", "UDKGame/Other.upk"}) {
            makeObb(bad);
            DemonGame a = start();
            a.initLicenseChecker();
            drive(() -> dialog(a, R.string.state_UnCompressError) != null);
            assertFalse(new File(dir("obb"), "main.12.com.valvirio.demonsgp.obb").exists());
            assertFalse(new File(dir("data"), FILES[0]).exists());
            assertFalse(new File(dir("data"), "../x").exists());
            pressAndCheckFinished(a, R.string.state_UnCompressError, R.string.state_UnCompressErrorMessage);
            // Clears the shown-dialog list before the next round builds a new archive and
            // activity.
            ShadowDialog.reset();
        }
    }

    @Test
    public void missingObbOpensDownloader() {
        DemonGame a = start();
        // With no archive, initLicenseChecker must start DmsDownloaderActivity and finish the game
        // right away, without draining the looper.
        a.initLicenseChecker();
        assertEquals(DmsDownloaderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
