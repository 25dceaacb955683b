/*
 * Drives the bill list screen for the signed-in phone and follows one bill through its detail,
 * charge breakdown and appraisal screens. Bills are seeded by changing the server state before the
 * activity starts, so the list, the type filter and the month filter all read those rows. The
 * detail intent is captured from the "全部" list and only started once the month and paging checks
 * are done.
 */
package com.zendeto.app.oil.bill;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.zendeto.app.oil.R;
import com.zendeto.app.oil.SignedInTest;
import com.zendeto.app.oil.data.rec.OrderListArrBean;
import com.zendeto.app.oil.recharge.AppraiseActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oilserver.BillState;

public class BillListActivityTest extends SignedInTest {

    /**
     * Casts row i of the list adapter's data to an order bean, so it throws if that list holds any
     * other type.
     */
    private static String id(List<?> rows, int i) {
        return ((OrderListArrBean) rows.get(i)).getOrderId();
    }

    /**
     * Collects pickers depth-first in child order; the caller relies on this order, taking index 0
     * as the year picker and index 1 as the month picker.
     */
    private static void pickers(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) pickers(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void billsOfTheMonthByTypePagedOpenDetailChargesAndAppraise() {
        // Ten extra bills P0 to P9 are added so that the month holding B0901 has 11 bills, one
        // more than the first page of 10 the list shows.
        for (int i = 0; i < 10; i++) {
            BillState.Bill b = new BillState.Bill();
            b.id = "P" + i;
            b.phone = PHONE;
            b.source = b.status = "2";
            b.amt = b.pay = "10.00";
            // Each P bill is 60 + i seconds older than B0901: P0 is 60 s older and P9 is 69 s
            // older. A newest-first list therefore puts B0901 at row 0 and all P bills after it.
            b.time = server.state.bills.bill("B0901").time - 60 - i;
            server.state.bills.bills.add(b);
        }
        // The type and number set here are what the detail screen later combines into the "0#柴油"
        // text checked below.
        server.state.bills.bill("B1001").oilType = "3";
        server.state.bills.bill("B1001").oilNumber = "0#";
        BillListActivity a = start(BillListActivity.class, intent(BillListActivity.class).putExtra("OilCrop", "").putExtra("AccType", ""));
        idleUntil(() -> rows(a, R.id.recyclerView).size() == 2);
        assertEquals("¥500.00", text(a, R.id.tvIn));
        assertEquals("¥290.00", text(a, R.id.tvOut));

        a.findViewById(R.id.tvDealType).performClick();
        clickInDialog("充值");
        // The filter reloads asynchronously, so the test waits both for the size and for the
        // single remaining order id.
        idleUntil(() -> rows(a, R.id.recyclerView).size() == 1 && "R1001".equals(id(rows(a, R.id.recyclerView), 0)));
        a.findViewById(R.id.tvDealType).performClick();
        clickInDialog("消费");
        idleUntil(() -> rows(a, R.id.recyclerView).size() == 1 && "B1001".equals(id(rows(a, R.id.recyclerView), 0)));

        a.findViewById(R.id.tvDealType).performClick();
        clickInDialog("全部");
        idleUntil(() -> rows(a, R.id.recyclerView).size() == 2);
        row(a, R.id.recyclerView, 0).performClick();
        // Taken while the "全部" list is shown, so row 0 is B1001. The intent is kept here and
        // started only after the month checks.
        Intent detail = next(a, BillDetailActivity.class);

        Calendar then = Calendar.getInstance();
        // The month shown is the one containing the date 40 days back. That is where B0901 and the
        // seeded P bills are expected to fall.
        then.add(Calendar.DAY_OF_MONTH, -40);
        a.findViewById(R.id.rlTimeSelect).performClick();
        List<NumberPicker> p = new ArrayList<>();
        pickers(dialog().getWindow().getDecorView(), p);
        p.get(0).setValue(then.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based while the picker shows 1 to 12, hence + 1.
        p.get(1).setValue(then.get(Calendar.MONTH) + 1);
        clickInDialog("确定");
        idleUntil(() -> rows(a, R.id.recyclerView).size() == 10 && "B0901".equals(id(rows(a, R.id.recyclerView), 0)));
        // Asking for row 10, one past the first page, drives the list to its end so the next page
        // loads. The list then grows to 11.
        row(a, R.id.recyclerView, 10);
        idleUntil(() -> rows(a, R.id.recyclerView).size() == 11);

        BillDetailActivity d = start(BillDetailActivity.class, detail);
        assertEquals("交易成功", text(d, R.id.tvDealState));
        assertEquals("0#柴油", text(d, R.id.tvCommodityExplain));
        click(d, "明细");
        ChargeDetailActivity c = start(ChargeDetailActivity.class, next(d, ChargeDetailActivity.class));
        assertEquals(2, rows(c, R.id.recyclerView).size());
        d.findViewById(R.id.llAppraise).performClick();
        Intent appraise = next(d, AppraiseActivity.class);
        assertEquals("S001", appraise.getStringExtra("oilId"));
        assertEquals("B1001", appraise.getStringExtra("orderId"));
    }
}
