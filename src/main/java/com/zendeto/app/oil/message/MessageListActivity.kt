/*
 * Shows a paged, pull-to-refresh list of messages filtered by the type passed in the launching
 * intent. Tapping certain items fetches that order's details and opens a payment or bill screen.
 * onCreate reads the type and builds the adapter before creating the PageLoadHelper, because the
 * helper is constructed with that adapter. The helper calls back into this activity's queryPage,
 * and onResume asks the helper to refresh, so data is requested every time the screen is shown. A
 * delayed runnable may show an unpaid-order popup and is cancelled in onDestroy.
 */
package com.zendeto.app.oil.message

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.annotation.RequiresApi
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.zendeto.app.oil.R
import com.zendeto.app.oil.bill.BillDetailActivity
import com.zendeto.app.oil.data.rec.MsgBean
import com.zendeto.app.oil.data.rec.MsgListBean
import com.zendeto.app.oil.data.rec.OrderListArrBean
import com.zendeto.app.oil.data.rec.ResNewMsgDetailBean
import com.zendeto.app.oil.data.req.ReqMsgListBean
import com.zendeto.app.oil.data.req.ReqNewMsgDetailBean
import com.zendeto.app.oil.data.req.ReqQueryCouponListBean
import com.zendeto.app.oil.home.OneKeyPayOrderActivity
import com.zendeto.app.oil.view.PageLoadHelper
import com.zendeto.app.oil.websocket.PushBillMsgBean
import com.zendeto.framework.app.base.BasePageViewActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.NotPayPopUtil
import com.zendeto.framework.sharedpreferences.SpManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.util.ArrayList

class MessageListActivity : BasePageViewActivity() {

    /**
     * Assigned in initAdapter, which onCreate calls before initPageLoadHelper hands it to the
     * helper; reading it any earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var pullToRefreshAdapter: BaseQuickAdapter<MsgBean, BaseViewHolder>
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so the
     * popup runnable runs on that same thread.
     */
    private val mHandler = Handler()
    /**
     * Runs 500 ms after onCreate and shows the unpaid-order popup only when the stored orderList
     * preference flag is true.
     */
    private val mRunnable= Runnable {
        val userPreferences = SpManager.getInstance().userPreferences
        if (userPreferences.orderList) {
            NotPayPopUtil.showOrderPop(this@MessageListActivity)
        }
    }
    /**
     * 1 means all messages and is sent to the server as an empty msg_type in queryPage. Any other
     * value is sent as its number, e.g. 3 becomes "3".
     */
    var msgType = 1
    /**
     * Backing list handed to the adapter as its data.
     */
    private val arrayList: MutableList<MsgBean> = ArrayList<MsgBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_list)
        setCommTitle("消息中心")
        // Falls back to 1 (all messages) when the launching intent carries no "data" extra. A
        // value other than 1, 2 or 3 still gets the general title but is sent unchanged as the
        // filter.
        msgType = this.getIntent().getIntExtra("data", 1)
        val title = when (msgType) {
            1 -> "消息中心"
            2 -> "系统通知"
            3 -> "消费通知"
            else -> "消息中心"
        }
        setCommTitle(title)

        initAdapter()
        initPageLoadHelper()
        //弹出未支付订单的弹窗
        mHandler.postDelayed(mRunnable, 500)
    }

    override fun onDestroy() {
        // Removing the pending runnable stops the popup from being shown against an activity that
        // is being destroyed.
        mHandler.removeCallbacks(mRunnable)
        super.onDestroy()
    }

    override fun initPageLoadHelper() {
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
        // The helper is built around the same adapter and swipe layout that initAdapter set up.
        setPageLoadHelper(object : PageLoadHelper(swipeRefreshLayout, pullToRefreshAdapter) {
            override fun queryPage(page: Int) {
                // The qualified call reaches the activity's own queryPage; an unqualified call
                // inside this object would call itself forever.
                this@MessageListActivity.queryPage(page)
            }
        })


    }

    override fun onResume() {
        super.onResume()
        // The first load also happens here, since onCreate never queries; returning from a detail
        // screen refreshes the list too.
        pageLoadHelper.onRefresh()
    }

    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.recyclerView2).layoutManager = LinearLayoutManager(this)

        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // If the drawable cannot be loaded, the decoration keeps its default divider.
        ContextCompat.getDrawable(this, R.drawable.recycler_view_divider_line_drawable)?.let {
            dividerItemDecoration.setDrawable(it)
        }
        findViewById<RecyclerView>(R.id.recyclerView2).addItemDecoration(dividerItemDecoration)
        pullToRefreshAdapter =
                object : BaseQuickAdapter<MsgBean, BaseViewHolder>(R.layout.activity_message_item, arrayList) {
                    // Resources.getDrawable(int, Theme), used below, needs API 21.
                    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
                    override fun convert(helper: BaseViewHolder?, item: MsgBean?) {
                        // View holders are recycled, so each bind first resets the auth-code line
                        // to hidden and the bottom bar and detail link to visible. The type
                        // branches below then override these.
                        helper?.getView<TextView>(R.id.tvAuthCode)?.visibility = View.GONE
                        helper?.getView<RelativeLayout>(R.id.rlBottom)?.visibility = View.VISIBLE
                        helper?.getView<TextView>(com.ubfs.oil.station.R.id.tvLookDetail)?.visibility = View.VISIBLE
                        // "2" is a vehicle-entry notice, "3" a consumption notice and "4" a
                        // recharge notice. Any other type keeps only the reset visibility and the
                        // common fields set after this block.
                        when (item?.msg_type) {
                            "2" -> {
                                helper?.getView<RelativeLayout>(R.id.rlBottom)?.visibility = View.GONE
                                helper?.getView<TextView>(com.ubfs.oil.station.R.id.tvTitle)?.text =
                                        "车辆入场通知"
                                helper?.getView<TextView>(com.ubfs.oil.station.R.id.tvTitle)?.setCompoundDrawablesWithIntrinsicBounds(
                                    resources.getDrawable(
                                        R.mipmap.set_message_vehicle,
                                        null
                                    ), null, null, null
                                );
                                // The item is asserted non-null here, and the auth-code line
                                // appears only when a code is present.
                                if (!TextUtils.isEmpty(item!!.detail.auth_code)) {
                                    helper?.getView<TextView>(R.id.tvAuthCode)?.visibility = View.VISIBLE
                                    helper?.getView<TextView>(R.id.tvAuthCode)?.text =
                                            "当前授权码为：" + item.detail.auth_code

                                }
                            }
                            "3" -> {//消费通知
                                helper?.getView<TextView>(com.ubfs.oil.station.R.id.tvTitle)?.text =
                                    "支付助手"
                                helper?.getView<TextView>(com.ubfs.oil.station.R.id.tvTitle)?.setCompoundDrawablesWithIntrinsicBounds(
                                    resources.getDrawable(
                                        R.mipmap.set_message_pay,
                                        null
                                    ), null, null, null
                                );
                                // Unknown codes map to an empty label. For example, pay_type "4"
                                // with order_status "2" shows "一键支付 - 已支付", and unknown codes on
                                // both show " - ".
                                val payType = when (item?.detail?.pay_type) {
                                    "1" -> "二维码付款"
                                    "2" -> "其他消费"
                                    "3" -> "无感消费"
                                    "4" -> "一键支付"
                                    "5" -> "RFID支付"
                                    else -> {
                                        ""
                                    }
                                }
                                val paystatus = when (item?.detail?.order_status) {
                                    "1" -> "处理中"
                                    "2" -> "已支付"
                                    "3" -> "支付失败"
                                    "4" -> "已退款"
                                    "5" -> "待支付"
                                    "6" -> "已关闭"
                                    else -> {
                                        ""
                                    }
                                }
                                helper?.setText(R.id.message_center_item_detail, "$payType - $paystatus")
                                // The detail link stays visible only for statuses "2" and "3", the
                                // same condition under which the click handler opens the order.
                                if (item?.detail?.order_status != "2" && item?.detail?.order_status != "3") {
                                    helper?.getView<TextView>(com.ubfs.oil.station.R.id.tvLookDetail)?.visibility = View.GONE
                                }
                            }
                            "4" -> {//充值通知
                                helper?.getView<TextView>(com.ubfs.oil.station.R.id.tvTitle)?.text =
                                    "支付助手"
                                helper?.getView<TextView>(com.ubfs.oil.station.R.id.tvTitle)?.setCompoundDrawablesWithIntrinsicBounds(
                                    resources.getDrawable(
                                        R.mipmap.set_message_pay,
                                        null
                                    ), null, null, null
                                );
                                // Recharge codes differ from consumption codes. pay_type "2" with
                                // order_status "2" shows "微信充值 - 充值成功".
                                val payType = when (item?.detail?.pay_type) {
                                    "1" -> "银行卡充值"
                                    "2" -> "微信充值"
                                    "3" -> "线下充值"
                                    else -> {
                                        ""
                                    }
                                }
                                val paystatus = when (item?.detail?.order_status) {
                                    "1" -> "处理中"
                                    "2" -> "充值成功"
                                    "3" -> "充值失败"
                                    "4" -> "待支付"
                                    else -> {
                                        ""
                                    }
                                }
                                // The detail link is not hidden for recharge items, so it keeps
                                // the visibility set at the top of this bind.
                                helper?.setText(R.id.message_center_item_detail, "$payType - $paystatus")
                            }
                        }

                        // Title, date and content are filled for every message type after the
                        // type-specific branch.
                        helper?.setText(R.id.message_center_item_title, item?.info_title)
                        helper?.setText(R.id.message_center_item_date, item?.info_time)
                        helper?.setText(R.id.tvMscContent, item?.text)

                    }

                }
        // The activity itself is registered as both the load-more listener and the swipe-refresh
        // listener.
        pullToRefreshAdapter.setOnLoadMoreListener(this, findViewById<RecyclerView>(R.id.recyclerView2))
        this.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener(this)
        this.findViewById<RecyclerView>(R.id.recyclerView2).adapter = pullToRefreshAdapter
        // Consumption items with status "2" or "3" open the order via getOrderDetail, and recharge
        // items open the bill via getMsgDetail with type "2". Taps on any other item do nothing.
        pullToRefreshAdapter.setOnItemClickListener { adapter, view, position ->
            val item: MsgBean = adapter.data[position] as MsgBean
            if (item.msg_type == "3" && (item.detail.order_status == "2" || item.detail.order_status == "3")) {
                //跳转到未支付订单
                item.detail?.order_id?.let { getOrderDetail(it) }

            }
            if (item.msg_type == "4") {
                //跳转充值订单
                item.detail?.order_id?.let { getMsgDetail(it, "2") }
            }


        }

    }

    /**
     * Fetches the order for the tapped consumption message and opens OneKeyPayOrderActivity with
     * it. The network dialog is dismissed on both success and error.
     */
    private fun getOrderDetail(orderId: String) {
        showNetworkDialog()
        var req = ReqQueryCouponListBean(orderId)
        RetrofitClientProxy.getInstance()
            .reqNotPayOrderDetail(req, object : WebDataSubscriber<PushBillMsgBean>() {
                override fun onSuccess(t: ResponseBean?, w: PushBillMsgBean?) {
                    dismissNetworkDialog()
                    // Flags the bean as coming from the message list; a null response still starts
                    // the activity with a null extra.
                    w?.from_msg_list = true
                    var intent = Intent(this@MessageListActivity, OneKeyPayOrderActivity::class.java)
                    intent.putExtra("PushBillMsgBean", w)
                    // "3" tells the target screen it was entered from the message list.
                    intent.putExtra("intoType", "3")//从消息列表进去

                    startActivity(intent)
                }

                override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                    dismissNetworkDialog()
                    toastShort(e?.errorMessage)
                }

            })
    }

    /**
     * The msgType parameter shadows the activity field of the same name; here it is the string the
     * caller passes, "2" for recharge.
     */
    private fun getMsgDetail(orderId: String, msgType: String) {
        showNetworkDialog()
        var req = ReqNewMsgDetailBean(orderId, msgType)
        RetrofitClientProxy.getInstance().reqNewMsgDetail(req, object : WebDataSubscriber<ResNewMsgDetailBean>() {
            override fun onSuccess(t: ResponseBean?, w: ResNewMsgDetailBean?) {
                dismissNetworkDialog()

                // Copies the response detail field by field into the bean that BillDetailActivity
                // reads. fullName and oilCardName both take enterprise_name, and oilSite takes
                // cust_id.
                var slipBean = OrderListArrBean()
                w?.let {
                    // When the response or its detail is null, the dialog closes and no screen
                    // opens.
                    if (w != null && w.detail!=null) {
                        slipBean?.order_source = w.detail.order_source
                        slipBean?.orderStatus = w.detail.order_status
                        slipBean?.fullName = w.detail.enterprise_name
                        slipBean?.oilCardName = w.detail.enterprise_name
                        slipBean?.payTime = w.detail.pay_time
                        slipBean?.orderTime = w.detail.order_time
                        slipBean?.orderType = w.detail.order_type
                        slipBean?.payType = w.detail.pay_type
                        slipBean?.orderAmt = w.detail.order_amt
                        slipBean?.payAmt = w.detail.pay_amt
                        slipBean?.discountAmt = w.detail.discount_amt
                        slipBean?.giftAmt = w.detail.gift_amt
                        slipBean?.couponTransAmt = w.detail.chit_deduct_amt
                        slipBean?.orderId = w.detail.order_id
                        slipBean?.oilSite = w.detail.cust_id
                        slipBean?.oil_number = w.detail.oil_number

                        slipBean?.oilType = w.detail.oil_type//油号
                        slipBean?.estimate = w.detail.estimate
                        slipBean?.payMent = w.detail.pay_ment
                        slipBean?.consumePayString = w.detail.consume_pay_string
                        // Appends the response's trd_list entries to the new bean's list.
                        slipBean.trdList.addAll(w.detail.trd_list)
                        slipBean?.top_boy = w.detail.top_boy
                        slipBean?.price_unit = w.detail.price_unit
                        slipBean?.liters = w.detail.liters
                        val intent = Intent(this@MessageListActivity, BillDetailActivity::class.java)
                        intent.putExtra("bean", slipBean)
                        startActivity(intent)
                    }
                }

            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }

        })

    }

    /**
     * Requests one page of 10 messages for the current type. Before each request the list is made
     * visible again and the empty view hidden, so a previous empty state does not persist.
     */
    override fun queryPage(page: Int) {
        val swipeLayout = this@MessageListActivity.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
        swipeLayout.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_empty_page2).visibility = View.GONE
        // first and fourth constructor parameters keep their defaults
        val reqMsgListBean = ReqMsgListBean(
            page = page.toString(),
            length = "10",
            msg_type = if (msgType == 1) "" else msgType.toString()
        )
        RetrofitClientProxy.getInstance().reqMsgList(reqMsgListBean, object : WebDataSubscriber<MsgListBean>() {
            override fun onSuccess(t: ResponseBean?, w: MsgListBean?) {
                w?.let {
                    // Hands the total page count and this page's rows to the helper, which updates
                    // the adapter.
                    pageLoadHelper.showInfo(w.page.total_page, w.data)

                    // When the server reports zero rows, the list is swapped for the empty-page
                    // view.
                    if(w.page.total_row<=0){
                        val swipeLayout = this@MessageListActivity.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
                        swipeLayout.visibility = View.GONE
                        findViewById<TextView>(R.id.tv_empty_page2).visibility = View.VISIBLE
                    }
                }

            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                // On failure the helper is told the load failed and the error text is shown; the
                // list stays visible as set at the start of the query.
                pageLoadHelper?.loadDataFail()
                toastShort(e?.errorMessage)
            }

        })

    }
}
