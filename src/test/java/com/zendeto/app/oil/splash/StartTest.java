/*
 * Follows the app's launch path. The package's launch intent must name SplashActivity. The splash
 * hands over to a two-page WelcomeActivity whose guide button shows only on the last page.
 * Skipping the guide finishes it and starts SplashActivity again, which this time goes to
 * AppLoginActivity. next() takes the next started intent, asserts its target class and builds that
 * activity fully set up.
 */
package com.zendeto.app.oil.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zendeto.app.oil.R;
import com.zendeto.app.oil.login.AppLoginActivity;
import com.zendeto.app.oil.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static <A extends Activity> A next(Activity from, Class<A> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void firstRunShowsTheGuideThenTheLogin() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        WelcomeActivity welcome = next(splash, WelcomeActivity.class);
        ViewPager pager = welcome.findViewById(R.id.viewPager);
        View guide = welcome.findViewById(R.id.guideTv);
        // The guide button is hidden on page 0, shown on page 1 and hidden again on paging back.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.GONE, guide.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, guide.getVisibility());
        pager.setCurrentItem(0);
        assertEquals(View.GONE, guide.getVisibility());
        welcome.findViewById(R.id.skip_tv).performClick();
        assertTrue(welcome.isFinishing());

        // This second splash leads to AppLoginActivity instead of the guide.
        SplashActivity again = next(welcome, SplashActivity.class);
        next(again, AppLoginActivity.class);
    }
}
