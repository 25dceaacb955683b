/*
 * Lists the user's expired coupons in an expandable list inside a tabbed host activity.
 * onViewCreated sets up the empty-page look and a header link to InvalidGiftListActivity, starts
 * queryPage, then installs the adapter and the list listeners. queryPage resets the list to
 * visible, requests the discount list with type "4", and on success hands the coupons to the
 * adapter, shows the empty page when none come back, and writes the server's total into the host
 * tab at index 2. Errors only close the dialog and toast the message.
 */
package com.zendeto.app.oil.personal.gift

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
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

class FailureCouponFragment : BaseFragment() {
    /**
     * Created in onViewCreated and dereferenced with !! both in the response callback and in the
     * group-expand listener.
     */
    private var myExtendableListViewAdapter: MyExtendableListViewAdapter? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is built here, and every later lookup goes through getView(), which is non-null
        // only from this point until the view is destroyed.
        return inflater.inflate(R.layout.activity_discoupon_list, container, false)
    }

    //声明所用的listitem布局文件，该资源id保存在整型变量listItemLayoutId
    var listItemLayoutId = R.layout.activity_personal_gift_list_item
    /**
     * resources.getDrawable(id, theme), with its theme argument, exists only from API 21
     * (Lollipop), hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setCommTitle("优惠券")
        getView()!!.findViewById<RelativeLayout>(R.id.title_root).visibility = View.GONE
        when ("3") {
            "1" -> {
                listItemLayoutId = R.layout.activity_personal_gift_card_list_item
                getView()!!.findViewById<TextView>(R.id.title_tv_amount).visibility = View.VISIBLE
                getView()!!.findViewById<TextView>(R.id.title_tv_amount).text = "失效卡"
                getView()!!.findViewById<TextView>(R.id.title_tv_amount)
                    .setOnClickListener {
                        val mIntent = Intent(activity, InvalidGiftListActivity::class.java)
                        mIntent.putExtra("cardType", "1")
                        mIntent.putExtra("title", "失效卡")
                        startActivity(mIntent)
                    }
            }
            "3" -> {
                // Text and top icon for the empty page; queryPage keeps this view hidden unless
                // the response holds an empty coupon list.
                getView()!!.findViewById<TextView>(R.id.tv_empty_page).text = "暂时没有优惠券信息~"
                getView()!!.findViewById<TextView>(R.id.tv_empty_page)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        resources.getDrawable(R.mipmap.discount_coupon_bill, null),
                        null,
                        null
                    )
                getView()!!.findViewById<TextView>(R.id.title_tv_amount).visibility = View.VISIBLE
                // Header link labelled for invalid coupons; a click opens InvalidGiftListActivity
                // with cardType "3" and the same label as its title.
                getView()!!.findViewById<TextView>(R.id.title_tv_amount).text = "失效券"
                getView()!!.findViewById<TextView>(R.id.title_tv_amount)
                    .setOnClickListener {
                        val mIntent = Intent(activity, InvalidGiftListActivity::class.java)
                        mIntent.putExtra("cardType", "3")
                        mIntent.putExtra("title", "失效券")
                        startActivity(mIntent)
                    }
            }
        }
        // Starts the network load; the adapter and listeners below are set up after this call, and
        // the response callback reads the adapter field.
        queryPage("3")
        myExtendableListViewAdapter = MyExtendableListViewAdapter()
        getView()!!.findViewById<ExpandableListView>(R.id.expandableListView).setAdapter(
            myExtendableListViewAdapter
        )
        // 取消自带的属性
        getView()!!.findViewById<ExpandableListView>(R.id.expandableListView).selector =
            ColorDrawable(Color.TRANSPARENT)
        // Returning false leaves the group click to ExpandableListView, so it still expands or
        // collapses the group.
        getView()!!.findViewById<ExpandableListView>(R.id.expandableListView).setOnGroupClickListener(
            { _, _, _, _ ->
                false
            })
        // Returning true consumes child clicks, so tapping a coupon row does nothing further.
        getView()!!.findViewById<ExpandableListView>(R.id.expandableListView).setOnChildClickListener(
            { _, _, _, _, _ ->
                true
            })
        // Keeps only the newly expanded group open: with 3 groups, expanding group 1 collapses
        // groups 0 and 2.
        getView()!!.findViewById<ExpandableListView>(R.id.expandableListView).setOnGroupExpandListener(
            { groupPosition ->
                val count = myExtendableListViewAdapter!!.groupCount
                for (i in 0 until count) {
                    if (i != groupPosition) {
                        getView()!!.findViewById<ExpandableListView>(R.id.expandableListView)
                            .collapseGroup(i)
                    }
                }
            })

    }

    /**
     * Resets to the list view and hides the empty page before each request, so an earlier empty
     * result does not stay on screen.
     */
    private fun queryPage(cardType: String) {
        getView()!!.findViewById<ExpandableListView>(R.id.expandableListView).visibility =
            View.VISIBLE
        getView()!!.findViewById<TextView>(R.id.tv_empty_page).visibility = View.GONE
        var mReqDisCountListBean = ReqDisCountListBean("4")
        RetrofitClientProxy.getInstance().reqDisCountList(mReqDisCountListBean,
                object : WebDataSubscriber<RespDisCouponListBean>() {
                    override fun onSuccess(t: ResponseBean?, w: RespDisCouponListBean?) {
                        dismissNetworkDialog()
                        // A null body or null list leaves the adapter unchanged and the list
                        // visible.
                        if (w != null && w.couponList != null) {
                            // activity is null once the fragment is detached; the refresh is then
                            // skipped, while the visibility changes below use safe calls on
                            // getView().
                            if (activity != null) {
                                myExtendableListViewAdapter!!.refreshData(activity as Activity, w.couponList, "4")
                            }
                            // An empty list (size 0) hides the list and shows the empty page; the
                            // tab text is updated after this block only when the host is a
                            // GiftListFragmentActivity, e.g. totalCount 5 gives "已失效(5)".
                            if (w.couponList.size <= 0) {
                                getView()?.findViewById<ExpandableListView>(R.id.expandableListView)?.visibility = View.GONE
                                getView()?.findViewById<TextView>(R.id.tv_empty_page)?.visibility = View.VISIBLE
                            }
                        }
                        (activity as? GiftListFragmentActivity)?.setTabText(2, "已失效(${w?.totalCount})")
                    }

                    // On failure the list keeps the visible state set by queryPage and the
                    // server's message is shown as a short toast.
                    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                        dismissNetworkDialog()
                        toastShort(e?.errorMessage)
                    }
                })
    }
}
