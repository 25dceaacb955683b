/*
 * Lists the user's unpaid orders and lets each be paid, with a button that opens the dialer. The
 * adapter starts empty, and each onResume queries unpaid orders. If any exist, it stores true in
 * user preferences and fills the list; otherwise it stores false and closes. Tapping an item's pay
 * button fetches that order's detail and opens OneKeyPayOrderActivity with it. Returning from that
 * screen resumes this one and reloads the list.
 */
package com.zendeto.app.oil.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.TextView
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.RespNotPayOrderBean
import com.zendeto.app.oil.data.rec.RespOrderListBean
import com.zendeto.app.oil.data.req.ReqQueryCouponListBean
import com.zendeto.app.oil.data.req.UserIdBean
import com.zendeto.app.oil.websocket.PushBillMsgBean
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.activity_order_list.*

class OrderListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_list)

        setCommTitle("待支付")

        initAdapter()


        findViewById<android.view.View>(R.id.llCallPhone).setOnClickListener {

            // ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
            val intent: Intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"))
            startActivity(intent)
        }
    }

    private fun initAdapter() {
        // The list starts empty; rows appear only after queryNotPayOrder replaces the adapter's
        // data.
        val adapter: BaseQuickAdapter<RespOrderListBean, BaseViewHolder> = object : BaseQuickAdapter<RespOrderListBean, BaseViewHolder>(R.layout.order_list_item, ArrayList()) {
            override fun convert(helper: BaseViewHolder?, item: RespOrderListBean?) {
                helper?.getView<TextView>(R.id.tvAmount)?.text = "待支付：¥" + item?.order_amt
                // order_time is taken as seconds and multiplied by 1000 for Util.formatTime, so
                // "1600000000" becomes 1600000000000 ms.
                helper?.getView<TextView>(R.id.tvTime)?.text = "创建时间：" + Util.formatTime(item?.order_time!!.toLong() * 1000)


                // The listener is set again on every bind, so a recycled row pays for the order it
                // currently shows.
                helper?.getView<TextView>(R.id.tvPay)?.setOnClickListener {

                    getOrderDetail(item.order_id)
                }
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }


    fun getOrderDetail(orderId: String) {
        // Both callbacks dismiss this progress dialog before they navigate or show a toast.
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqNotPayOrderDetail(ReqQueryCouponListBean(orderId), object : WebDataSubscriber<PushBillMsgBean>() {
            override fun onSuccess(t: ResponseBean?, w: PushBillMsgBean?) {
                dismissNetworkDialog()
                val intent = Intent(this@OrderListActivity, OneKeyPayOrderActivity::class.java)
                intent.putExtra("PushBillMsgBean", w)
                intent.putExtra("intoType", "3")
                startActivity(intent)
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }

        })
    }


    // The result of this query sets the stored order-list flag and decides whether this screen
    // stays open.
    private fun queryNotPayOrder() {
        RetrofitClientProxy.getInstance().reqQueryNotPayOrder(UserIdBean(), object : WebDataSubscriber<RespNotPayOrderBean>() {
            override fun onSuccess(t: ResponseBean?, w: RespNotPayOrderBean?) {

                // A null response or list makes hasOrders null, which, like an empty list, stores false and
                // closes this screen.
                val hasOrders: Boolean? = w?.list_order?.isNotEmpty()
                if (hasOrders == true) {
                    SpManager.getInstance().userPreferences.setOrderList(true)
                    (recyclerView.adapter as BaseQuickAdapter<RespOrderListBean, BaseViewHolder>).replaceData(w!!.list_order)
                } else {
                    SpManager.getInstance().userPreferences.setOrderList(false)
                    finish()
                }
            }


            // On error the list keeps its contents and the stored flag is left unchanged.
            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
            }
        })
    }

    // This runs on every resume, including the first, so the list reflects orders handled on
    // screens opened from here.
    override fun onResume() {
        super.onResume()
        queryNotPayOrder()
    }
}
