/*
 * Runs a top-up screen that shows the stored card number and balance, an ad banner, a three-column
 * grid of amounts and a field for a typed amount. A sticky RechargeEventBean supplies adCode and
 * custId. These trigger the amount-tier request, whose tiers fill both the grid (moneyData) and
 * promptAmtList, which the dialogs later index into. Every top-up tap first fetches the user's
 * bank cards, and with none a popup offers to add one. Otherwise the flow either opens a bottom
 * sheet listing the gift coupons of the matching tier or starts RechargeActivity directly, always
 * with payAmount, discounts, adCode and custId extras.
 */
package com.zendeto.app.oil.recharge

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.zendeto.app.oil.GlideRequestOptions
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.RechargeEventBean
import com.zendeto.app.oil.data.rec.PromptAmtListBean
import com.zendeto.app.oil.data.rec.RechargeCouponListBean
import com.zendeto.app.oil.data.rec.ResBankCardListBean
import com.zendeto.app.oil.data.rec.RespAdv
import com.zendeto.app.oil.data.rec.RespRechargeAmountList
import com.zendeto.app.oil.data.req.ReqAdvBean
import com.zendeto.app.oil.data.req.ReqBankCardListBean
import com.zendeto.app.oil.data.req.ReqRechargeAmountListBean
import com.zendeto.app.oil.personal.bank.AddBankCardActivity
import com.zendeto.app.oil.view.GridSpacingItemDecoration
import com.zendeto.framework.app.base.BaseFragment
import com.zendeto.framework.app.base.H5WebActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.NotPayPopUtil
import com.zendeto.framework.app.util.StatusBarUtil
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RechargeFragment : BaseFragment(){

    /**
     * Adapter for the amount grid; it stays null until initGrid runs, so a setOilMoney call before
     * then updates moneyData but nothing on screen.
     */
    private var amountAdapter: BaseQuickAdapter<EnterMoneyActivity.GridBean, BaseViewHolder>? = null
    /**
     * Holds at most one live bottom sheet, because showDialog cancels the previous one before
     * building a new one.
     */
    private var sheetDialog: BottomSheetDialog? = null

    /**
     * 礼品列表
     */
    private var giftRefreshAdapter: BaseQuickAdapter<RechargeCouponListBean, BaseViewHolder>? = null
    /**
     * Points at the list inside the current bottom sheet; showDialog reassigns it before
     * initGiftRecycleView attaches a fresh giftRefreshAdapter to it.
     */
    private var giftPopRecycleView: RecyclerView? = null
    /**
     * Last typed amount that passed the checks in getPayTypeList; showDialog with clickType 2
     * sends it as the pay amount, so it must be set before startRecharge runs.
     */
    private var payAmount: String  = ""

    /**
     * Filled by the sticky event and passed unchanged to RechargeActivity; stays empty if no event
     * has arrived.
     */
    var adCode: String = ""
    var custId: String = ""
    /**
     * Tiers from the latest amount-list response; dialog positions and gift lists index this list,
     * directly for grid taps and reversed for typed amounts.
     */
    private val promptAmtList: ArrayList<PromptAmtListBean>  = ArrayList()

    /**
     * Items shown in the grid, rebuilt by setOilMoney; the position of a grid click indexes this
     * list.
     */
    private val moneyData = java.util.ArrayList<EnterMoneyActivity.GridBean>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_recharge_layout, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            var rl_top:RelativeLayout = requireView().findViewById<RelativeLayout>(R.id.rl_top)
            StatusBarUtil.setPaddingSmart(it,rl_top)
        }

        // The banner is requested here and again on each RechargeEventBean, so it refreshes when
        // the tier context changes.
        getActivityImg()

        requireView().findViewById<TextView>(R.id.tvCardID).text = Util.formatBankCardNum(SpManager.getInstance().userPreferences.userCardNo)
        requireView().findViewById<TextView>(R.id.tvAmount).text = "余额：" + SpManager.getInstance().userPreferences.totalAmount
        // This is registered here and unregistered in onDestroy, so sticky RechargeEventBean
        // events arrive only while the fragment exists; a recreated view finds it registered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        initGrid()

        requireView().findViewById<TextView>(R.id.tvRecharge).setOnClickListener {
            // Type "1" selects the typed-amount path, for which the position argument is ignored.
            getPayTypeList("1", 0)
        }
        requireView().findViewById<EditText>(R.id.etRechargeAmount).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Clearing on a leading "0" keeps entries such as "05" or "0" out of the field. The
            // setText("") re-enters this callback with an empty string, which does not start with
            // "0", so it stops there.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s?.startsWith("0")!!){
                    requireView().findViewById<EditText>(R.id.etRechargeAmount).setText("")
                }
            }

        })

    }

    /**
     * Both top-up routes pass through here: it fetches the user's bank cards, shows the add-card
     * popup when the list is empty, and otherwise continues by type ("1" typed amount, "2" grid
     * tap at position). The network dialog is dismissed on both success and error.
     */
    private fun getPayTypeList(type: String, position: Int) {
        showNetworkDialog()
        val userId = SpManager.getInstance().userPreferences.customerId
        RetrofitClientProxy.getInstance().reqBankCardList(ReqBankCardListBean(userId), object :
            WebDataSubscriber<ResBankCardListBean>(){
            override fun onSuccess(t: ResponseBean?, w: ResBankCardListBean?) {
                dismissNetworkDialog()
                // Typed-amount path: an empty field or a value below 1 shows a toast and stops;
                // otherwise the amount is stored in payAmount and matched against the tiers.
                if (type == "1"){
                    if (w?.list!!.size <= 0){
                        showPop()
                    } else {
                        payAmount = requireView().findViewById<EditText>(R.id.etRechargeAmount).text.trim().toString()
                        if (TextUtils.isEmpty(payAmount)){
                            toastShort("请输入充值金额")
                            return
                        } else {
                            if (payAmount.toInt() < 1){
                                toastShort("充值金额不能小于1元")
                                return
                            }
                        }
                        startRecharge(payAmount)
                    }
                }
                // Grid path, where position is the tapped cell in moneyData.
                if (type == "2"){
                    if (w?.list!!.size <= 0){
                        showPop()
                    } else {
                        //当有相应的赠送优惠时，弹款出现,没有时直接跳转支付
                        if (!respRechargeAmountList.promptAmtList.isNullOrEmpty()) {
                            // Order matters: showDialog builds a new giftRefreshAdapter, so the
                            // gift data must be loaded after it, or it would go into the discarded
                            // adapter.
                            showDialog(position, 1)
                            giftRefreshAdapter?.replaceData(promptAmtList[position].gift_list)
                        } else {
                            // Without tiers the grid holds the fixed fallback amounts, which are
                            // paid with an empty discount.
                            val intent = Intent(requireActivity(), RechargeActivity::class.java)
                            intent.putExtra("payAmount", moneyData[position].recharge_amt)
                            intent.putExtra("discounts", "")
                            intent.putExtra("adCode", adCode)
                            intent.putExtra("custId", custId)
                            startActivity(intent)
                        }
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
     * Loads up to two banner images from the first ad's entries and wires each to open its link in
     * H5WebActivity; when there are no entries, the banner block and its label are hidden.
     */
    private fun getActivityImg() {
        RetrofitClientProxy.getInstance().reqAdv(ReqAdvBean("8"), object :WebDataSubscriber<RespAdv>(){
            override fun onSuccess(t: ResponseBean?, w: RespAdv?) {
                // Null when the response, its ad list or the first ad's entries are missing, which
                // the isNullOrEmpty check below treats like an empty list.
                val data = w?.ad_list?.firstOrNull()?.adsenser
                //图片是空时，活动图片隐藏
                if (data.isNullOrEmpty()){
                    requireView().findViewById<LinearLayout>(R.id.llActivity).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv02).visibility = View.GONE
                    return
                } else {
                    requireView().findViewById<LinearLayout>(R.id.llActivity).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv02).visibility = View.VISIBLE
                    w?.run {
                        val adList = w.ad_list[0]
                        activity?.apply {
                            Glide.with(this).load(adList.adsenser[0].android_big_thumb)
                                .apply(GlideRequestOptions.rechargeOpt)
                                .into(requireView().findViewById<ImageView>(R.id.ivRechargeLeft))

                            // getOrNull(1) means a single entry loads null into the right image
                            // instead of throwing.
                            Glide.with(this).load(adList.adsenser.getOrNull(1)?.android_big_thumb)
                                .apply(GlideRequestOptions.rechargeOpt)
                                .into(requireView().findViewById<ImageView>(R.id.ivRechargeRight))
                        }
                        // A link ending in "user_id=" (any letter case) gets the customer id
                        // appended, so "…?user_id=" becomes "…?user_id=" followed by the id; other
                        // links open as they are.
                        requireView().findViewById<ImageView>(R.id.ivRechargeLeft).setOnClickListener {
                            if (activity != null){
                                if (adList.adsenser[0]?.herf!!.endsWith("user_id=",true)){
                                    H5WebActivity.startH5WebActivity(requireActivity(), adList.adsenser[0]?.herf + SpManager.getInstance().userPreferences.customerId)
                                } else {
                                    H5WebActivity.startH5WebActivity(requireActivity(), adList.adsenser[0].herf)
                                }

                            }
                        }
                        requireView().findViewById<ImageView>(R.id.ivRechargeRight).setOnClickListener {
                            // The size check leaves the right image inert when only one entry came
                            // back.
                            if (activity != null && adList.adsenser.size > 1){
                                if (adList.adsenser[1]?.herf!!.endsWith("user_id=",true)){
                                    H5WebActivity.startH5WebActivity(requireActivity(), adList.adsenser[1]?.herf + SpManager.getInstance().userPreferences.customerId)
                                } else {
                                    H5WebActivity.startH5WebActivity(requireActivity(), adList.adsenser[1].herf)
                                }
                            }
                        }
                    }
                }
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
               toastShort(e?.errorMessage)
            }

        })
    }

    /**
     * Sticky delivery means an event posted before this fragment registers is still handed over on
     * registration. Removing it afterwards keeps it from being delivered again to a later
     * registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun event(bean: RechargeEventBean) {
        adCode = bean.adCode
        custId = bean.custId
        EventBus.getDefault().removeStickyEvent(bean)
        // The amount tiers depend on both custId and adCode, so they are re-requested for each
        // event.
        reqEnterMoneyList(bean.custId, bean.adCode)
        getActivityImg()
    }

    /**
     * 获取充值选择面值列表
     */
    private var respRechargeAmountList = RespRechargeAmountList()
    /**
     * Requests the amount tiers for this customer and ad code. It keeps the whole response in
     * respRechargeAmountList, copies its tiers into promptAmtList and rebuilds the grid through
     * setOilMoney.
     */
    private fun reqEnterMoneyList(custId: String, adCode: String) {
        val reqEnterMoneyBean = ReqRechargeAmountListBean(custId, adCode)
        RetrofitClientProxy.getInstance().reqRechargeAmountList(reqEnterMoneyBean,
            object : WebDataSubscriber<RespRechargeAmountList>() {
                override fun onSuccess(t: ResponseBean?, w: RespRechargeAmountList?) {
                    w?.run {
                        respRechargeAmountList = this
                    }
                    // Clearing first means only the latest tiers remain; a response without tiers
                    // leaves the list empty.
                    promptAmtList.clear()
                    w?.promptAmtList?.apply { promptAmtList.addAll(this) }
                    setOilMoney(w?.promptAmtList)
                }

                override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                    toastShort(e?.errorMessage)
                }
            })
    }

    /**
     * Builds the grid items from the tiers, or from six fixed amounts (100 to 1000, no gift) when
     * the list is null or empty, then pushes them to the adapter.
     */
    private fun setOilMoney(listBean: java.util.ArrayList<PromptAmtListBean>?) {
        moneyData.clear()
        if (listBean.isNullOrEmpty()) {
            moneyData.add(EnterMoneyActivity.GridBean("100", ""))
            moneyData.add(EnterMoneyActivity.GridBean("200", ""))
            moneyData.add(EnterMoneyActivity.GridBean("300", ""))

            moneyData.add(EnterMoneyActivity.GridBean("500", ""))
            moneyData.add(EnterMoneyActivity.GridBean("800", ""))
            moneyData.add(EnterMoneyActivity.GridBean("1000", ""))

        } else {
            listBean!!.forEach {
                // least_cost becomes the cell's amount and reduce_cost its gift label; a tier with
                // least_cost "200" and reduce_cost "20" shows "200" with "获得20元优惠券".
                moneyData.add(EnterMoneyActivity.GridBean(it.least_cost, it.reduce_cost, false,0,0,it))
            }
        }
        amountAdapter?.replaceData(moneyData)
    }

    /**
     * 手动输入金额充值
     */
    private fun startRecharge(payAmount: String) {
        // Picks the tier for a typed amount by scanning the tiers from last to first and taking
        // the first whose least_cost the amount reaches. With tiers 100, 200, 500 and an amount of
        // 300, the scan order is 500, 200, 100, so index 1 (tier 200) opens the sheet with
        // clickType 2.
        if (!respRechargeAmountList.promptAmtList.isNullOrEmpty()){
            couponList.clear()
            // couponList is the reversed copy used for the scan; showDialog recomputes
            // promptAmtList.reversed(), so the index matches only while both lists hold the same
            // tiers.
            couponList.addAll(respRechargeAmountList.promptAmtList.reversed())
            var index = 0
            couponList.forEach {
                Log.e("index = ", index.toString())
                if (payAmount.toDouble() >= it.least_cost.toDouble()){
                    showDialog(index, 2)
                    giftRefreshAdapter?.replaceData(promptAmtList.reversed()[index].gift_list)
                    Log.e("index222222 = ", index.toString())
                    return
                }
                index++
            }
            // Reached only when no tier matched, meaning the amount is below every least_cost, so
            // it pays the typed amount with no discount.
            if (payAmount.toDouble() < couponList[couponList.size - 1].least_cost.toDouble()){
                val intent = Intent(activity, RechargeActivity::class.java)
                intent.putExtra("payAmount", this.payAmount)
                intent.putExtra("discounts", "")
                intent.putExtra("adCode", adCode)
                intent.putExtra("custId", custId)
                startActivity(intent)
            }
        } else {
            // With no tiers at all, the typed amount goes straight to payment.
            val intent = Intent(activity, RechargeActivity::class.java)
            intent.putExtra("payAmount", this.payAmount)
            intent.putExtra("discounts", "")
            intent.putExtra("adCode", adCode)
            intent.putExtra("custId", custId)
            startActivity(intent)
        }

    }

    var popupWindow: PopupWindow? = null
    /**
     * Shows a centred popup asking the user to add a bank card, replacing any popup already open,
     * and dims the activity window while it is visible.
     */
    fun showPop() {
        popupWindow?.dismiss()
        val inflate = LayoutInflater.from(requireActivity()).inflate(R.layout.to_real_name_pop, null, false)
        inflate.findViewById<ImageView>(R.id.ivAKeyClose).setOnClickListener {
            popupWindow?.dismiss()
        }
        inflate.findViewById<TextView>(R.id.add_car_button).setOnClickListener {
            startActivity(AddBankCardActivity::class.java)
            popupWindow?.dismiss()
        }
        popupWindow =  PopupWindow(inflate)
        popupWindow?.run {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = false
            isTouchable = true
            isFocusable = true
        }
        // Window alpha 0.4 dims the screen behind the popup; the dismiss listener below restores
        // it to 1.
        requireActivity().window?.attributes?.apply {
            alpha = 0.4f
            requireActivity().window?.attributes = this
        }
        popupWindow?.showAtLocation(requireActivity().window.decorView, Gravity.CENTER, 0,0)
        // These input settings are applied after showAtLocation, once the popup is already on
        // screen.
        popupWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popupWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                requireActivity().window?.attributes?.apply {
                    alpha = 1f
                    requireActivity().window?.attributes = this
                }
            }
        })
    }

    private val SPAN_COUNT = 3
    /**
     * Sets up the amount grid with SPAN_COUNT columns and 20 spacing; a cell tap goes through
     * getPayTypeList with type "2" and the cell's position.
     */
    private fun initGrid() {
        requireView().findViewById<RecyclerView>(R.id.gridRecyclerView).layoutManager = GridLayoutManager(requireActivity(),
            SPAN_COUNT
        )

        amountAdapter = object : BaseQuickAdapter<EnterMoneyActivity.GridBean, BaseViewHolder>(R.layout.enter_money_gridview_item,
            java.util.ArrayList<EnterMoneyActivity.GridBean>()){
            override fun convert(helper: BaseViewHolder?, item: EnterMoneyActivity.GridBean?) {
                helper?.setText(R.id.selectMoneyTv, "${item?.recharge_amt}")
                // A non-empty gift amount shows the flag and coupon label; otherwise both are
                // cleared, because recycled cells may still show a previous item's label.
                if (!TextUtils.isEmpty(item?.gift_amt)){
                    helper?.setVisible(R.id.tvFlag, true)
                    helper?.setText(R.id.giftMoneyTv,"获得" + item?.gift_amt + "元优惠券")
                } else {
                    helper?.setVisible(R.id.tvFlag, false)
                    helper?.setText(R.id.giftMoneyTv,"")
                }
            }
        }
        amountAdapter?.setEnableLoadMore(false)
        amountAdapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
                getPayTypeList("2", i)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.gridRecyclerView).adapter = amountAdapter
        requireView().findViewById<RecyclerView>(R.id.gridRecyclerView).addItemDecoration(GridSpacingItemDecoration(SPAN_COUNT, 20, false))
    }

    /**
     * Reversed tiers used only for the scan in startRecharge.
     */
    private var couponList: MutableList<PromptAmtListBean> = ArrayList()
    /**
     * Builds a new coupon adapter on the current giftPopRecycleView, so it must run after
     * showDialog has assigned that view.
     */
    private fun initGiftRecycleView() {
        giftPopRecycleView?.layoutManager = LinearLayoutManager(requireActivity())
        giftRefreshAdapter = object : BaseQuickAdapter<RechargeCouponListBean, BaseViewHolder>(R.layout.gift_pop_item,
            ArrayList<RechargeCouponListBean>()) {
            override fun convert(helper: BaseViewHolder?, item: RechargeCouponListBean?) {
                helper?.getView<TextView>(R.id.tvCardMessage)?.text = item?.coupon_name
                var s: String? = ""
                // Coupon types "1", "2" and "3" get a type label with the count, for example type
                // "2" with coupon_num 3 gives "满减券 X3张"; any other type leaves the text empty.
                when(item?.coupon_type) {
                    "1" -> s = "立减券 X" + item?.coupon_num + "张"
                    "2" -> s = "满减券 X" + item?.coupon_num + "张"
                    "3" -> s = "折扣券 X" + item?.coupon_num + "张"
                }
                helper?.getView<TextView>(R.id.tvCardType)?.text = s
            }
        }
        giftRefreshAdapter?.setEnableLoadMore(false)
        giftPopRecycleView?.adapter = giftRefreshAdapter
    }

    /**
     * Opens the gift bottom sheet for a tier. clickType 1 comes from a grid tap and indexes
     * promptAmtList directly; clickType 2 comes from a typed amount and indexes the reversed list,
     * matching the index startRecharge found.
     */
    private fun showDialog(position: Int, clickType: Int) {
        sheetDialog?.cancel()
        sheetDialog = activity?.let { BottomSheetDialog(it) }
        val sheetView = layoutInflater.inflate(R.layout.activity_recharge_dialog, null)
        giftPopRecycleView = sheetView.findViewById<RecyclerView>(R.id.giftPopRecycleView)

        sheetView.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            sheetDialog?.dismiss()
        }
        initGiftRecycleView()
        if (clickType == 1){
            sheetView.findViewById<TextView>(R.id.tvCountAmount).text = "总价值：" + promptAmtList[position].reduce_cost + "元"
        } else if (clickType == 2){
            sheetView.findViewById<TextView>(R.id.tvCountAmount).text = "总价值：" + promptAmtList.reversed()[position].reduce_cost + "元"
        }
        // A grid tap pays the tier's least_cost, while a typed amount pays payAmount; both send
        // the tier's reduce_cost as the discount.
        sheetView.findViewById<Button>(R.id.recharge_button).setOnClickListener {
            if (clickType == 1) {
                val intent = Intent(requireActivity(), RechargeActivity::class.java)
                intent.putExtra("payAmount", promptAmtList[position].least_cost)
                intent.putExtra("discounts", promptAmtList[position].reduce_cost)
                intent.putExtra("adCode", adCode)
                intent.putExtra("custId", custId)
                startActivity(intent)
            } else if (clickType == 2){
                val intent = Intent(requireActivity(), RechargeActivity::class.java)
                intent.putExtra("payAmount", payAmount)
                intent.putExtra("discounts", promptAmtList.reversed()[position].reduce_cost)
                intent.putExtra("adCode", adCode)
                intent.putExtra("custId", custId)
                startActivity(intent)
            }
            sheetDialog?.dismiss()
        }
        sheetDialog?.setContentView(sheetView)
        sheetDialog?.show()
    }

    /**
     * Resets the typed amount and closes any popup held by NotPayPopUtil.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        requireView().findViewById<EditText>(R.id.etRechargeAmount).setText("")
        NotPayPopUtil.dismissPop()

    }

    /**
     * When the fragment becomes visible, it refreshes the card number and balance from preferences
     * and clears the typed amount. view may be null here, so the safe calls skip these updates
     * when there is no view yet.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser){
            Log.e("setUserVisibleHint = ", "isVisibleToUser = true")
            Log.e("userCardNo = ", SpManager.getInstance().userPreferences.userCardNo)
            view?.findViewById<TextView>(R.id.tvCardID)?.text = Util.formatBankCardNum(SpManager.getInstance().userPreferences.userCardNo)
            view?.findViewById<TextView>(R.id.tvAmount)?.text = "余额：" + SpManager.getInstance().userPreferences.totalAmount
            view?.findViewById<EditText>(R.id.etRechargeAmount)?.setText("")
        } else{
            Log.e("setUserVisibleHint = ", "isVisibleToUser = false")
        }
    }
    /**
     * Ends the EventBus registration made in onViewCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

}
