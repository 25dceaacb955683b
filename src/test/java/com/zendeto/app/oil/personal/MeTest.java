/*
 * Helpers shared by the personal-screen tests. login() writes a seeded user's id, a fresh server
 * token, phone and login id into the user preferences, so screens start signed in. start() builds
 * an activity through Robolectric's full setup lifecycle. started() waits until a launch is
 * recorded, takes it and checks its target class, and next() chains started() and start() to
 * follow a navigation into the launched screen.
 */
package com.zendeto.app.oil.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zendeto.app.oil.ServerTest;
import com.zendeto.framework.sharedpreferences.SpManager;
import com.zendeto.framework.sharedpreferences.UserPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import oilserver.State;

/** Tests of the "me" screens: a user signed in as the log-in screen leaves it. */
public abstract class MeTest extends ServerTest {
    protected static final String PHONE = "13800138000";

    /**
     * Call this before start(), because screens read these preferences as they set up. The token
     * is issued by server.state.newToken, and hasToken checks against the same state.
     */
    protected static State.User login() {
        State.User u = server.state.users.get(PHONE);
        UserPreferences p = SpManager.getInstance().getUserPreferences();
        p.setCustomerId(u.id);
        p.setUserToken(server.state.newToken(u));
        p.setPhoneNum(u.phone);
        p.setLoginId(u.phone);
        return u;
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The intent of the screen that from started last (waiting for it), checked against cls. */
    protected static Intent started(Activity from, Class<?> cls) {
        // getNextStartedActivity removes the launch it returns, so each call consumes one launch
        // and a later call waits for a new one.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        return start(cls, started(from, cls));
    }

}
