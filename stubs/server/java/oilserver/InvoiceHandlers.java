package oilserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zendeto.framework.comm.CommandBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/** Invoices: the paid orders that can be invoiced, issued e-invoices, their e-mails and the invoice titles. */
public class InvoiceHandlers {
    static final String EMAIL = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$";

    public static class Order {
        public String id, pay_amt, order_time, oil_number = "", oil_type = "", enterprise_name = "", content = "油品";
        boolean invoiced;
    }

    public static class Title {
        public String id, title_type, title_name, tax_number, busi_addr, busi_tel, bank_name, bank_account, recv_email, recv_phone, is_default;
    }

    public static class Invoice {
        public String id, order_amount, invoice_date, content = "油品", enterprise_name = "", oil_number = "", oil_type = "";
        public Title title;
        public final List<String> orderIds = new ArrayList<>(), sentTo = new ArrayList<>();
    }

    /** One user's invoice data; orders are the user's paid orders (seed "bills" of source "1", status "2", or added by a test). */
    public static class Inv {
        public final List<Order> orders = new ArrayList<>();
        public final List<Title> titles = new ArrayList<>();
        public final List<Invoice> invoices = new ArrayList<>();
    }

    private static final Map<State.User, Inv> INVS = new WeakHashMap<>();
    private static int serial = 1;

    public static synchronized Inv inv(State state, State.User u) {
        return INVS.computeIfAbsent(u, k -> {
            Inv inv = new Inv();
            if (state.seed.has("bills")) for (JsonElement e : state.seed.getAsJsonArray("bills")) {
                JsonObject b = e.getAsJsonObject();
                if (!u.phone.equals(str(b, "phone")) || !"2".equals(str(b, "status")) || !"1".equals(str(b, "source"))) continue;
                inv.orders.add(order(str(b, "id"), str(b, "pay"), str(b, "station"), str(b, "oilNumber")));
            }
            return inv;
        });
    }

    public static Order order(String id, String amt, String station, String oil) {
        Order o = new Order();
        o.id = id;
        o.pay_amt = amt;
        o.enterprise_name = station;
        o.oil_number = oil;
        o.order_time = now();
        return o;
    }

    static void register(OilServer s) {
        s.on(CommandBean.INVOICE_LIST, r -> {
            List<Order> open = new ArrayList<>();
            for (Order o : inv(r).orders) if (!o.invoiced) open.add(o);
            return PersonalHandlers.obj("data", open);
        });
        s.on(CommandBean.INVOICE_HISTORY_LIST, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (Invoice i : inv(r).invoices) {
                JsonObject o = new JsonObject();
                o.addProperty("id", i.id);
                o.addProperty("order_amount", i.order_amount);
                o.addProperty("title_type", i.title.title_type);
                o.addProperty("invoice_date", i.invoice_date);
                o.addProperty("content", i.content);
                o.addProperty("enterprise_name", i.enterprise_name);
                list.add(o);
            }
            return PersonalHandlers.obj("data", list);
        });
        s.on(CommandBean.INVOICE_DETAIL, r -> {
            Invoice i = invoice(r, r.str("id"));
            JsonObject d = titleJson(i.title);
            d.addProperty("content", i.content);
            d.addProperty("invoice_date", i.invoice_date);
            d.addProperty("order_amount", i.order_amount);
            return PersonalHandlers.obj("data", d);
        });
        s.on(CommandBean.OPEN_INVOICE, InvoiceHandlers::open);
        s.on(CommandBean.SEND_EMAIL, r -> {
            Invoice i = invoice(r, r.str("invoice_id"));
            if (!r.str("email").matches(EMAIL)) throw new OilServer.Refusal("4001", "邮箱格式不正确");
            i.sentTo.add(r.str("email"));
            return null;
        });
        s.on(CommandBean.INVOICE_NAME_LIST, r -> PersonalHandlers.obj("data", inv(r).titles));
        s.on(CommandBean.INVOICE_NAME_DETAIL, r -> titleJson(title(r, r.str("title_id"))));
        s.on(CommandBean.SAVE_INVOICE, InvoiceHandlers::save);
        s.on(CommandBean.DELETE_INVOICE, r -> {
            inv(r).titles.remove(title(r, r.str("title_id")));
            return null;
        });
    }

    static Inv inv(OilServer.Request r) throws OilServer.Refusal {
        return inv(r.state, r.user());
    }

    static Object open(OilServer.Request r) throws OilServer.Refusal {
        Inv inv = inv(r);
        List<Order> orders = new ArrayList<>();
        for (String id : r.str("order_ids").split(",")) {
            Order found = null;
            for (Order o : inv.orders) if (o.id.equals(id) && !o.invoiced) found = o;
            if (found == null) throw new OilServer.Refusal("4002", "订单不可开票");
            orders.add(found);
        }
        Title t = title(r, "", r.str("company_phone"), r.str("tel"));
        double sum = 0;
        for (Order o : orders) sum += Double.parseDouble(o.pay_amt);
        Invoice i = new Invoice();
        i.id = "I" + (serial++);
        i.title = t;
        i.order_amount = String.format(Locale.ROOT, "%.2f", sum);
        i.invoice_date = now();
        i.enterprise_name = orders.get(0).enterprise_name;
        for (Order o : orders) {
            o.invoiced = true;
            i.orderIds.add(o.id);
        }
        if (!t.recv_email.isEmpty()) i.sentTo.add(t.recv_email);
        inv.invoices.add(i);
        return null;
    }

    static Object save(OilServer.Request r) throws OilServer.Refusal {
        Inv inv = inv(r);
        Title t = title(r, r.str("title_id"), r.str("company_phone"), r.str("tel"));
        if (r.str("title_id").isEmpty()) {
            t.id = "T" + (serial++);
            if (inv.titles.isEmpty()) t.is_default = "2";
            inv.titles.add(t);
        } else {
            Title old = title(r, r.str("title_id"));
            inv.titles.set(inv.titles.indexOf(old), t);
        }
        if ("2".equals(t.is_default)) for (Title o : inv.titles) if (o != t) o.is_default = "1";
        return null;
    }

    /** A title from the request's fields (SAVE_INVOICE and OPEN_INVOICE name them alike), checked. */
    static Title title(OilServer.Request r, String id, String companyPhone, String tel) throws OilServer.Refusal {
        Title t = new Title();
        t.id = id;
        t.title_type = r.str("title_type");
        t.title_name = r.str("title_name").trim();
        t.tax_number = r.str("tax_no").trim();
        t.busi_addr = r.str("company_addr");
        t.busi_tel = companyPhone;
        t.bank_name = r.str("bank_name");
        t.bank_account = r.str("bank_no");
        t.recv_email = r.str("email");
        t.recv_phone = tel;
        t.is_default = "2".equals(r.str("is_default")) ? "2" : "1";
        if (!"1".equals(t.title_type) && !"2".equals(t.title_type)) throw new OilServer.Refusal("4003", "请选择抬头类型");
        if (t.title_name.isEmpty()) throw new OilServer.Refusal("4004", "请填写发票抬头");
        if ("2".equals(t.title_type) && t.tax_number.isEmpty()) throw new OilServer.Refusal("4005", "请填写公司税号");
        if (!t.recv_email.isEmpty() && !t.recv_email.matches(EMAIL)) throw new OilServer.Refusal("4001", "邮箱格式不正确");
        if (!tel.isEmpty() && !tel.matches("1\\d{10}")) throw new OilServer.Refusal("1006", "手机号格式不正确");
        return t;
    }

    static Title title(OilServer.Request r, String id) throws OilServer.Refusal {
        for (Title t : inv(r).titles) if (t.id.equals(id)) return t;
        throw new OilServer.Refusal("4006", "发票抬头不存在");
    }

    static Invoice invoice(OilServer.Request r, String id) throws OilServer.Refusal {
        for (Invoice i : inv(r).invoices) if (i.id.equals(id)) return i;
        throw new OilServer.Refusal("4007", "发票不存在");
    }

    static JsonObject titleJson(Title t) {
        return new com.google.gson.Gson().toJsonTree(t).getAsJsonObject();
    }

    static String str(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsString() : "";
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
