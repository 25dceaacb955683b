/*
 * Lets the user pick one coupon from the "couponList" extra and returns it to the caller. At
 * start, the coupon whose ID matches the "couponId" extra is marked selected and its reduceCost is
 * shown. Clicking a group clears every isSelect flag, marks that coupon and shows the bottom bar.
 * The confirm button returns the selected coupon's ID and reduceCost with RESULT_OK.
 */
package com.zendeto.app.oil.home

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.zendeto.app.oil.R
import com.zendeto.app.oil.adapter.MyExtendableListViewAdapter
import com.zendeto.app.oil.data.rec.RespDisCouponListBean
import com.zendeto.framework.app.base.BaseActivity
import kotlinx.android.synthetic.main.activity_select_coupon_list.*

/**
 * 优惠券列表
 */
class SelectCouponListActivity : BaseActivity() {
    private var myExtendableListViewAdapter: MyExtendableListViewAdapter? = null
    private var couponId = ""
    private var respQueryCouponListBean: RespDisCouponListBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_coupon_list)
        setCommTitle("优惠券")

        respQueryCouponListBean = intent.getSerializableExtra("couponList") as RespDisCouponListBean
        couponId = intent.getStringExtra("couponId")

        // If no ID matches, no coupon starts selected and the amount text is not set.
        respQueryCouponListBean!!.couponList.forEach {
            if (it.ID == couponId) {
                it.isSelect = true
                tvCouponAmount.text = it.reduceCost
            }
        }

        // setAdapter
        myExtendableListViewAdapter = MyExtendableListViewAdapter()
        expandableListView.setAdapter(myExtendableListViewAdapter)
        // 分组展开时立即收起
        expandableListView.setOnGroupExpandListener { i -> expandableListView.collapseGroup(i) }

        myExtendableListViewAdapter!!.refreshData(this, respQueryCouponListBean!!.couponList, "10")

        expandableListView.setOnGroupClickListener({ _, _, i, _ ->
            respQueryCouponListBean!!.couponList.forEach {
                // Clearing every flag first keeps at most one coupon selected.
                it.isSelect = false
            }
            llBottom.visibility = View.VISIBLE
            tvCouponAmount.text = respQueryCouponListBean!!.couponList[i].reduceCost
            respQueryCouponListBean!!.couponList[i].isSelect = true

            // Returning false lets the list handle the click as usual, and the expand listener
            // above undoes any expand.
            false
        })

        btSelectCoupon.setOnClickListener {

            respQueryCouponListBean!!.couponList.forEach {
                if (it.isSelect) {
                    // The incoming intent is reused as the result, so its original extras remain
                    // and couponId is overwritten.
                    val intent = intent
                    intent.putExtra("couponId", it.ID)
                    intent.putExtra("couponAmount", it.reduceCost)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }

        }

    }
}
