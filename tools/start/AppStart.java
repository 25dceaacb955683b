/*
 * Runs OilServer's main first, then follows the app from its launcher activity, one screen per
 * round. Each round builds and resumes the activity from the current intent, lets the main looper
 * drain, prints its visible texts, renders it at a fixed 480×800 to a PNG, and takes the next
 * activity it started as the next round's intent. The run ends after ten screens, or at the first
 * screen that starts nothing.
 */
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import oilserver.OilServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric stands in for the Android host. The app's launcher activity is found through
 * the package manager's launch intent, started as Android starts it, and every screen it then opens is
 * printed (title and visible texts) and drawn to target/screens/N-Screen.png.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        OilServer.main(new String[0]);
        // The default applies only when no value was passed, for example with -Damap.location on
        // the command line.
        if (System.getProperty("amap.location") == null) {
            System.setProperty("amap.location", "31.8206,117.2272,安徽省,合肥市,蜀山区,340104");
        }
        Context context = RuntimeEnvironment.getApplication();
        // This is null when the package declares no launcher activity, and then the loop never
        // runs.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int n = 1; intent != null && n <= 10; n++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives the activity through create, start, post-create, resume and visible,
            // so its views exist before they are printed.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Printing comes after settling, so texts filled in by asynchronous replies are shown.
            settle();
            View root = activity.getWindow().getDecorView();
            System.out.println("== screen " + n + ": " + cls.getSimpleName() + " \"" + activity.getTitle() + "\"");
            print(root);
            // The view tree is measured and laid out at exactly the bitmap's size before drawing;
            // drawn offscreen without this, the views could have no size.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(dir, n + "-" + cls.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   picture: " + png.getPath());
            // This takes the next intent the activity started, or null if there is none. Only one
            // intent is followed per screen.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Lets the main looper run while replies from the back end come in. */
    private static void settle() throws InterruptedException {
        // That is 20 rounds of 100 ms, about two seconds per screen. idle() runs what is already
        // queued, and the sleep lets background threads post their replies.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    private static void print(View view) {
        // A hidden view's whole subtree is skipped, including any visible children.
        if (view.getVisibility() != View.VISIBLE) return;
        // EditText is tested before TextView because it is a subclass. The text is printed in
        // brackets and the hint in parentheses, even when empty.
        if (view instanceof EditText) {
            EditText e = (EditText) view;
            System.out.println("   [" + e.getText() + "] (" + e.getHint() + ")");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
