/*
 * Checks the appraise screen opened for an order: it shows the station name passed in, refuses to
 * submit without a star rating, and after a 4-star rating with text it finishes, toasts success
 * and stores the rating and text as the first appraisal in the server's bill state.
 */
package com.zendeto.app.oil.recharge;

import static org.junit.Assert.assertEquals;

import android.widget.RatingBar;

import com.zendeto.app.oil.R;
import com.zendeto.app.oil.SignedInTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AppraiseActivityTest extends SignedInTest {

    @Test
    public void starsAndTextAreKeptForTheStation() {
        AppraiseActivity a = start(AppraiseActivity.class, intent(AppraiseActivity.class)
                .putExtra("oilId", "S001").putExtra("orderId", "B1001").putExtra("gasName", "合肥长江西路加油站"));
        assertEquals("合肥长江西路加油站", text(a, R.id.tvGasName));
        click(a, "提交评价");
        assertEquals("请为本次服务打分", ShadowToast.getTextOfLatestToast());
        a.<RatingBar>findViewById(R.id.ratingBar).setRating(4);
        type(a, R.id.etContent, "加油很快，服务很好");
        click(a, "提交评价");
        idleUntil(a::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // The float rating 4 is stored as the string "4".
        assertEquals("4", server.state.bills.appraisals.get(0).star);
        assertEquals("加油很快，服务很好", server.state.bills.appraisals.get(0).text);
    }
}
