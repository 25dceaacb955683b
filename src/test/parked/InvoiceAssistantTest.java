package com.zendeto.app.oil.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zendeto.app.oil.R;
import com.zendeto.app.oil.personal.invoice.InvoiceDetailActivity;
import com.zendeto.app.oil.personal.invoice.InvoiceFragmentActivity;
import com.zendeto.app.oil.personal.invoice.InvoiceNameDetailActivity;
import com.zendeto.app.oil.personal.invoice.InvoiceNameListActivity;
import com.zendeto.app.oil.personal.invoice.InvoiceResultActivity;
import com.zendeto.app.oil.personal.invoice.OpenInvoiceActivity;
import com.zendeto.app.oil.personal.invoice.OpenInvoiceDetailActivity;
import com.zendeto.app.oil.personal.invoice.SelectInvoiceActivity;
import com.zendeto.app.oil.personal.invoice.SetInvoiceNameActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import oilserver.InvoiceHandlers;
import oilserver.State;

public class InvoiceAssistantTest extends MeTest {

    private static InvoiceHandlers.Inv inv(State.User u) {
        return InvoiceHandlers.inv(server.state, u);
    }

    /** The rows of the list, laid out. */
    private static RecyclerView rows(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return (RecyclerView) list;
    }

    private static InvoiceHandlers.Title title(State.User u, String type, String name, String tax) {
        InvoiceHandlers.Title t = new InvoiceHandlers.Title();
        t.id = "T" + (inv(u).titles.size() + 100);
        t.title_type = type;
        t.title_name = name;
        t.tax_number = tax;
        t.busi_addr = t.busi_tel = t.bank_name = t.bank_account = t.recv_email = t.recv_phone = "";
        t.is_default = inv(u).titles.isEmpty() ? "2" : "1";
        inv(u).titles.add(t);
        return t;
    }

    @Test
    public void assistantListsOrdersAndHistoryAndOpensTitles() {
        State.User u = login();
        inv(u).orders.add(InvoiceHandlers.order("O1", "200.00", "城东加油站", "92#"));
        InvoiceFragmentActivity a = start(InvoiceFragmentActivity.class);
        idleUntil(() -> rows(a.findViewById(R.id.recyclerView)).getChildCount() == 1);
        assertEquals("城东加油站", ((TextView) rows(a.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        a.findViewById(R.id.title_tv_amount).performClick();
        assertTrue(started(a, SetInvoiceNameActivity.class).getBooleanExtra("isFirstInvoice", false));
        title(u, "1", "张三", "");
        a.findViewById(R.id.title_tv_amount).performClick();
        started(a, InvoiceNameListActivity.class);
    }
}
