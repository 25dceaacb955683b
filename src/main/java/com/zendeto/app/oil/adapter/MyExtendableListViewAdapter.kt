/*
 * Feeds an ExpandableListView with coupons: each CouponListBean in couponList becomes one group
 * row showing its summary, and each group has exactly one child row holding its rule text and a
 * link to the station list. refreshData must run before any row is built, because the stored
 * activity is used to inflate layouts, load drawables and start OilStationListActivity. Group and
 * child rows cache their subviews in holder objects kept as view tags, so recycled rows skip
 * findViewById but must have their state reset before rebinding. The type string picks which extra
 * fields the group row fills in, such as the selection mark or the status stamp.
 */
package com.zendeto.app.oil.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.support.annotation.RequiresApi
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.CouponListBean
import com.zendeto.app.oil.personal.gift.OilStationListActivity

class MyExtendableListViewAdapter : BaseExpandableListAdapter() {
    /**
     * Null until refreshData runs; the click listeners dereference it with !!, so a tap before
     * refreshData throws.
     */
    private var activity: Activity? = null
    /**
     * Compared against "10", "2", "5" and "4" in getGroupView; any other value, including null,
     * binds only the fields shared by all coupons.
     */
    private var type: String? = null
    /**
     * The group source: group position n is couponList[n]; refreshData stores the caller's list
     * reference, and rows read from it each time they are bound.
     */
    var couponList: ArrayList<CouponListBean> = ArrayList()
    private var popupWindow: PopupWindow? = null
    /**
     * Stores all three inputs and then calls notifyDataSetChanged, so the list asks for counts and
     * views again with the new data.
     */
    fun refreshData(activity: Activity, couponList: ArrayList<CouponListBean>, type: String) {
        this.activity = activity
        this.couponList = couponList
        this.type = type
        notifyDataSetChanged()
    }

    override fun getGroupCount(): Int {
        return couponList.size
    }

    /**
     * Every coupon expands into exactly one child row, the rule panel built in getChildView.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return 1
    }


    override fun getGroup(groupPosition: Int): Any {
        return couponList[groupPosition]
    }

    /**
     * The child object carries no data; getChildView reads the coupon through groupPosition
     * instead.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return 1
    }


    /**
     * Ids follow position, so an id names a slot in couponList rather than a particular coupon.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }


    /**
     * With stable ids the list can match groups across notifyDataSetChanged by id, which here
     * equals position.
     */
    override fun hasStableIds(): Boolean {
        return true
    }

    /**
     * Needed because the getDrawable overload on Resources that takes a theme exists only from
     * that API level.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: GroupViewHolder
        // First use inflates the group layout and looks up every subview once; later calls reuse
        // the holder stored in the recycled view's tag.
        if (convertView == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.partent_item, parent, false)
            holder = GroupViewHolder()
            holder.rlParentBg = view.findViewById<RelativeLayout>(R.id.rlParentBg)
            holder.couponTitle = view.findViewById<TextView>(R.id.couponTitle)
            holder.tvCouponAmount = view.findViewById<TextView>(com.ubfs.oil.station.R.id.tvCouponAmount)
            holder.tvUseType = view.findViewById<TextView>(R.id.tvUseType)
            holder.tvCouponType = view.findViewById<TextView>(R.id.tvCouponType)
            holder.llType = view.findViewById<LinearLayout>(com.ubfs.oil.station.R.id.llType)
            holder.tvStartTime = view.findViewById<TextView>(com.ubfs.oil.station.R.id.tvStartTime)
            holder.tvEndTime = view.findViewById<TextView>(R.id.tvEndTime)
            holder.tvRule = view.findViewById<TextView>(R.id.tvRule)
            holder.flType = view.findViewById<FrameLayout>(R.id.flType)
            holder.tvOilType = view.findViewById<TextView>(R.id.tvOilType)
            holder.tvSurplus = view.findViewById<TextView>(R.id.tvSurplus)
            holder.tvSign = view.findViewById<TextView>(R.id.tvSign)
            holder.ivFailure = view.findViewById<ImageView>(R.id.ivFailure)
            holder.ivSelectState = view.findViewById<ImageView>(R.id.ivSelectState)
            view.setTag(holder)
        } else {
            view = convertView
            holder = convertView.tag
                    as GroupViewHolder
        }
        // Expanded and collapsed rows get different backgrounds and a different trailing icon on
        // tvRule.
        if (isExpanded) {
            holder.rlParentBg?.setBackgroundResource(R.mipmap.coupons_unfold_bg)
            val drawable =
                    activity?.resources?.getDrawable(R.mipmap.coupons_an_button, null)
            holder.tvRule?.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        } else {
            holder.rlParentBg?.setBackgroundResource(R.mipmap.coupons_normal_bg)
            val drawable =
                    activity?.resources?.getDrawable(R.mipmap.coupons_shrinkage_button, null)
            holder.tvRule?.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        }
        // Reset to GONE first because a recycled row may still be showing the previous coupon's
        // panel; it is shown only when validTime has text, and tvOilType starts out holding that
        // text.
        holder.flType?.visibility = View.GONE
        if (!TextUtils.isEmpty(couponList[groupPosition].validTime)) {
            holder.flType?.visibility = View.VISIBLE
            holder.tvOilType?.text =couponList[groupPosition].validTime
        }
        holder.couponTitle!!.text = couponList[groupPosition].couponName
        // Amount, minus sign and usage text share one color chosen by useType: "1" and "2" each
        // pick their own, and other values set none.
        if (couponList[groupPosition].useType == "1") {
            holder.tvCouponAmount!!.setTextColor(Color.parseColor("#EF820C"))
            holder.tvSign!!.setTextColor(Color.parseColor("#EF820C"))
            holder.tvUseType!!.setTextColor(Color.parseColor("#EF820C"))
        } else if (couponList[groupPosition].useType == "2") {
            holder.tvCouponAmount!!.setTextColor(Color.parseColor("#DF5950"))
            holder.tvSign!!.setTextColor(Color.parseColor("#DF5950"))
            holder.tvUseType!!.setTextColor(Color.parseColor("#DF5950"))
        }
        holder.tvCouponAmount!!.text = couponList[groupPosition].reduceCost
        holder.tvUseType!!.text = couponList[groupPosition].rangeTypeString
        // Disabling tvUseType and clearing its icon resets a recycled row; a disabled view does
        // not deliver clicks, so a listener left from an earlier coupon stays inert.
        val tvUseType = view.findViewById<TextView>(R.id.tvUseType)
        tvUseType.isEnabled = false
        holder.tvUseType?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

        // Any rangeType other than "3" re-enables tvUseType, adds the arrow icon and makes it open
        // OilStationListActivity with this coupon's couponRange under the "CouponRange" extra.
        if (couponList[groupPosition].rangeType != "3") {
            val drawable1 =
                    activity?.resources?.getDrawable(R.mipmap.set_coupons_skip, null)
            holder.tvUseType?.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable1, null)
            val tvUseType1 = view.findViewById<TextView>(R.id.tvUseType)
            tvUseType1.isEnabled = true
            val tvToOilList = view.findViewById<TextView>(R.id.tvUseType)
            // The lambda captures groupPosition and reads couponList when tapped, so it uses
            // whatever coupon sits at that position at click time.
            tvToOilList.setOnClickListener {
                val intent = Intent(activity, OilStationListActivity::class.java)
                intent.putExtra("CouponRange", couponList[groupPosition].couponRange)
                activity!!.startActivity(intent)
            }
        }

        // The four type branches repeat the same oil-type and use-type labelling; they differ in
        // what they add, here the selection mark.
        if (type == "10") {
            // oilType "2" or "3" overwrites tvOilType with a fixed label, while "1" keeps the
            // validTime text; e.g. validTime empty and oilType "2" sets the label inside flType,
            // which stays GONE.
            if (couponList[groupPosition].oilType == "1") {
            } else if (couponList[groupPosition].oilType == "2") {
                holder.tvOilType!!.text ="汽油专用券"
            } else if (couponList[groupPosition].oilType == "3") {
                holder.tvOilType!!.text ="柴油专用券"
            }
            if (couponList[groupPosition].useType == "1") {
                holder.llType!!.setBackgroundResource(R.mipmap.coupons_consumption_bg)
                // The newlines put one character per line in the type badge.
                holder.tvCouponType!!.text ="消\n费\n券"
            } else if (couponList[groupPosition].useType == "2") {
                holder.llType!!.setBackgroundResource(R.mipmap.coupons_top_up_bg)
                holder.tvCouponType!!.text ="充\n值\n券"
            }
            holder.tvStartTime!!.text = couponList[groupPosition].startTime
            holder.tvEndTime!!.text = couponList[groupPosition].endTime
            // The default image is set before checking isSelect so that a recycled row never keeps
            // another coupon's checked state.
            holder.ivSelectState?.visibility = View.VISIBLE
            holder.ivSelectState?.setImageResource(R.mipmap.pay_coupon_default)
            if (couponList[groupPosition].isSelect) {
                holder.ivSelectState?.setImageResource(R.mipmap.pay_coupon_checked)
            }
        }


        // This branch sets only the labels and dates, with no selection mark or status stamp.
        if (type == "2") {
            if (couponList[groupPosition].oilType == "1") {
            } else if (couponList[groupPosition].oilType == "2") {
                holder.tvOilType!!.text ="汽油专用券"
            } else if (couponList[groupPosition].oilType == "3") {
                holder.tvOilType!!.text ="柴油专用券"
            }
            if (couponList[groupPosition].useType == "1") {
                holder.llType!!.setBackgroundResource(R.mipmap.coupons_consumption_bg)
                holder.tvCouponType!!.text = "消\n费\n券"
            } else if (couponList[groupPosition].useType == "2") {
                holder.llType!!.setBackgroundResource(R.mipmap.coupons_top_up_bg)
                holder.tvCouponType!!.text ="充\n值\n券"
            }
            holder.tvStartTime!!.text = couponList[groupPosition].startTime
            holder.tvEndTime!!.text = couponList[groupPosition].endTime

        }
        if (type == "5") {
            if (couponList[groupPosition].oilType == "1") {
            } else if (couponList[groupPosition].oilType == "2") {
                holder.tvOilType!!.text ="汽油专用券"
            } else if (couponList[groupPosition].oilType == "3") {
                holder.tvOilType!!.text ="柴油专用券"
            }
            if (couponList[groupPosition].useType == "1") {
                holder.llType!!.setBackgroundResource(R.mipmap.coupons_consumption_bg)
                holder.tvCouponType!!.text ="消\n费\n券"
            } else if (couponList[groupPosition].useType == "2") {
                holder.llType!!.setBackgroundResource(R.mipmap.coupons_top_up_bg)
                holder.tvCouponType!!.text ="充\n值\n券"
            }
            // Every coupon here gets the same stamp image, regardless of couponStatus.
            holder.ivFailure!!.visibility = View.VISIBLE
            holder.ivFailure!!.setImageResource(R.mipmap.coupons_failure_use)
            holder.tvStartTime!!.text = couponList[groupPosition].startTime
            holder.tvEndTime!!.text = couponList[groupPosition].endTime

            // Repeats the reset done before the rangeType check, so rows of this type never
            // navigate even when rangeType is not "3".
            val tvUseType = view.findViewById<TextView>(R.id.tvUseType)
            tvUseType.isEnabled = false
            holder.tvUseType?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        if (type == "4") {
            if (couponList[groupPosition].oilType == "1") {
            } else if (couponList[groupPosition].oilType == "2") {
                holder.tvOilType!!.text ="汽油专用券"
            } else if (couponList[groupPosition].oilType == "3") {
                holder.tvOilType!!.text ="柴油专用券"
            }
            if (couponList[groupPosition].useType == "1") {
                holder.llType!!.setBackgroundResource(R.mipmap.coupons_consumption_bg)
                holder.tvCouponType!!.text = "消\n费\n券"
            } else if (couponList[groupPosition].useType == "2") {
                holder.llType!!.setBackgroundResource(R.mipmap.coupons_top_up_bg)
                holder.tvCouponType!!.text ="充\n值\n券"
            }

            holder.tvStartTime!!.text = couponList[groupPosition].startTime
            holder.tvEndTime!!.text = couponList[groupPosition].endTime


            holder.ivFailure!!.visibility = View.VISIBLE
            // The stamp image follows couponStatus: "3", "4" and "5" each pick a different one.
            if (couponList[groupPosition].couponStatus == "3") {
                holder.ivFailure!!.setImageResource(R.mipmap.coupons_failure_use)
            } else if (couponList[groupPosition].couponStatus == "4") {
                holder.ivFailure!!.setImageResource(R.mipmap.coupons_failure_overdue)
            } else if (couponList[groupPosition].couponStatus == "5") {
                holder.ivFailure!!.setImageResource(R.mipmap.coupons_failure_failure)
            }

            // As for type "5", the usage text is disabled again and loses its arrow, overriding
            // the rangeType branch above.
            val tvUseType = view.findViewById<TextView>(R.id.tvUseType)
            tvUseType.isEnabled = false
            holder.tvUseType?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }


        return view
    }

    /**
     * Holds the subviews of one group row so that rebinding a recycled row skips findViewById.
     */
    class GroupViewHolder {
        /**
         * Whole-row background, swapped between the expanded and collapsed images.
         */
        var rlParentBg: RelativeLayout? = null
        //标题
        var couponTitle: TextView? = null
        //金额
        var tvCouponAmount: TextView? = null
        //使用范围
        var tvUseType: TextView? = null
        /**
         * Vertical badge text set from useType in the type branches.
         */
        var tvCouponType: TextView? = null
        //类型背景
        var llType: LinearLayout? = null
        //开始时间
        var tvStartTime: TextView? = null
        //结束时间
        var tvEndTime: TextView? = null
        //规则，展开收缩
        var tvRule: TextView? = null
        //顺延类型背景
        var flType: FrameLayout? = null
        //顺延标题
        var tvOilType: TextView? = null
        //券剩余
        var tvSurplus: TextView? = null
        //"－"
        var tvSign: TextView? = null
        //过期
        var ivFailure: ImageView? = null
        //多选
        var ivSelectState: ImageView? = null


    }

    /**
     * Builds the single child of a group: the coupon's rule text and a link to the station list,
     * reusing the holder from the view tag as getGroupView does.
     */
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ChildViewHolder
        if (convertView == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.child_item, parent, false)
            holder = ChildViewHolder()
            holder.tvTitle = view.findViewById(R.id.expand_child)
            holder.tvToOilList = view.findViewById(R.id.tvToOilList)
            view.setTag(holder)
        } else {
            view = convertView
            holder = convertView.tag as ChildViewHolder
        }
        // Each rule becomes a bulleted line; couponRule ["A", "B"] gives "●  A\n●  B\n", and an
        // empty list gives an empty string.
        val rule = couponList[groupPosition].couponRule
        val sb = StringBuffer()
        rule.forEach {
            sb.append("●  $it\n")
        }
        // A non-empty ruleState replaces the bullet list entirely.
        if (TextUtils.isEmpty(couponList[groupPosition].ruleState)) {
            holder.tvTitle!!.text = sb.toString()
        } else {
            holder.tvTitle!!.text = couponList[groupPosition].ruleState
        }
        // Unlike the group's usage text, this link is attached for every coupon regardless of
        // rangeType or type.
        holder.tvToOilList!!.setOnClickListener {
            val intent = Intent(activity, OilStationListActivity::class.java)
            intent.putExtra("CouponRange", couponList[groupPosition].couponRange)
            activity!!.startActivity(intent)
        }
        return view
    }

    class ChildViewHolder {
        // 二级条目的标题
        var tvTitle: TextView? = null
        /**
         * Opens OilStationListActivity for the coupon's couponRange when tapped.
         */
        var tvToOilList: TextView? = null


    }


    /**
     * Child rows report themselves selectable, so the list can deliver child clicks to any
     * listener set on it.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }



}
