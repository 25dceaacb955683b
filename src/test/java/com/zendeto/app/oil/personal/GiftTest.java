/*
 * Opens the invalid card list with cardType "1" and title "失效卡", checks that its one row is marked
 * "已过期", then taps the row and checks the card name and use type on the detail screen that opens.
 * Every test logs in first through MeTest.
 */
package com.zendeto.app.oil.personal;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zendeto.app.oil.R;
import com.zendeto.app.oil.personal.gift.GiftDetailActivity;
import com.zendeto.app.oil.personal.gift.InvalidGiftListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GiftTest extends MeTest {

    @Test
    public void invalidCardsListAndOpenTheDetail() {
        login();
        InvalidGiftListActivity a = start(InvalidGiftListActivity.class, new Intent(RuntimeEnvironment.getApplication(), InvalidGiftListActivity.class)
                .putExtra("cardType", "1").putExtra("title", "失效卡"));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Rows exist only after layout, so the list is laid out before its children are counted.
        idleUntil(() -> ((RecyclerView) laidOut(list)).getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("已过期", ((TextView) row.findViewById(R.id.cardTypeTv)).getText().toString());
        row.performClick();
        GiftDetailActivity d = next(a, GiftDetailActivity.class);
        assertEquals("加油礼品卡", d.<TextView>findViewById(R.id.cardNameTv).getText().toString());
        assertEquals("通用卡", d.<TextView>findViewById(R.id.cardUseTypeTv).getText().toString());
    }
}
