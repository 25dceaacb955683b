package com.zendeto.app.oil;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zendeto.framework.app.util.FingerprintsUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import oilserver.OilServer;

/** Base of tests against the back-end stand-in: one server per JVM, state reset before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static OilServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new OilServer().start(0);
            System.setProperty("oil.server.url", server.url());
        }
        server.reset();
    }

    /** Clicks the shown view whose text is text (as a user would, through its onClick). */
    protected static void click(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /**
     * Taps the view inside root that shows text, once root's window is laid out on a 480x800 screen: the view must
     * be shown with a width and a height; the tap goes to it or, as a touch would, to its nearest clickable parent.
     */
    protected static void tap(View root, String text) {
        View window = root.getRootView();
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 480, 800);
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) if (v.isShown() && text.contentEquals(((TextView) v).getText())) {
            if (v.getWidth() == 0 || v.getHeight() == 0) fail(text + " has no size on a 480x800 screen");
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            v.performClick();
            return;
        }
        fail("no view shows " + text);
    }

    protected static void waitToast(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks the button showing text on the dialog shown last. */
    protected static void clickDialog(String text) {
        ArrayList<View> found = new ArrayList<>();
        idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            found.clear();
            if (d != null && d.isShowing()) d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a list out so that its rows exist as views. */
    protected static View laidOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 2000);
        return v;
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Turns the signed-in customer's fingerprint pay on ("2") or off ("1") on this device. */
    protected static void fingerprintPay(String lock) {
        FingerprintsUtil.FingerprintLockBean fp = FingerprintsUtil.INSTANCE.fromFingerprintLockJson();
        fp.setFingerprintLock(lock);
        FingerprintsUtil.INSTANCE.saveUserFingerprintsStatus(fp);
    }

    /** Runs the main looper until cond holds (the stand-in answers on another thread). */
    protected static void idleUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs run while the stand-in leaves fields out of its answers to command, as a back end may when they are empty. */
    protected static void withoutFields(int command, Runnable run, String... fields) {
        OilServer.Handler[] h = new OilServer.Handler[1];
        h[0] = server.on(command, r -> {
            JsonObject body = new Gson().toJsonTree(h[0].handle(r)).getAsJsonObject();
            for (String field : fields) body.remove(field);
            return body;
        });
        try {
            run.run();
        } finally {
            server.on(command, h[0]);
        }
    }
}
