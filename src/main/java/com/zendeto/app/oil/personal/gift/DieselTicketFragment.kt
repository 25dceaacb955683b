/*
 * A coupon page fragment that inflates a layout holding an expandable list and an empty-page text.
 * It hides that layout's title bar and turns the header's amount text into a link to the
 * expired-coupon screen. onViewCreated configures the views and starts queryPage, whose callback
 * fills the adapter field and, for an empty list, swaps the list for the empty-page text.
 */
package com.zendeto.app.oil.personal.gift

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.RelativeLayout
import android.widget.TextView

import com.zendeto.app.oil.R
import com.zendeto.app.oil.adapter.MyExtendableListViewAdapter
import com.zendeto.app.oil.data.rec.RespDisCouponListBean
import com.zendeto.app.oil.data.req.ReqDisCountListBean
import com.zendeto.framework.app.base.BaseFragment
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle

/**
 * Lists coupons fetched with request type "5". onSuccess writes the count into tab 1 of its
 * GiftListFragmentActivity host, while it has one.
 */
class DieselTicketFragment : BaseFragment() {

    /**
     * Created and attached to the expandable list in onViewCreated; the success callback reads it
     * with !! and hands it each fetched coupon list through refreshData.
     */
    private var myExtendableListViewAdapter: MyExtendableListViewAdapter? = null

    var listItemLayoutId: Int = R.layout.activity_personal_gift_list_item

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_discoupon_list, container, false)
    }

    /**
     * The empty-page icon uses Resources.getDrawable(int, Theme), which exists from API 21, hence
     * the Lollipop requirement.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setCommTitle("优惠券")
        // getView() is non-null here because onViewCreated runs after onCreateView has returned
        // the inflated view.
        getView()!!.findViewById<RelativeLayout>(R.id.title_root).visibility = View.GONE

        // This page always shows coupons (card type "3")
        when ("3") {
            "1" -> {
                listItemLayoutId = R.layout.activity_personal_gift_card_list_item
                getView()!!.findViewById<TextView>(R.id.title_tv_amount).visibility = View.VISIBLE
                getView()!!.findViewById<TextView>(R.id.title_tv_amount).text = "失效卡"
                getView()!!.findViewById<TextView>(R.id.title_tv_amount).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        val intent = Intent(activity, InvalidGiftListActivity::class.java)
                        intent.putExtra("cardType", "1")
                        intent.putExtra("title", "失效卡")
                        startActivity(intent)
                    }
                })
            }
            "3" -> {
                // The message and top icon are set up front, so they are ready whenever
                // queryPage's callback reveals this text for an empty result.
                getView()!!.findViewById<TextView>(R.id.tv_empty_page).text = "暂时没有优惠券信息~"
                getView()!!.findViewById<TextView>(R.id.tv_empty_page).setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.mipmap.discount_coupon_bill, null), null, null)

                // The header's amount text becomes a 失效券 link that opens InvalidGiftListActivity
                // with cardType "3" and that title as extras.
                getView()!!.findViewById<TextView>(R.id.title_tv_amount).visibility = View.VISIBLE
                getView()!!.findViewById<TextView>(R.id.title_tv_amount).text = "失效券"
                getView()!!.findViewById<TextView>(R.id.title_tv_amount).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        val intent = Intent(activity, InvalidGiftListActivity::class.java)
                        intent.putExtra("cardType", "3")
                        intent.putExtra("title", "失效券")
                        startActivity(intent)
                    }
                })
            }
        }
        queryPage("3")
        myExtendableListViewAdapter = MyExtendableListViewAdapter()
        getView()!!.findViewById<ExpandableListView>(R.id.expandableListView).setAdapter(myExtendableListViewAdapter)
        // A transparent selector removes the pressed highlight from rows.
        getView()!!.findViewById<ExpandableListView>(R.id.expandableListView).setSelector(ColorDrawable(0))
        // Returning true marks group taps as handled, so tapping a group header neither expands
        // nor collapses it.
        getView()!!.findViewById<ExpandableListView>(R.id.expandableListView).setOnGroupClickListener {
            parent, v, groupPosition, id -> true
        }
        // Child taps are likewise consumed with no action.
        getView()!!.findViewById<ExpandableListView>(R.id.expandableListView).setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
            true
        }
        getView()!!.findViewById<ExpandableListView>(R.id.expandableListView).setOnGroupExpandListener {
            val groupCount = MyExtendableListViewAdapter().groupCount
            var i = 0
            while (i < groupCount) {
                if (i != it) {
                    getView()!!.findViewById<ExpandableListView>(R.id.expandableListView).collapseGroup(it)
                }
                i++
            }
        }

    }

    /**
     * Each request starts from a list-visible, empty-text-hidden state, so only an empty
     * successful response brings the empty-page text back; a null couponList or an error leaves
     * the list showing.
     */
    private fun queryPage(coupontype: String) {
        getView()!!.findViewById<ExpandableListView>(R.id.expandableListView).visibility = View.VISIBLE
        getView()!!.findViewById<TextView>(R.id.tv_empty_page).visibility = View.GONE
        val couponReq = ReqDisCountListBean("5")
        RetrofitClientProxy.getInstance().reqDisCountList(couponReq, object : WebDataSubscriber<RespDisCouponListBean>() {
            override fun onSuccess(t: ResponseBean?, w: RespDisCouponListBean?) {
                // Both callbacks close the network dialog first, so it goes away whether the
                // request succeeds or fails.
                dismissNetworkDialog()
                if (null != w?.couponList) {
                    // The response may arrive after the fragment is detached, so the adapter is
                    // refreshed only while an activity exists to serve as its context; the view
                    // lookups below use safe calls for the same reason.
                    val currentActivity: FragmentActivity? = activity
                    if (currentActivity != null) {
                        myExtendableListViewAdapter!!.refreshData(currentActivity, w!!.couponList, "5")
                    }
                    // A list of size 0 hides the list and shows the empty-page text prepared in
                    // onViewCreated.
                    if (w!!.couponList!!.size <= 0) {
                        getView()?.findViewById<ExpandableListView>(R.id.expandableListView)?.visibility = View.GONE
                        getView()?.findViewById<TextView>(R.id.tv_empty_page)?.visibility = View.VISIBLE
                    }
                }
                (activity as? GiftListFragmentActivity)?.setTabText(1, "已使用(" + w?.totalCount + ")")
            }

            // On failure the error message goes to toastShort, and the views stay in the state set
            // before the request.
            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }
        })
    }
}
