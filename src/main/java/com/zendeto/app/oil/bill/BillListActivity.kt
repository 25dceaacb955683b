/*
 * Shows a month of the customer's bill entries, both consumption and recharge, with income and
 * spending totals, a transaction-type filter and a month picker. Every load goes through
 * pageLoadHelper, whose queryPage override calls the activity's queryPage. That method sends the
 * shared filter fields (QueryType, TimeBegin, TimeEnd, OilCrop, AccType) with the requested page
 * and passes the reply to pageLoadHelper.showInfo. The type sheet and the tvStartTime watcher each
 * change these fields first and then call pageLoadHelper.onRefresh. onCreate must fill the month
 * range before the first refresh and build the adapter before the load helper.
 */
package com.zendeto.app.oil.bill

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.BottomSheetDialog
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.TextView

import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.OrderListArrBean
import com.zendeto.app.oil.data.rec.RespBillListBean
import com.zendeto.app.oil.data.req.ReqBillBean
import com.zendeto.app.oil.data.req.ReqBillParamsBean
import com.zendeto.app.oil.view.PageLoadHelper
import com.zendeto.app.oil.view.TimePickerHelper
import com.zendeto.framework.app.base.BasePageViewActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.NotPayPopUtil
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.activity_bill_list.*

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * The activity itself is passed as the swipe-refresh and load-more listener in
 * initOrderListAdapter. The filter fields below are read by queryPage on every request, so
 * changing one only takes effect at the next refresh.
 */
class BillListActivity : BasePageViewActivity() {
    private lateinit var footLayout2: View
    private lateinit var orderListAdapter: BaseQuickAdapter<OrderListArrBean, BaseViewHolder>
    /**
     * selectAll (declared further down), selectRecharge and selectConsumption are set together by
     * each option in the type sheet, so after a click exactly one is true; showDialog reads them
     * to highlight the current choice.
     */
    private var selectConsumption = false
    private var selectRecharge = false
    /**
     * Recreated on each showDialog call; the previous one is cancelled first.
     */
    private var sheetDialog: BottomSheetDialog? = null
    /**
     * Sent as the query type: "all", "recharge" or "consume", set by the type sheet.
     */
    private var QueryType = "all"
    /**
     * Month range sent with each query, as yyyy-MM-dd; filled by getCurrentMonthTime at start and
     * then by the tvStartTime watcher.
     */
    private var TimeBegin = ""
    private var TimeEnd = ""
    private var page = 1
    /**
     * OilCrop and AccType come from the launching Intent in onCreate and are passed unchanged to
     * every query.
     */
    private var OilCrop = ""
    private var AccType = ""
    private var filterBean = ReqBillBean("", "", "")
    /**
     * Created while the activity is constructed on the main thread, so the runnable posted to it
     * runs on the main looper.
     */
    private val mHandler = Handler()
    /**
     * Runs once, 500 ms after onCreate, and shows the order pop-up only when the stored orderList
     * flag is set.
     */
    private var mRunnable = Runnable {
        val userPreferences =
            SpManager.getInstance().userPreferences
        if (userPreferences.orderList) {
            NotPayPopUtil.showOrderPop(this@BillListActivity)
        }
    }

    /**
     * Must run after initOrderListAdapter, because reading the lateinit orderListAdapter before it
     * is assigned throws. The anonymous helper forwards each page request to the activity's
     * queryPage.
     */
    public override fun initPageLoadHelper() {
        pageLoadHelper = object : PageLoadHelper(findViewById(R.id.swipeLayout), orderListAdapter) {
            override fun queryPage(page: Int) {
                this@BillListActivity.queryPage(page)
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The page argument comes from pageLoadHelper and shadows the page field. All filter fields
     * are read when the request is built, so a value changed just before onRefresh is included.
     */
    public override fun queryPage(page: Int) {
        RetrofitClientProxy.getInstance().reqBillList2(ReqBillParamsBean(SpManager.getInstance().userPreferences.customerId, QueryType, TimeBegin, TimeEnd, page,OilCrop, AccType), object : WebDataSubscriber<RespBillListBean>() {
            override fun onSuccess(t: ResponseBean?, w: RespBillListBean?) {
                dismissNetworkDialog()
                // Stops the refresh spinner started in onCreate or by a swipe, whether or not data
                // came back.
                if (swipeLayout != null) {
                    swipeLayout.isRefreshing = false
                }
                // Totals are shown as sent by the server, with only a ¥ prefix added; a null
                // response leaves the previous totals on screen.
                if (w != null) tvIn.text = "¥" + w.totalIncomeAmt
                if (w != null) tvOut.text = "¥" + w.totalPayAmt
                // Only a non-null list reaches pageLoadHelper.showInfo, together with the server's
                // page count.
                if (w != null && w.orderListArr != null) pageLoadHelper.showInfo(w.totalPage, w.orderListArr)
                // A null response, a null list or an empty list switches to the empty-page view.
                // Only a non-empty list shows the list and the totals row.
                if (w != null && w.orderListArr != null && !w.orderListArr.isEmpty()) {
                    swipeLayout.visibility = View.VISIBLE
                    tv_empty_page5.visibility = View.GONE
                    llTotalAmount.visibility = View.VISIBLE
                } else {
                    swipeLayout.visibility = View.GONE
                    tv_empty_page5.visibility = View.VISIBLE
                }
            }

            // On failure the loading dialog and spinner are cleared and the server's error text is
            // toasted; this handler leaves the list as it is.
            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                if (swipeLayout != null) {
                    swipeLayout.isRefreshing = false
                }
                toastShort(e?.errorMessage)
            }
        })
    }

    /**
     * Builds a new bottom sheet on each call for picking the transaction type. Each option sets
     * QueryType first, restyles the buttons, dismisses the sheet and updates the flags. It then
     * shows the loading dialog, refreshes and updates the tvDealType label. Cancel only dismisses.
     */
    private fun showDialog() {
        // Cancels any sheet left from an earlier call, so only one is open.
        sheetDialog?.cancel()
        sheetDialog = BottomSheetDialog(this)
        val rootView = layoutInflater.inflate(R.layout.bill_select_deal_type, null)
        val tvAll = rootView.findViewById<TextView>(R.id.tvAll)
        val tvRecharge = rootView.findViewById<TextView>(R.id.tvRecharge)
        val tvConsumption = rootView.findViewById<TextView>(R.id.tvConsumption)
        val tvCancel = rootView.findViewById<TextView>(R.id.tvCancel)
        sheetDialog?.setContentView(rootView)
        sheetDialog?.setOnDismissListener { }
        sheetDialog?.show()
        // Highlights the stored choice: the selected button gets the select background and white
        // text, the others the normal background and grey text. The three blocks are checked in
        // turn, so if more than one flag were true, the last matching block would win.
        if (selectAll) {
            tvAll.setBackgroundResource(R.mipmap.small_btn_select)
            tvRecharge.setBackgroundResource(R.mipmap.small_btn_normal)
            tvConsumption.setBackgroundResource(R.mipmap.small_btn_normal)
            tvAll.setTextColor(Color.parseColor("#FFFFFF"))
            tvRecharge.setTextColor(Color.parseColor("#666666"))
            tvConsumption.setTextColor(Color.parseColor("#666666"))
        }
        if (selectRecharge) {
            tvAll.setBackgroundResource(R.mipmap.small_btn_normal)
            tvRecharge.setBackgroundResource(R.mipmap.small_btn_select)
            tvConsumption.setBackgroundResource(R.mipmap.small_btn_normal)
            tvAll.setTextColor(Color.parseColor("#666666"))
            tvRecharge.setTextColor(Color.parseColor("#FFFFFF"))
            tvConsumption.setTextColor(Color.parseColor("#666666"))
        }
        if (selectConsumption) {
            tvAll.setBackgroundResource(R.mipmap.small_btn_normal)
            tvRecharge.setBackgroundResource(R.mipmap.small_btn_normal)
            tvConsumption.setBackgroundResource(R.mipmap.small_btn_select)
            tvAll.setTextColor(Color.parseColor("#666666"))
            tvRecharge.setTextColor(Color.parseColor("#666666"))
            tvConsumption.setTextColor(Color.parseColor("#FFFFFF"))
        }
        tvAll.setOnClickListener {
            Log.e("请求全部交易类型", "请求全部交易类型")
            // Set before pageLoadHelper.onRefresh below, because queryPage reads QueryType when it
            // builds the request.
            QueryType = "all"
            tvAll.setBackgroundResource(R.mipmap.small_btn_select)
            tvRecharge.setBackgroundResource(R.mipmap.small_btn_normal)
            tvConsumption.setBackgroundResource(R.mipmap.small_btn_normal)
            tvAll.setTextColor(Color.parseColor("#FFFFFF"))
            tvRecharge.setTextColor(Color.parseColor("#666666"))
            tvConsumption.setTextColor(Color.parseColor("#666666"))
            // The !! relies on sheetDialog having been assigned earlier in this same showDialog
            // call.
            sheetDialog!!.dismiss()
            selectAll = true
            selectRecharge = false
            selectConsumption = false
            // Shows the loading dialog that both queryPage callbacks dismiss.
            showNetworkDialog()
            pageLoadHelper.onRefresh()
            findViewById<TextView>(R.id.tvDealType).text = "全部交易类型"
        }
        tvRecharge.setOnClickListener {
            QueryType = "recharge"
            tvAll.setBackgroundResource(R.mipmap.small_btn_normal)
            tvRecharge.setBackgroundResource(R.mipmap.small_btn_select)
            tvConsumption.setBackgroundResource(R.mipmap.small_btn_normal)
            tvAll.setTextColor(Color.parseColor("#666666"))
            tvRecharge.setTextColor(Color.parseColor("#FFFFFF"))
            tvConsumption.setTextColor(Color.parseColor("#666666"))
            sheetDialog!!.dismiss()
            selectAll = false
            selectRecharge = true
            selectConsumption = false
            showNetworkDialog()
            pageLoadHelper.onRefresh()
            findViewById<TextView>(R.id.tvDealType).text = "充值"
        }
        tvConsumption.setOnClickListener {
            QueryType = "consume"
            tvAll.setBackgroundResource(R.mipmap.small_btn_normal)
            tvRecharge.setBackgroundResource(R.mipmap.small_btn_normal)
            tvConsumption.setBackgroundResource(R.mipmap.small_btn_select)
            tvAll.setTextColor(Color.parseColor("#666666"))
            tvRecharge.setTextColor(Color.parseColor("#666666"))
            tvConsumption.setTextColor(Color.parseColor("#FFFFFF"))
            sheetDialog!!.dismiss()
            selectAll = false
            selectRecharge = false
            selectConsumption = true
            showNetworkDialog()
            pageLoadHelper.onRefresh()
            findViewById<TextView>(R.id.tvDealType).text = "消费"
        }
        tvCancel.setOnClickListener { sheetDialog!!.dismiss() }
    }

    /**
     * Starts true so the first sheet highlights the all-types option, matching the initial
     * QueryType "all".
     */
    private var selectAll = true
    /**
     * Sets TimeBegin and TimeEnd to the first and last day of the current month and writes a
     * two-line month label into tvStartTime. The label format must match what the tvStartTime
     * watcher in onCreate parses back.
     */
    private fun getCurrentMonthTime() {
        val formatTime = SimpleDateFormat("yyyy-MM-dd")
        val calendar1 = Calendar.getInstance()
        // Adding zero months leaves the calendar unchanged; only the day is then moved to 1.
        calendar1.add(Calendar.MONTH, 0)
        calendar1[Calendar.DAY_OF_MONTH] = 1
        TimeBegin = formatTime.format(calendar1.time)
        val calendar = Calendar.getInstance()
        // getActualMaximum gives the current month's length, for example 28 or 29 in February and
        // 31 in January.
        calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        TimeEnd = formatTime.format(calendar.time)
        val formatTime2 = SimpleDateFormat("yyyy年MM月")
        val currentMonthTime = formatTime2.format(Date(System.currentTimeMillis()))
        Log.e("currentMonthTime = ", currentMonthTime)
        // The formatted text has the form yyyy年MM月, and its first five characters are the year
        // plus 年. The result is therefore yyyy年, a newline, then MM月, which is the form the
        // TextWatcher splits on the newline.
        val spanStr = currentMonthTime.substring(0, 5) + "\n" + currentMonthTime.substring(5, currentMonthTime.length)
        val span = SpannableString(spanStr)
        //字体大小以dp为单位，不受用户的字体大小首选项的影响
        span.setSpan(AbsoluteSizeSpan(10, true), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        // The larger span starts at index 5, the newline, and runs to the end, so it covers the
        // MM月 line.
        span.setSpan(AbsoluteSizeSpan(16, true), 5, spanStr.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        //设置文本颜色
        span.setSpan(ForegroundColorSpan(Color.parseColor("#999999")), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        span.setSpan(ForegroundColorSpan(Color.parseColor("#575959")), 5, spanStr.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        // Set before the TextWatcher is attached in onCreate, so this first label does not trigger
        // a reload.
        findViewById<TextView>(R.id.tvStartTime).text = span //当前月份显示时间
    }

    /**
     * 取得某月的第一天
     *
     * @return yyyy-MM-dd
     */
    fun getFirstDayOfMonth(year: Int, month: Int): String {
        val cal = Calendar.getInstance()
        cal[Calendar.YEAR] = year
        // month is 1-based while Calendar.MONTH is 0-based. For month 3 the field becomes 2
        // (March), and with the day set to 1 the result is year-03-01.
        cal[Calendar.MONTH] = month - 1
        cal[Calendar.DAY_OF_MONTH] = cal.getActualMinimum(Calendar.DAY_OF_MONTH)
        val formatTime = SimpleDateFormat("yyyy-MM-dd")
        return formatTime.format(cal.time)
    }

    // 下个月的第0天即本月最后一天
    fun getLastDayOfMonth(year: Int, month: Int): String {
        val cal = Calendar.getInstance()
        cal[Calendar.YEAR] = year
        // Here month is not reduced by one, so Calendar.MONTH points at the month after the
        // requested one. For month 2 it is March, and day 0 rolls back to February's last day,
        // giving year-02-28, or -29 in a leap year. For month 12 the lenient Calendar carries
        // MONTH 12 into January of the next year, and day 0 lands on year-12-31.
        cal[Calendar.MONTH] = month
        // getActualMinimum of DAY_OF_MONTH is 1, so the day is set to 0.
        cal[Calendar.DAY_OF_MONTH] = cal.getActualMinimum(Calendar.DAY_OF_MONTH) - 1
        val formatTime = SimpleDateFormat("yyyy-MM-dd")
        return formatTime.format(cal.time)
    }

    /**
     * Order matters here. The month range is filled before the first refresh, and the adapter is
     * built before the load helper. The tvStartTime watcher is attached only after the first label
     * is set and the first refresh has started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bill_list)
        footLayout2 = layoutInflater.inflate(R.layout.activity_oil_detail_foot2, null)
        setCommTitle("账单")
        // Both extras must be present. getStringExtra can return null, and these properties are
        // non-null Strings, so a missing extra throws at this assignment.
        OilCrop = intent.getStringExtra("OilCrop")
        AccType = intent.getStringExtra("AccType")
        // Turns on the refresh spinner for the first load if it is not already spinning; the
        // queryPage callbacks turn it off.
        if (findViewById<View>(R.id.swipeLayout) != null) if (!findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing) {
            findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = true
        }
        getCurrentMonthTime()
        findViewById<View>(R.id.tvDealType).setOnClickListener { showDialog() }
        initOrderListAdapter()
        initPageLoadHelper()
        findViewById<View>(R.id.rlTimeSelect).setOnClickListener {
            // The picker is handed tvStartTime, and any change to that text reaches the watcher
            // below, which reloads.
            TimePickerHelper().showSelectedStartTimePicker(this@BillListActivity, findViewById<TextView>(R.id.tvStartTime))
        }
        // Starts the first load with the current month range and QueryType "all".
        pageLoadHelper.onRefresh()
        findViewById<TextView>(R.id.tvStartTime).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Expects text in the label form yyyy年, newline, MM月. Removing 年 and 月 and
                // splitting on the newline yields the year and month strings, and a month part of
                // "05" parses to 5. Both parts must be present and numeric, or get or toInt
                // throws.
                val month = s?.toString()?.replace("年", "")?.replace("月", "")?.split("\n")
                val tempYear = month?.get(0)?.toInt()
                val tempMonth = month?.get(1)?.toInt()
                // Both values are null only when the text itself is null. In that case the
                // previous range is kept, but the reload below still runs.
                if (tempYear != null && tempMonth != null) {
                    TimeBegin = getFirstDayOfMonth(tempYear, tempMonth)
                    TimeEnd = getLastDayOfMonth(tempYear, tempMonth)
                }
                showNetworkDialog()
                pageLoadHelper.onRefresh()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Removed in onDestroy, so it does not run if the activity finishes within 500 ms.
        mHandler.postDelayed(mRunnable, 500)
    }

    override fun onDestroy() {
        mHandler.removeCallbacks(mRunnable)
        super.onDestroy()
    }

    /**
     * Binds each OrderListArrBean to an e_bill_list_item row and wires up load-more, swipe-refresh
     * and item clicks. It must run before initPageLoadHelper, which reads orderListAdapter.
     */
    private fun initOrderListAdapter() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        // Starts with an empty list; rows are supplied later through the load helper, which holds
        // this adapter.
        orderListAdapter = object : BaseQuickAdapter<OrderListArrBean, BaseViewHolder>(R.layout.e_bill_list_item,
                ArrayList()) {
            @SuppressLint("ResourceAsColor")
            protected override fun convert(helper: BaseViewHolder?, item: OrderListArrBean?) {
                //支付
                if (item?.order_source == "1") {
                    // Source "1" rows are consumption. The payee name follows 付给, and the amount
                    // is payAmt with a leading minus sign, grey until a status branch below
                    // recolours it.
                    helper?.setText(R.id.tvDealType, "消费")
                    helper?.setText(R.id.tvPayType, "付给" + item?.fullName)
                    helper?.setText(R.id.tvOrderAmount, "-" + item?.payAmt)
                    helper?.setTextColor(R.id.tvOrderAmount, Color.parseColor("#999999"))
                    // Each status sets the state text, icon and colours. In-progress uses #6E8BBD
                    // for all four texts, while success, refunded and waiting-for-payment use
                    // #575959 for type and amount.
                    if (item?.orderStatus == "1") { //支付中
                        helper?.setText(R.id.tvOrderState, "处理中")
                        helper?.setImageResource(R.id.ivDealTypeIcon, R.mipmap.set_bill_set_bill_consume_in_hand)
                        helper?.setTextColor(R.id.tvOrderAmount, Color.parseColor("#6E8BBD"))
                        helper?.setTextColor(R.id.tvDealType, Color.parseColor("#6E8BBD"))
                        helper?.setTextColor(R.id.tvOrderState, Color.parseColor("#6E8BBD"))
                        helper?.setTextColor(R.id.tvDealTime, Color.parseColor("#6E8BBD"))
                    } else if (item?.orderStatus == "2") { //支付成功
                        helper?.setText(R.id.tvOrderState, "交易成功")
                        helper?.setImageResource(R.id.ivDealTypeIcon, R.mipmap.set_bill_consume)
                        helper?.setTextColor(R.id.tvOrderAmount, Color.parseColor("#575959"))
                        helper?.setTextColor(R.id.tvDealType, Color.parseColor("#575959"))
                        helper?.setTextColor(R.id.tvOrderState, Color.parseColor("#999999"))
                        helper?.setTextColor(R.id.tvDealTime, Color.parseColor("#999999"))
                    } else if (item?.orderStatus == "3") { //支付失败
                        helper?.setText(R.id.tvOrderState, "支付失败")
                        // Failed rows show orderAmt instead of the signed payAmt, so no minus sign
                        // appears; the closed status 6 does the same.
                        helper?.setText(R.id.tvOrderAmount, item?.orderAmt)
                        helper?.setImageResource(R.id.ivDealTypeIcon, R.mipmap.set_bill_consume_failure)
                        helper?.setTextColor(R.id.tvOrderAmount, Color.parseColor("#999999"))
                        helper?.setTextColor(R.id.tvDealType, Color.parseColor("#999999"))
                        helper?.setTextColor(R.id.tvOrderState, Color.parseColor("#999999"))
                        helper?.setTextColor(R.id.tvDealTime, Color.parseColor("#999999"))
                    } else if (item?.orderStatus == "4") { //已退款
                        helper?.setText(R.id.tvOrderState, "已退款")
                        helper?.setImageResource(R.id.ivDealTypeIcon, R.mipmap.set_bill_consume)
                        helper?.setTextColor(R.id.tvOrderAmount, Color.parseColor("#575959"))
                        helper?.setTextColor(R.id.tvDealType, Color.parseColor("#575959"))
                        helper?.setTextColor(R.id.tvOrderState, Color.parseColor("#999999"))
                        helper?.setTextColor(R.id.tvDealTime, Color.parseColor("#999999"))
                    } else if (item?.orderStatus == "5") { //待支付
                        helper?.setText(R.id.tvOrderState, "待支付")
                        helper?.setImageResource(R.id.ivDealTypeIcon, R.mipmap.set_bill_consume)
                        helper?.setTextColor(R.id.tvOrderAmount, Color.parseColor("#575959"))
                        helper?.setTextColor(R.id.tvDealType, Color.parseColor("#575959"))
                        helper?.setTextColor(R.id.tvOrderState, Color.parseColor("#999999"))
                        helper?.setTextColor(R.id.tvDealTime, Color.parseColor("#999999"))
                    } else if (item?.orderStatus == "6") { //已关闭
                        helper?.setText(R.id.tvOrderState, "已关闭")
                        helper?.setText(R.id.tvOrderAmount, item?.orderAmt)
                        helper?.setImageResource(R.id.ivDealTypeIcon, R.mipmap.set_bill_consume_failure)
                        helper?.setTextColor(R.id.tvOrderAmount, Color.parseColor("#999999"))
                        helper?.setTextColor(R.id.tvDealType, Color.parseColor("#999999"))
                        helper?.setTextColor(R.id.tvOrderState, Color.parseColor("#999999"))
                        helper?.setTextColor(R.id.tvDealTime, Color.parseColor("#999999"))
                    }
                } else if (item?.order_source == "2") { //钱包充值
                    // Source "2" rows are wallet recharges. The pay-method text is
                    // consumePayString, and the amount is orderAmt with no sign, in #FE5535 unless
                    // a status below recolours it. Only statuses 1 to 4 are handled, and status 4
                    // here means waiting for payment, while for consumption rows it means
                    // refunded.
                    helper?.setText(R.id.tvDealType, "充值")
                    helper?.setText(R.id.tvPayType, item?.consumePayString)
                    helper?.setText(R.id.tvOrderAmount, item?.orderAmt)
                    helper?.setTextColor(R.id.tvOrderAmount, Color.parseColor("#FE5535"))
                    if (item?.orderStatus == "1") {                    //支付中
                        helper?.setText(R.id.tvOrderState, "处理中")
                        helper?.setImageResource(R.id.ivDealTypeIcon, R.mipmap.set_bill_set_bill_consume_in_hand)
                        helper?.setTextColor(R.id.tvOrderAmount, Color.parseColor("#6E8BBD"))
                        helper?.setTextColor(R.id.tvDealType, Color.parseColor("#6E8BBD"))
                        helper?.setTextColor(R.id.tvOrderState, Color.parseColor("#6E8BBD"))
                        helper?.setTextColor(R.id.tvDealTime, Color.parseColor("#6E8BBD"))
                    } else if (item?.orderStatus == "2") { //支付成功
                        helper?.setText(R.id.tvOrderState, "交易成功")
                        helper?.setImageResource(R.id.ivDealTypeIcon, R.mipmap.set_bill_top_up)
                        helper?.setTextColor(R.id.tvOrderAmount, Color.parseColor("#575959"))
                        helper?.setTextColor(R.id.tvDealType, Color.parseColor("#575959"))
                        helper?.setTextColor(R.id.tvOrderState, Color.parseColor("#999999"))
                        helper?.setTextColor(R.id.tvDealTime, Color.parseColor("#999999"))
                    } else if (item?.orderStatus == "3") { //充值失败
                        helper?.setText(R.id.tvOrderState, "充值失败")
                        helper?.setText(R.id.tvOrderAmount, item?.orderAmt)
                        helper?.setImageResource(R.id.ivDealTypeIcon, R.mipmap.set_bill_consume_failure)
                        helper?.setTextColor(R.id.tvOrderAmount, Color.parseColor("#999999"))
                        helper?.setTextColor(R.id.tvDealType, Color.parseColor("#999999"))
                        helper?.setTextColor(R.id.tvOrderState, Color.parseColor("#999999"))
                        helper?.setTextColor(R.id.tvDealTime, Color.parseColor("#999999"))
                    } else if (item?.orderStatus == "4") { //待支付
                        helper?.setText(R.id.tvOrderState, "待支付")
                        helper?.setImageResource(R.id.ivDealTypeIcon, R.mipmap.set_bill_top_up)
                        helper?.setTextColor(R.id.tvOrderAmount, Color.parseColor("#575959"))
                        helper?.setTextColor(R.id.tvDealType, Color.parseColor("#575959"))
                        helper?.setTextColor(R.id.tvOrderState, Color.parseColor("#999999"))
                        helper?.setTextColor(R.id.tvDealTime, Color.parseColor("#999999"))
                    }
                }
                // payTime is converted to Long and multiplied by 1000, so it is treated as seconds
                // and handed to Util.formatTime2 as milliseconds. This runs for every row,
                // including sources other than 1 and 2, which get no other field set in convert.
                helper?.setText(R.id.tvDealTime, item?.payTime?.let { Util.formatTime2(it.toLong() * 1000) })
            }
        }
        // The activity is the load-more listener, tied to this RecyclerView, and on the next line
        // it is also the swipe-refresh listener.
        orderListAdapter.setOnLoadMoreListener(this, findViewById<RecyclerView>(R.id.recyclerView))
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener(this)
        // Opens BillDetailActivity for the tapped row, passing the whole bean under the "bean"
        // extra.
        orderListAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as OrderListArrBean
            val intent = Intent(this@BillListActivity, BillDetailActivity::class.java)
            intent.putExtra("bean", item)
            startActivity(intent)
        }
        // The adapter is attached last, after its listeners are in place.
        findViewById<RecyclerView>(R.id.recyclerView).adapter = orderListAdapter
    }
}
