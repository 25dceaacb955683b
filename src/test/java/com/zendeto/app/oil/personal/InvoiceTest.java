/*
 * Tests of the invoice screens, run through MeTest, with setup written straight into the server's
 * invoice data for the user through InvoiceHandlers. The assistant lists orders and issued
 * invoices and sends the header button to the add screen or to the title list. The tests cover
 * issuing an invoice for selected orders, emailing an invoice from its detail screen, and adding,
 * editing, making default and deleting titles. The title helper adds titles in the same shape the
 * server keeps them.
 */
package com.zendeto.app.oil.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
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
import org.robolectric.shadows.ShadowToast;

import oilserver.InvoiceHandlers;
import oilserver.State;

public class InvoiceTest extends MeTest {

    private static InvoiceHandlers.Inv inv(State.User u) {
        return InvoiceHandlers.inv(server.state, u);
    }

    /** The rows of the list, laid out. */
    private static RecyclerView rows(View list) {
        // RecyclerView rows exist only after layout, so every read goes through laidOut.
        return (RecyclerView) laidOut(list);
    }

    private static InvoiceHandlers.Title title(State.User u, String type, String name, String tax) {
        InvoiceHandlers.Title t = new InvoiceHandlers.Title();
        // Ids follow the number of titles: the first is T100, the next T101.
        t.id = "T" + (inv(u).titles.size() + 100);
        t.title_type = type;
        t.title_name = name;
        t.tax_number = tax;
        // The contact and bank fields are set to empty strings so each title has all its fields
        // filled.
        t.busi_addr = t.busi_tel = t.bank_name = t.bank_account = t.recv_email = t.recv_phone = "";
        // The first title gets is_default "2", the value that marks the default title; later
        // titles get "1".
        t.is_default = inv(u).titles.isEmpty() ? "2" : "1";
        inv(u).titles.add(t);
        return t;
    }

    @Test
    public void assistantListsOrdersAndHistoryAndOpensTitles() {
        State.User u = login();
        InvoiceHandlers.Invoice i = new InvoiceHandlers.Invoice();
        i.id = "I9";
        i.enterprise_name = "城东加油站";
        i.title = new InvoiceHandlers.Title();
        i.title.title_type = "1";
        // A single issued invoice is added, so the history tab shows one row.
        inv(u).invoices.add(i);
        InvoiceFragmentActivity a = start(InvoiceFragmentActivity.class);
        // The seed gives two open orders.
        idleUntil(() -> rows(a.findViewById(R.id.recyclerView)).getChildCount() == 2);
        assertEquals("合肥长江西路加油站", ((TextView) rows(a.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        a.findViewById(R.id.llSelectAll).performClick();
        // After select-all, the summary begins with the order count, "2笔订单".
        String all = ((TextView) a.findViewById(R.id.tvSelectMessage)).getText().toString();
        assertTrue(all.startsWith("2笔订单"));
        // Unselecting one row and selecting all again must bring back the same summary, so the
        // count and total are rebuilt, not left stale.
        rows(a.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        a.findViewById(R.id.llSelectAll).performClick();
        assertEquals(all, ((TextView) a.findViewById(R.id.tvSelectMessage)).getText().toString());
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The history tab's fragment is taken from the activity's list at index 1.
        View history = a.getList().get(1).getView().findViewById(R.id.recyclerView);
        idleUntil(() -> rows(history).getChildCount() == 1);
        assertEquals("城东加油站", ((TextView) rows(history).getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        a.findViewById(R.id.title_tv_amount).performClick();
        // With no titles yet, the header button opens the add screen and marks it as the first
        // invoice.
        assertTrue(started(a, SetInvoiceNameActivity.class).getBooleanExtra("isFirstInvoice", false));
        title(u, "1", "张三", "");
        a.findViewById(R.id.title_tv_amount).performClick();
        // Once a title exists, the same button opens the title list.
        started(a, InvoiceNameListActivity.class);
    }

    @Test
    public void issuesAnInvoiceForTheSelectedOrders() {
        State.User u = login();
        inv(u).orders.add(InvoiceHandlers.order("O1", "200.00", "城东加油站", "92#"));
        // The company title is added first, so it becomes the default and fills the form on
        // OpenInvoiceActivity.
        InvoiceHandlers.Title company = title(u, "2", "某某公司", "");
        InvoiceHandlers.Title other = title(u, "1", "李四", "");
        InvoiceFragmentActivity f = start(InvoiceFragmentActivity.class);
        // The added order joins the two seeded ones, giving three rows.
        idleUntil(() -> rows(f.findViewById(R.id.recyclerView)).getChildCount() == 3);
        click(f, "城东加油站");
        click(f, "下一步");
        OpenInvoiceActivity a = next(f, OpenInvoiceActivity.class);
        idleUntil(() -> "某某公司".equals(((TextView) a.findViewById(R.id.etName)).getText().toString()));
        click(a, "提交");
        // A company title needs a tax number; switching to personal moves the check on to the
        // phone number.
        assertEquals("请填写公司税号", ShadowToast.getTextOfLatestToast());
        click(a, "个人");
        click(a, "提交");
        assertEquals("请填写您接收电子发票的手机号码", ShadowToast.getTextOfLatestToast());
        click(a, "共1张，查看明细");
        started(a, OpenInvoiceDetailActivity.class);

        a.findViewById(R.id.ivMoreName).performClick();
        Intent pick = started(a, SelectInvoiceActivity.class);
        SelectInvoiceActivity s = start(SelectInvoiceActivity.class, pick);
        idleUntil(() -> rows(s.findViewById(R.id.recyclerView)).getChildCount() == 2);
        rows(s.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        // The picker's result is handed back with an intent for the same component, so the form
        // loads the second title, 李四.
        shadowOf(a).receiveResult(new Intent(a, SelectInvoiceActivity.class), shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        idleUntil(() -> "李四".equals(((TextView) a.findViewById(R.id.etName)).getText().toString()));
        type(a, R.id.etPhoneNum, "13800138000");
        type(a, R.id.etEmail, "bad@");
        click(a, "提交");
        // The email is checked for format before submitting.
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        type(a, R.id.etEmail, "li@example.com");
        click(a, "提交");
        clickDialog("确认提交");
        Intent result = started(a, InvoiceResultActivity.class);
        // The result screen receives state "0", and the server now holds one invoice with the
        // chosen title and email.
        assertEquals("0", result.getStringExtra("state"));
        assertEquals(1, inv(u).invoices.size());
        assertEquals("李四", inv(u).invoices.get(0).title.title_name);
        assertEquals("li@example.com", inv(u).invoices.get(0).title.recv_email);
        InvoiceResultActivity r = start(InvoiceResultActivity.class, result);
        assertEquals("li@example.com", r.<TextView>findViewById(R.id.tvEMail).getText().toString());
    }

    @Test
    public void detailSendsTheInvoiceByEmail() {
        State.User u = login();
        InvoiceHandlers.Invoice i = new InvoiceHandlers.Invoice();
        i.id = "I9";
        i.order_amount = "200.00";
        i.invoice_date = "2026-12-01 10:00:00";
        i.title = title(u, "1", "张三", "");
        inv(u).invoices.add(i);
        InvoiceDetailActivity a = start(InvoiceDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), InvoiceDetailActivity.class).putExtra("id", "I9"));
        click(a, "发送");
        // Sending opens a popup window whose content view holds the email field and the send
        // button.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) pop.findViewById(R.id.etEmail)).setText("zhang@");
        pop.findViewById(R.id.tvSend).performClick();
        assertEquals("邮箱格式不正确，请检查后重新输入", ShadowToast.getTextOfLatestToast());
        ((TextView) pop.findViewById(R.id.etEmail)).setText("zhang@example.com");
        pop.findViewById(R.id.tvSend).performClick();
        waitToast("提交成功，请及时查收");
        // The server keeps each address the invoice was sent to.
        assertEquals("zhang@example.com", i.sentTo.get(0));
    }

    @Test
    public void titlesAreAddedEditedMadeDefaultAndDeleted() {
        State.User u = login();
        SetInvoiceNameActivity add = start(SetInvoiceNameActivity.class);
        type(add, R.id.etName, "某某公司");
        click(add, "保存");
        // With the company type, saving without a tax number is refused; after switching to
        // personal, the title saves.
        assertEquals("请填写公司税号", ShadowToast.getTextOfLatestToast());
        click(add, "个人");
        click(add, "保存");
        idleUntil(add::isFinishing);
        // As the first title, it lands at index 0.
        assertEquals("某某公司", inv(u).titles.get(0).title_name);
        title(u, "2", "李四", "");

        InvoiceNameListActivity list = start(InvoiceNameListActivity.class);
        idleUntil(() -> rows(list.findViewById(R.id.recyclerView)).getChildCount() == 2);
        rows(list.findViewById(R.id.recyclerView)).getChildAt(1).findViewById(R.id.tvEdit).performClick();
        InvoiceNameDetailActivity edit = next(list, InvoiceNameDetailActivity.class);
        type(edit, R.id.etName, "李四2");
        click(edit, "个人");
        // Making the edited title default moves is_default "2" to it and gives the other title
        // "1".
        click(edit, "设为默认抬头");
        click(edit, "保存");
        idleUntil(edit::isFinishing);
        assertEquals("李四2", inv(u).titles.get(1).title_name);
        assertEquals("1", inv(u).titles.get(1).title_type);
        assertEquals("2", inv(u).titles.get(1).is_default);
        assertEquals("1", inv(u).titles.get(0).is_default);

        InvoiceNameListActivity list2 = start(InvoiceNameListActivity.class);
        idleUntil(() -> rows(list2.findViewById(R.id.recyclerView)).getChildCount() == 2);
        // The first row is 某某公司, so deleting it leaves only 李四2.
        rows(list2.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.tvEdit).performClick();
        InvoiceNameDetailActivity del = next(list2, InvoiceNameDetailActivity.class);
        click(del, "删除");
        clickDialog("确定");
        idleUntil(() -> inv(u).titles.size() == 1);
        assertEquals("李四2", inv(u).titles.get(0).title_name);
    }
}
