package com.zendeto.app.oil.bill

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.OrderListArrBean
import com.zendeto.app.oil.data.rec.TrdListBean
import com.zendeto.app.oil.recharge.AppraiseActivity
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.util.Util
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 账单详情页面
 */
class BillDetailActivity : BaseActivity() {

    /**
     * Header view for consume orders; it is inflated with a null parent and only becomes visible
     * if initAdapter attaches it as the list header.
     */
    private lateinit var headLayout: View
    /**
     * Header view for recharge orders. Only one of the two headers is attached, chosen by
     * order_source.
     */
    private lateinit var headLayout2: View
    /**
     * Created in initAdapter with an empty list, so on this screen the header is the only content
     * it shows.
     */
    private lateinit var adapter: BaseQuickAdapter<TrdListBean, BaseViewHolder>
    private lateinit var bean: OrderListArrBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bill_detail)
        setCommTitle("交易详情")
        // The cast throws if the "bean" extra is missing or of another type. bean must be assigned
        // before the show methods and initAdapter run, because they all read this lateinit field.
        bean = intent.getSerializableExtra("bean") as OrderListArrBean
        Log.e("bean.order_source = ", bean.order_source)
        // Both headers are inflated before the branch below, because the show methods write into
        // their child views.
        headLayout = layoutInflater.inflate(R.layout.activity_bill_detail_head, null)
        headLayout2 = layoutInflater.inflate(R.layout.activity_bill_detail_head2,null)

        // Source "1" fills the consume header and "2" fills the recharge header. Any other value
        // fills neither, and initAdapter then attaches no header.
        if (bean.order_source == "1") {
            showConsumeDetail()
        } else if (bean.order_source == "2") {
            showRechargeDetail()
        }
        initAdapter()
        // Opens the full charge list and passes the same order bean along.
        findViewById<TextView>(R.id.tvLookAll).setOnClickListener {
            startActivity(Intent(this, ChargeDetailActivity::class.java).apply {
                putExtra("bean", bean)
            })
        }

        // The appraise row exists only in the consume header. It forwards oilSite as "oilId",
        // orderId, and fullName as "gasName".
        headLayout.findViewById<LinearLayout>(R.id.llAppraise).setOnClickListener {
            startActivity(Intent(this,AppraiseActivity::class.java).apply {
                putExtra("oilId",bean.oilSite)
                putExtra("orderId",bean.orderId)
                putExtra("gasName", bean.fullName)
            })
        }

        // With no charge records, the charge-detail row, its separator line and the bottom rounded
        // view are hidden. The first two are in the consume header.
        if (bean.trdList.isEmpty()) {
            headLayout.findViewById<LinearLayout>(R.id.llChargeDetail).visibility = View.GONE
            headLayout.findViewById<View>(R.id.vLine).visibility = View.GONE
            findViewById<View>(R.id.vBottomRound).visibility = View.GONE
        }

    }

    private fun showRechargeDetail() {
        // Recharge orders show the oil card name as the title and use orderAmt as the amount.
        headLayout2.findViewById<TextView>(R.id.tvOilName).text = bean.oilCardName
        if (bean.orderStatus == "3") {
            headLayout2.findViewById<TextView>(R.id.tvDealAmount).text = "¥${bean.orderAmt}"
        } else {
            headLayout2.findViewById<TextView>(R.id.tvDealAmount).text = "¥${bean.orderAmt}"
        }
        // Recharge status codes run from "1" to "4". Any other code leaves the layout's default
        // text in tvDealState.
        if (bean.orderStatus == "1") {
            headLayout2.findViewById<TextView>(R.id.tvDealState).text = "处理中"
        } else if (bean.orderStatus == "2") {
            headLayout2.findViewById<TextView>(R.id.tvDealState).text = "充值成功"
        } else if (bean.orderStatus == "3") {
            headLayout2.findViewById<TextView>(R.id.tvDealState).text = "充值失败"
        } else if (bean.orderStatus == "4") {
            headLayout2.findViewById<TextView>(R.id.tvDealState).text = "待支付"
        }

        headLayout2.findViewById<TextView>(R.id.tvBillType).text = "充值"

        headLayout2.findViewById<TextView>(R.id.tvPayWay).text = bean.consumePayString

        headLayout2.findViewById<TextView>(R.id.tvOilCardName).text = bean.fullName

        // Time values are treated as seconds and multiplied by 1000 to get milliseconds, so
        // "1600000000" becomes 1600000000000. orderTime is used when it is non-empty; otherwise
        // payTime is used. toLong throws on non-numeric text.
        if (TextUtils.isEmpty(bean.orderTime)) {
            headLayout2.findViewById<TextView>(R.id.tvCreationTime).text =
                    Util.formatTime(bean.payTime.toLong() * 1000)
        }
        else{
            headLayout2.findViewById<TextView>(R.id.tvCreationTime).text =
                    Util.formatTime(bean.orderTime.toLong() * 1000)
        }

        headLayout2.findViewById<TextView>(R.id.tvDealNumber).text = bean.orderId

    }

    private fun showConsumeDetail() {
        headLayout.findViewById<TextView>(R.id.tvOilName).text = bean.fullName
        if (bean.orderStatus == "3") {
            // Consume orders show the paid amount payAmt here, while orderAmt is shown separately
            // on the order-amount row.
            headLayout.findViewById<TextView>(R.id.tvDealAmount).text = "¥${bean.payAmt}"
        } else {
            headLayout.findViewById<TextView>(R.id.tvDealAmount).text = "¥${bean.payAmt}"
        }

        val discountAmt = bean.discountAmt.toDouble() + bean.couponTransAmt.toDouble()
        if (discountAmt <= 0) {
            headLayout.findViewById<LinearLayout>(R.id.llCoupon).visibility = View.GONE
        }

        headLayout.findViewById<TextView>(R.id.tvCouponAmount).text = "-¥$discountAmt"
        headLayout.findViewById<TextView>(R.id.tvOrderAmount).text = "¥${bean.orderAmt}"
        // Consume status codes run from "1" to "6", a wider set than the recharge codes. Any
        // unmatched code keeps the layout's default text.
        if (bean.orderStatus == "1") {
            headLayout.findViewById<TextView>(R.id.tvDealState).text = "处理中"
        } else if (bean.orderStatus == "2") {
            headLayout.findViewById<TextView>(R.id.tvDealState).text = "交易成功"
        } else if (bean.orderStatus == "3") {
            headLayout.findViewById<TextView>(R.id.tvDealState).text = "交易失败"
        } else if (bean.orderStatus == "4") {
            headLayout.findViewById<TextView>(R.id.tvDealState).text = "已退款"
        } else if (bean.orderStatus == "5") {
            headLayout.findViewById<TextView>(R.id.tvDealState).text = "待支付"
        } else if (bean.orderStatus == "6") {
            headLayout.findViewById<TextView>(R.id.tvDealState).text = "已关闭"
        }

        headLayout.findViewById<TextView>(R.id.tvBillType).text = "消费"

        headLayout.findViewById<TextView>(R.id.tvPayType).text = bean.consumePayString

        headLayout.findViewById<TextView>(R.id.tvPayWay).text = bean.payMent

        // OilType "3" is diesel, as on coupons; any other type is labelled petrol.
        if (bean.oilType != "3") {
            headLayout.findViewById<TextView>(R.id.tvCommodityExplain).text =
                "${bean.oil_number}汽油"
        } else {
            headLayout.findViewById<TextView>(R.id.tvCommodityExplain).text =
                "${bean.oil_number}柴油"
        }
        // Unlike the recharge header, this header always uses payTime, with the same
        // seconds-to-milliseconds conversion.
        headLayout.findViewById<TextView>(R.id.tvCreationTime).text =
            Util.formatTime(bean.payTime.toLong() * 1000)

        headLayout.findViewById<TextView>(R.id.tvDealNumber).text = bean.orderId

        headLayout.findViewById<TextView>(R.id.tvOilNumber).text = bean.oil_number

        headLayout.findViewById<TextView>(R.id.tvOperator).text = bean.top_boy

        headLayout.findViewById<TextView>(R.id.tvRefuelNumber).text = bean.liters

        headLayout.findViewById<TextView>(R.id.tvOilAmount).text = bean.price_unit
    }

    private fun initAdapter() {
        // The layout manager is set before the adapter so the RecyclerView can lay out its items.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(this)
        adapter = ChargeDetailAdapter(
            R.layout.charge_detail_list_item,
            ArrayList()
        )
        // This repeats the order_source test from onCreate, so the header attached is the one the
        // show method filled.
        if (bean.order_source ==  "1")
        {
            adapter.setHeaderView(headLayout)
        }
        else if (bean.order_source == "2"){
            adapter.setHeaderView(headLayout2)
        }

        // The adapter is assigned after its header is set, so the header shows as the first row.
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }
}
