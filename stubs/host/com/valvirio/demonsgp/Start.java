/*
 * Polls for up to 300 rounds, each advancing the main looper's clock by 100 ms and sleeping 20 ms
 * so the library's threads can work, and stops early at the first dialog; it then prints that
 * dialog's title, message and visible buttons, or else the view tree.
 */
package com.valvirio.demonsgp;

// The start: plays the host's part for DemonGame under Robolectric (no device here). It starts the
// licence-server stand-in, launches DemonGame from its launcher intent, runs the main looper while
// the library's threads work, creates the game surface once the game view exists, and prints what
// the screen shows. Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import com.valvirio.demonsgp.billing.StoreStandIn;

import net.ixvatro.sqmk.android.lib.LicenceServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // An installed package is signed, and the device has the store.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("00")};
        StoreStandIn.install(app);
        LicenceServerStandIn server = LicenceServerStandIn.start();
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            DemonGame game = Robolectric.buildActivity(DemonGame.class, launch).setup().get();
            boolean surfaceMade = false;
            for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
                SurfaceView v = find(game.getWindow().getDecorView());
                if (!surfaceMade && v != null) {
                    surfaceMade = true;
                    // Robolectric's fake holder only stores its callbacks, whereas on a device the
                    // system creates the surface once the view is attached; this plays that part
                    // once, at a fixed 1280x720 with format 0.
                    ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(v).getFakeSurfaceHolder();
                    for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
                        cb.surfaceCreated(holder);
                        cb.surfaceChanged(holder, 0, 1280, 720);
                    }
                }
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog) {
                AlertDialog alert = (AlertDialog) dialog;
                System.out.println("Dialog: " + shadowOf(alert).getTitle());
                System.out.println("  " + shadowOf(alert).getMessage());
                int[] which = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE};
                for (int w : which) {
                    Button b = alert.getButton(w);
                    if (b != null && b.getVisibility() == View.VISIBLE) {
                        System.out.println("  [" + b.getText() + "]");
                    }
                }
            } else {
                System.out.println("Screen:");
                print(game.getWindow().getDecorView(), "  ");
            }
        } finally {
            server.stop();
        }
    }

    private static SurfaceView find(View v) {
        if (v instanceof SurfaceView) {
            return (SurfaceView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            SurfaceView s = find(((ViewGroup) v).getChildAt(i));
            if (s != null) {
                return s;
            }
        }
        return null;
    }

    private static void print(View v, String indent) {
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
