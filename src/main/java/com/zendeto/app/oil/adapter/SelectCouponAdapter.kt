/*
 * Shows a list of coupon beans in an expandable list in which each coupon is a group row with
 * exactly one child row. refreshData stores the activity and the list, then redraws the list.
 * getGroupView reuses recycled rows through a GroupViewHolder kept in the view tag, fills the row
 * from the bean at that position, and makes the rule label open showPop. showPop keeps a single
 * PopupWindow in a field, dims the activity window while the popup is open, and restores the
 * window when the popup closes.
 */
package com.zendeto.app.oil.adapter

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.support.annotation.RequiresApi
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.BaseExpandableListAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.RespCouponListBean

class SelectCouponAdapter : BaseExpandableListAdapter() {

    /**
     * refreshData replaces this with the caller's list object rather than adding to it, and every
     * binding reads from this field by position.
     */
    var couponList = ArrayList<RespCouponListBean>()
    private var type: String? = null
    /**
     * Set only by refreshData, and showPop uses it with !!, so refreshData has to run before any
     * rule popup is opened.
     */
    private var activity: Activity? = null
    /**
     * The last popup shown; showPop dismisses it before building a new one, so this adapter has at
     * most one rule popup open at a time.
     */
    private var popupWindow:PopupWindow?= null

    fun refreshData(activity: Activity, couponList: ArrayList<RespCouponListBean>) {
        this.activity = activity
        this.couponList = couponList
        notifyDataSetChanged()
    }

    override fun getGroup(groupPosition: Int): Any {
        return couponList.size
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return 1
    }

    /**
     * Ids are just positions: group 3 has id 3, and its only child has id 0.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }


    /**
     * One group per coupon, so an empty list shows no rows.
     */
    override fun getGroupCount(): Int {
        return couponList.size
    }

    /**
     * Every group has exactly one child, whatever its position.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return 1
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        var view: View? = convertView
        val groupViewHolder: GroupViewHolder
        // A layout is inflated and its views looked up only when there is no recycled view; the
        // holder is then cached in the tag for later reuse.
        if (view == null) {
            // 加载父布局
            view = LayoutInflater.from(parent.context).inflate(R.layout.partent_item, parent, false)
            groupViewHolder = GroupViewHolder()
            groupViewHolder.rlParentBg = view.findViewById<RelativeLayout>(R.id.rlParentBg)
            groupViewHolder.couponTitle = view.findViewById<TextView>(R.id.couponTitle)
            groupViewHolder.tvCouponAmount = view.findViewById<TextView>(com.ubfs.oil.station.R.id.tvCouponAmount)
            groupViewHolder.tvUseType = view.findViewById<TextView>(R.id.tvUseType)
            groupViewHolder.tvCouponType = view.findViewById<TextView>(R.id.tvCouponType)
            groupViewHolder.llType = view.findViewById<LinearLayout>(com.ubfs.oil.station.R.id.llType)
            groupViewHolder.tvStartTime = view.findViewById<TextView>(com.ubfs.oil.station.R.id.tvStartTime)
            groupViewHolder.tvEndTime = view.findViewById<TextView>(R.id.tvEndTime)
            groupViewHolder.tvRule = view.findViewById<TextView>(R.id.tvRule)
            groupViewHolder.flType = view.findViewById<FrameLayout>(R.id.flType)
            groupViewHolder.tvOilType = view.findViewById<TextView>(R.id.tvOilType)
            groupViewHolder.tvSurplus = view.findViewById<TextView>(R.id.tvSurplus)
            groupViewHolder.ivFailure = view.findViewById<ImageView>(R.id.ivFailure)
            groupViewHolder.ivSelectState= view.findViewById<ImageView>(R.id.ivSelectState)
            view.tag = groupViewHolder
        } else {
            // A recycled view may still show another coupon's data, so each field below has to be
            // written again for this position.
            groupViewHolder = view.tag as GroupViewHolder
        }


        // A null or empty valid_time hides the tag with INVISIBLE, so the tag keeps its space in
        // the row.
        if (TextUtils.isEmpty(couponList[groupPosition].valid_time)) {
            //空字符串隐藏标签
            groupViewHolder.flType?.visibility = View.INVISIBLE
        } else {
            groupViewHolder.flType?.visibility = View.VISIBLE
            groupViewHolder.tvOilType?.text = couponList[groupPosition].valid_time
        }
        // The icon is first reset to the default image and then switched to the checked one if
        // isSelect is set, so a recycled row never keeps an old checked mark.
        groupViewHolder.ivSelectState?.visibility = View.VISIBLE
        groupViewHolder.ivSelectState?.setImageResource(R.mipmap.pay_coupon_default)
        if (couponList[groupPosition].isSelect) {
            groupViewHolder.ivSelectState?.setImageResource(R.mipmap.pay_coupon_checked)
        }
        groupViewHolder.couponTitle!!.text = couponList[groupPosition].coupon_name
        groupViewHolder.tvCouponAmount!!.text = couponList[groupPosition].reduce_cost
        groupViewHolder.tvUseType!!.text = couponList[groupPosition].range_type_string
        // oil_type "1" leaves tvOilType unchanged, so it still holds the valid_time text set
        // above. "2" and "3" replace that text with a fixed label. Any other value changes
        // nothing.
        if (couponList[groupPosition].oil_type == "1") {
            //全部油品
        } else if (couponList[groupPosition].oil_type == "2") {
            groupViewHolder.tvOilType!!.text = "汽油专用券"
        } else if (couponList[groupPosition].oil_type == "3") {
            groupViewHolder.tvOilType!!.text = "柴油专用券"
        }

        // use_type picks both the background and a three-character label; the newlines stack the
        // characters vertically. Values other than "1" or "2" set neither.
        if (couponList[groupPosition].use_type == "1") {
            groupViewHolder.llType!!.setBackgroundResource(R.mipmap.coupons_consumption_bg)
            groupViewHolder.tvCouponType!!.text = "消\n费\n券"
        } else if (couponList[groupPosition].use_type == "2") {
            groupViewHolder.llType!!.setBackgroundResource(R.mipmap.coupons_top_up_bg)
            groupViewHolder.tvCouponType!!.text = "充\n值\n券"
        }
        groupViewHolder.tvStartTime!!.text = couponList[groupPosition].start_time
        groupViewHolder.tvEndTime!!.text = couponList[groupPosition].end_time
        // The listener is replaced each time the row is bound. It captures groupPosition and reads
        // couponList only when the label is clicked.
        groupViewHolder.tvRule!!.setOnClickListener {
            showPop(couponList[groupPosition])
        }

        return view!!
    }

    /** 规则弹框 */
    private fun showPop(couponListBean: RespCouponListBean) {
        // Dismissing the old popup runs its dismiss listener, which resets the window alpha to 1
        // before this call dims it again.
        popupWindow?.let {
            popupWindow!!.dismiss()
        }
        val view = LayoutInflater.from(activity).inflate(R.layout.coupon_pop, null, false)
        val tvTitle: TextView = view.findViewById(com.ubfs.oil.station.R.id.tvTitle)
        val tvCouponTime: TextView = view.findViewById(R.id.tvCouponTime)
        val tvCouponAmount: TextView = view.findViewById(com.ubfs.oil.station.R.id.tvCouponAmount)
        val tvCouponDes: TextView = view.findViewById(R.id.tvCouponDes)
        val ivAKeyClose: ImageView = view.findViewById(R.id.ivAKeyClose)
        // The title is a use_type prefix followed by an oil_type suffix. For example, use_type "2"
        // with oil_type "3" gives "充值券柴油专用券", while oil_type "1" keeps only the prefix.
        var titleType: String = ""
        if (couponListBean.use_type == "1") {
            titleType = "消费券"
            tvTitle.setTextColor(Color.parseColor("#EF820C"))
            tvCouponAmount.setTextColor(Color.parseColor("#EF820C"))
        } else if (couponListBean.use_type == "2") {
            titleType = "充值券"
            tvTitle.setTextColor(Color.parseColor("#DF5950"))
            tvCouponAmount.setTextColor(Color.parseColor("#DF5950"))
        }
        if (couponListBean.oil_type == "1") {
            titleType = "${titleType}"
        } else if (couponListBean.oil_type == "2") {
            titleType += "汽油专用券"
        } else if (couponListBean.oil_type == "3") {
            titleType += "柴油专用券"
        }
        tvTitle.text = "${titleType}"

        tvCouponTime.text = "优惠券将于${couponListBean.end_time}后过期"
        tvCouponAmount.text = couponListBean.reduce_cost

        // Each rule string becomes its own line with a trailing newline, and an empty rule list
        // leaves the description blank.
        val realContent = StringBuffer()
        couponListBean.coupon_rule.forEach {
            realContent.append("${it}\n")
        }
        tvCouponDes.text = realContent.toString()
        popupWindow = PopupWindow(view)
        popupWindow!!.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A transparent background drawable is set. With focusable true and outside touch off, the
        // popup takes key input such as back.
        popupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow!!.isOutsideTouchable = false
        popupWindow!!.isTouchable = true
        popupWindow!!.isFocusable = true

        //设置透明度
        val mWindow = activity!!.window
        val mWindowParams = mWindow.attributes
        mWindowParams.alpha = 0.4f
        activity!!.window.attributes = mWindowParams
        popupWindow?.showAtLocation(activity!!.window.decorView, Gravity.CENTER, 0, 0)
        // These input modes are set only after showAtLocation has already shown the popup.
        popupWindow!!.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // Alpha goes back to 1 however the popup is closed, whether by the close icon, by back, or
        // by the next showPop.
        popupWindow!!.setOnDismissListener { //设置透明度
            val mWindow = activity!!.window
            val mWindowParams = mWindow.attributes
            mWindowParams.alpha = 1F
            activity!!.window.attributes = mWindowParams
        }
        ivAKeyClose.setOnClickListener {
            popupWindow!!.dismiss()
        }


    }

    /**
     * A fresh child layout is inflated on every call. convertView is not reused and no coupon data
     * is bound here.
     */
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        // 加载子布局
        return LayoutInflater.from(parent.context).inflate(R.layout.child_item, parent, false)
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Holds the views that getGroupView looks up once per inflated group layout. The fields stay
     * null until that lookup runs.
     */
    class GroupViewHolder {
        var couponTitle: TextView? = null
        var tvCouponAmount: TextView? = null
        var tvUseType: TextView? = null
        var tvCouponType: TextView? = null
        var tvStartTime: TextView? = null
        var tvEndTime: TextView? = null
        var tvSurplus: TextView? = null
        var tvRule: TextView? = null
        var flType: FrameLayout? = null
        var tvOilType: TextView? = null
        var llType: LinearLayout? = null
        var rlParentBg: RelativeLayout? = null
        var ivFailure: ImageView? = null
        var ivSelectState:ImageView?=null

    }

    class ChildViewHolder {
        var tvTitle: TextView? = null
        var tvToOilList: TextView? = null
    }


}
