/*
 * Before each test, signs the seed user in by writing a new server token and the customer id into
 * UserPreferences and turning the order-list flag off. The helpers start screens through
 * Robolectric, check which screen a click launched, read texts and list rows, and tap inside the
 * latest dialog.
 */
package com.zendeto.app.oil;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendeto.framework.sharedpreferences.SpManager;
import com.zendeto.framework.sharedpreferences.UserPreferences;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import oilserver.State;

/** Tests of screens used by the signed-in seed user. */
public abstract class SignedInTest extends ServerTest {
    /**
     * Must be one of the server state's seed users; otherwise users.get gives null and signIn
     * throws on u.id.
     */
    protected static final String PHONE = "13800138000";

    @Before
    public void signIn() {
        State.User u = server.state.users.get(PHONE);
        UserPreferences p = SpManager.getInstance().getUserPreferences();
        p.setUserToken(server.state.newToken(u));
        p.setCustomerId(u.id);
        p.setOrderList(false);
    }

    protected static Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    /**
     * Unlike BankServerTest.start, the intent must not be null; setup() takes the activity through
     * create, start and resume.
     */
    protected static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** The next screen a started, as started (or fails). */
    protected static Intent next(Activity a, Class<?> expected) {
        // getNextStartedActivity removes the intent from the queue, so a second call for the same
        // click finds nothing; unlike BankServerTest.next this does not wait on the looper.
        Intent i = shadowOf(a).getNextStartedActivity();
        if (i == null || !expected.getName().equals(i.getComponent().getClassName())) fail("did not open " + expected.getSimpleName() + ": " + i);
        return i;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static List<?> rows(Activity a, int id) {
        // Assumes the RecyclerView's adapter is a BaseQuickAdapter; getData gives the rows' data
        // objects, not their views.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(id)).getAdapter()).getData();
    }

    /** Lays the list out and gives the row view at an adapter position. */
    protected static View row(Activity a, int id, int position) {
        RecyclerView rv = a.findViewById(id);
        // A 3000-pixel-tall layout lets more rows bind than on a screen;
        // findViewHolderForAdapterPosition gives null for a position not laid out, and itemView
        // then throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 3000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the view showing text inside root (a dialog's or a row's). */
    protected static void clickIn(View root, String text) {
        tap(root, text);
    }

    protected static void clickInDialog(String text) {
        clickIn(dialog().getWindow().getDecorView(), text);
    }
}
