/*
 * Starts the cloud and business-center servers on loopback, then builds the chosen activity. It
 * follows every activity started after that to the last one, prints that screen's view tree,
 * prints any dialog still showing, and writes the screen to a PNG when asked. main wraps the
 * single test in JUnitCore and turns its outcome into the exit status, and dump walks each tree
 * depth first.
 */
package com.raldelor.myd.xiaosan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start of the app: launches an activity under Robolectric (the host) and prints the screen it
 * reaches as a view tree (class, id, text). Robolectric only runs inside a JUnit runner, so main()
 * drives JUnitCore on this class; surefire's default names skip it.
 * System properties: activity (a class name, the launcher by default), screenshot (a PNG path, optional),
 * shop (the shop id the cloud stand-in holds, 8801 by default).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    public static void main(String[] args) {
        Result r = new JUnitCore().run(Launch.class);
        // Failures are printed as full traces, because JUnitCore alone prints nothing when run
        // this way.
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        // A nonzero exit on any failure lets scripts tell a failed launch from one that worked.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // the cloud stand-in (stubs/standin/cloud) on loopback, with one shop that any device may activate
        standin.cloud.CloudStandIn.startAndPointApp();
        // Both servers read the same property with the same default, so the shop that may be
        // activated and the data seeded for it always match.
        standin.cloud.CloudStandIn.addShop(System.getProperty("shop", "8801"));
        // the business center's stand-in (stubs/standin/bizcenter) on loopback, seeded for that shop
        standin.bizcenter.BizCenterStandIn.start(System.getProperty("shop", "8801"));
        String name = System.getProperty("activity", "com.raldelor.android.pos.business.boot.BootDistribution");
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so its views are laid out
        // before they are dumped.
        Activity a = Robolectric.buildActivity(cls).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Activity shown = a;
        android.content.Intent next = shadowOf(a).getNextStartedActivity();
        // Each started intent is built into its activity, with the intent passed so its extras
        // arrive. The loop stops at the first activity that starts nothing, or whose intent has no
        // explicit component.
        while (next != null && next.getComponent() != null) {
            System.out.println("== " + shown.getClass().getName() + " starts " + next.getComponent().getClassName());
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(shown).getNextStartedActivity();
        }
        System.out.println("== " + shown.getClass().getName());
        dump(shown.getWindow().getDecorView(), "");
        // Only the most recent dialog is checked, and only if it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog " + dialog.getClass().getName());
            dump(dialog.getWindow().getDecorView(), "");
        }
        String shot = System.getProperty("screenshot", "");
        if (!shot.isEmpty()) {
            View root = shown.getWindow().getDecorView();
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            File out = new File(shot);
            // Missing parent directories are created, so a screenshot path into a new folder still
            // works.
            if (out.getAbsoluteFile().getParentFile() != null) out.getAbsoluteFile().getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                // PNG is lossless, so the quality of 100 does not change the image.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("== screenshot " + out.getAbsolutePath());
        }
    }

    private static void dump(View v, String indent) {
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // Ids not defined in resources, such as ones set in code, have no entry name. These
            // print as hex instead.
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                sb.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        // Only hidden views are marked, and gone is told apart from invisible.
        if (v.getVisibility() != View.VISIBLE) sb.append(v.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        sb.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Each level of depth adds four spaces of indent, so the printed tree keeps the view
            // nesting.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "    ");
        }
    }
}
