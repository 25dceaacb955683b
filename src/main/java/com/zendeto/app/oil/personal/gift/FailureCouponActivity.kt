/*
 * A screen that lists expired coupons. onCreate sets the layout and title, starts queryPage and
 * then attaches a fresh adapter to the expandable list. The request callback passes the fetched
 * list to that adapter and, when the list is empty, replaces it with an empty-page message and
 * icon. Group and child taps are consumed, so the rows serve only as a display.
 */
package com.zendeto.app.oil.personal.gift

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView

import com.zendeto.app.oil.R
import com.zendeto.app.oil.adapter.MyExtendableListViewAdapter
import com.zendeto.app.oil.data.rec.RespDisCouponListBean
import com.zendeto.app.oil.data.req.ReqDisCountListBean
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle

/**
 * 失效券
 */
class FailureCouponActivity : BaseActivity() {

    /**
     * Assigned in onCreate and read with !! by the success callback.
     */
    private var myExtendableListViewAdapter: MyExtendableListViewAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_failure_coupon)
        setCommTitle("失效券")
        queryPage()
        myExtendableListViewAdapter = MyExtendableListViewAdapter()
        findViewById<ExpandableListView>(R.id.expandableListView).setAdapter(myExtendableListViewAdapter)
        // A transparent selector, together with the true returns from the click listeners below,
        // keeps rows from highlighting or toggling when tapped.
        findViewById<ExpandableListView>(R.id.expandableListView).setSelector(ColorDrawable(0))
        findViewById<ExpandableListView>(R.id.expandableListView).setOnGroupClickListener {
            parent, v, groupPosition, id -> true
        }
        findViewById<ExpandableListView>(R.id.expandableListView).setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
            true
        }
        findViewById<ExpandableListView>(R.id.expandableListView).setOnGroupExpandListener {
            val groupCount = MyExtendableListViewAdapter().groupCount
            var i = 0
            while (i < groupCount) {
                if (i != it) {
                    findViewById<ExpandableListView>(R.id.expandableListView).collapseGroup(i)
                }
                i++
            }
        }
    }

    /**
     * Shows the list and hides the empty-page text before each request, so a stale empty page
     * never stays over new results.
     */
    private fun queryPage() {
        findViewById<ExpandableListView>(R.id.expandableListView).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_empty_page).visibility = View.GONE
        // Request type "3" goes both into the request and into refreshData.
        val couponReq = ReqDisCountListBean("3")
        RetrofitClientProxy.getInstance().reqDisCountList(couponReq, object : WebDataSubscriber<RespDisCouponListBean>() {
            override fun onSuccess(t: ResponseBean?, w: RespDisCouponListBean?) {
                dismissNetworkDialog()
                // A null couponList skips both the refresh and the empty-page swap, so the list
                // stays visible with whatever it held before.
                if (null != w?.couponList) {
                    myExtendableListViewAdapter!!.refreshData(this@FailureCouponActivity, w!!.couponList, "3")
                    // Only a list of size 0 swaps in the empty page, which gets its message and
                    // icon here rather than in onCreate.
                    if (w!!.couponList!!.size <= 0) {
                        findViewById<ExpandableListView>(R.id.expandableListView).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_empty_page).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_empty_page).text = "暂时还没有卡券"
                        findViewById<TextView>(R.id.tv_empty_page).setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.mipmap.nocardvoucher, null), null, null)
                    }
                }
            }

            // On failure the dialog is closed and the error message toasted; the views keep their
            // pre-request state.
            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }
        })
    }
}
