/*
 * Builds the user's personal page: balance, profile, message icon, an ad banner and a six-cell
 * shortcut grid, each opening other screens. Data comes from three requests through
 * RetrofitClientProxy. userInfo fills the name, masked phone, amount, real-name flag and first
 * card, and caches the bank fields that checkRealName later passes to the account screen. checkMsg
 * picks the message icon from a list total, and initBanner builds a carousel. lazyLoad starts all
 * three requests; pull-to-refresh reruns userInfo and initBanner, and stopRefreshing re-enables
 * the swipe layout. A RefreshDataEventBean whose refresh is true reruns userInfo.
 */
package com.zendeto.app.oil.personal

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.annotation.RequiresApi
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.zendeto.app.oil.R
import com.zendeto.app.oil.account.IIAccountActivity
import com.zendeto.app.oil.bill.BillListActivity
import com.zendeto.app.oil.data.RefreshDataEventBean
import com.zendeto.app.oil.data.local.BannerBean
import com.zendeto.app.oil.data.rec.MsgListBean
import com.zendeto.app.oil.data.rec.RespAdv
import com.zendeto.app.oil.data.rec.RespUserInfoBean
import com.zendeto.app.oil.data.req.ReqAdvBean
import com.zendeto.app.oil.data.req.ReqMsgListBean
import com.zendeto.app.oil.data.req.ReqUserIdBean
import com.zendeto.app.oil.home.GridBean
import com.zendeto.app.oil.message.MessageListActivity
import com.zendeto.app.oil.personal.about.AboutActivity
import com.zendeto.app.oil.personal.bank.AddBankCardActivity
import com.zendeto.app.oil.personal.bank.BankCarListActivity
import com.zendeto.app.oil.personal.gift.GiftListFragmentActivity
import com.zendeto.app.oil.personal.info.PersonalInfoActivity
import com.zendeto.app.oil.personal.invoice.InvoiceFragmentActivity
import com.zendeto.app.oil.recharge.RechargeFragmentActivity
import com.zendeto.app.oil.share.ShareWebActivity
import com.zendeto.framework.app.base.BaseFragment
import com.zendeto.framework.app.base.GlideImageLoader
import com.zendeto.framework.app.base.H5WebActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.ui.DialogHelper
import com.zendeto.framework.app.util.NotPayPopUtil
import com.zendeto.framework.app.util.StatusBarUtil
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.library.banner.BannerLayout
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer

import kotlinx.android.synthetic.main.fragment_personal.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PersonalFragment : BaseFragment() {

    private var bannerLayout: BannerLayout? = null
    /**
     * Gap subtracted between grid columns in setItemLayoutParams; nothing in this class assigns
     * it, so it stays 0 and each column gets a full third of the screen width.
     */
    private var DIVIDER_HEIGHT: Int = 0
    /**
     * Holds the last popup shown so showPayPop can dismiss it before building a new one.
     */
    var popupWindow: PopupWindow? = null
    private var bannerAdapter: BaseQuickAdapter<BannerBean, BaseViewHolder>?=null
    /**
     * Set at the end of each successful userInfo; until then the bank strings below stay "", and
     * checkRealName sends those empty values as extras.
     */
    private var respUserInfoBean: RespUserInfoBean?=null
    private var totalAmount=""
    private var bankLogo=""
    private var bankName=""
    private var bankNo=""
   /**
    * Shown after "¥" in tv_amount; keeps "--/--" until a response carries a non-null rechargeAmt,
    * and keeps the previous value when a later response's rechargeAmt is null.
    */
   private var moneyStr:String="--/--"
   private var rechargeExtraStr:String="--/--"
   private var rechargeStr:String="--/--"
   private var giftAmtStr:String="--/--"
    /**
     * Inflated without attaching; the host attaches the returned view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_personal, container, false)
    }
    /**
     * Lint annotation marking this override as needing API level 23.
     */
    @RequiresApi(23)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The status bar padding is applied only while the fragment is attached to an activity.
        activity?.let {
            StatusBarUtil.setPaddingSmart(it, rl_title)
        }
        // Paired with the unregister in onDestroy; a recreated view finds this fragment registered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // The swipe layout is disabled at once so a second pull cannot start while requests run;
        // stopRefreshing turns it back on after userInfo succeeds or fails, while initBanner's
        // callbacks do not touch it.
        swipeLayout.setOnRefreshListener {
            swipeLayout.isEnabled = false
            userInfo()

            initBanner()
        }
        // Colour of the refresh spinner.
        swipeLayout.setColorSchemeColors(Color.parseColor("#EE4035"))
        initGridView()
        userImgIv.setOnClickListener { startActivity(PersonalInfoActivity::class.java) }
        messageCenter.setOnClickListener { startActivity(AboutActivity::class.java) }
        // The "data" extra of 1 is read by MessageListActivity.
        messagePrompt.setOnClickListener {
            var intent = Intent(activity, MessageListActivity::class.java)
            intent.putExtra("data", 1)
            startActivity(intent)
        }
        tv_bank_card.setOnClickListener { startActivity(BankCarListActivity::class.java) }
        // Same entry point as grid cell 3, so both follow checkRealName's blacklist branch.
        tv_e_account.setOnClickListener { checkRealName() }
        tv_coupon.setOnClickListener {
            val intent = Intent(activity, GiftListFragmentActivity::class.java)
            intent.putExtra("cardType", "3")
            intent.putExtra("title", "优惠券")
            startActivity(intent)
        }
        // Empty OilCrop and AccType extras, the same as grid cell 4.
        tv_bill.setOnClickListener {
            val intent = Intent(activity, BillListActivity::class.java)
            intent.putExtra("OilCrop", "")
            intent.putExtra("AccType", "")
            startActivity(intent)
        }
        tv_invoice.setOnClickListener { startActivity(InvoiceFragmentActivity::class.java) }
        iv_service.setOnClickListener { startActivity(Intent(activity, ServiceActivity::class.java)) }
        // Hidden until userInfo receives a certStatus of "1" or "3".
        tvRealNameFlag.visibility=View.GONE
        tvRealNameFlag.setOnClickListener { startActivity(AddBankCardActivity::class.java) }
    }
/**
 * Requests ad slot "9" and uses only the first ad_list entry; each adsenser's android_big_thumb is
 * added in order, so the click position maps straight back to the same adsenser item.
 */
private fun initBanner(){
    RetrofitClientProxy.getInstance().reqAdv(ReqAdvBean("9"), object : WebDataSubscriber<RespAdv>() {
            override fun onSuccess(t: ResponseBean?, w: RespAdv?) {
                // A null or empty ad_list returns and leaves the banner as it was.
                val ad_list = w?.ad_list ?: return
                if(ad_list.isEmpty()) return
                val adsenser = ad_list[0].adsenser
                val listBannerdate = ArrayList<String>()

                if (adsenser.isNotEmpty()) {
                    banner.visibility = View.VISIBLE
                    for (adser in adsenser) {
                        listBannerdate.add(adser.android_big_thumb)
                    }
                    banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                    banner.setImageLoader(GlideImageLoader())
                    banner.setImages(listBannerdate)
                    banner.setBannerAnimation(Transformer.Default)
                    banner.isAutoPlay(true)
                    // 5000 ms between slides.
                    banner.setDelayTime(5000)
                    banner.setIndicatorGravity(BannerConfig.RIGHT)


                    banner.setOnBannerListener { position ->

                        // links ending with "user_id=" get the customer id appended
                        if(adsenser[position].herf.endsWith("user_id=", true)){
                            activity?.let { host ->
                                H5WebActivity.startH5WebActivity(
                                    host,
                                    adsenser[position].herf+SpManager.getInstance().getUserPreferences().customerId
                                )
                            }
                        }else{
                            activity?.let { host ->
                                H5WebActivity.startH5WebActivity(
                                    host,
                                    adsenser[position].herf
                                )
                            }
                        }
                    }
                    // Called last, after every banner setting is in place.
                    banner.start()
                } else {
                    // An empty adsenser list hides the banner.
                    banner.visibility = View.GONE

                }

            }

            // A failed request shows the error text and leaves the banner as it was.
            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                toastShort(e?.errorMessage)
            }
        })
}
    /**
     * MAIN thread mode runs this on the UI thread whatever thread posted the event; a false
     * refresh flag does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(bean: RefreshDataEventBean) {
        if (bean.refresh) userInfo()
    }

    /**
     * The message icon is re-evaluated each time the fragment resumes, not only on first load.
     */
    override fun onResume() {
        super.onResume()

        checkMsg()
    }

    /**
     * isFirstLoad is set true just before the check, so the block runs whenever the fragment
     * isVisible at this call. It clears the stored money-change flag, reloads user info, messages
     * and banner, and shows the unpaid-order popup when the stored orderList flag is true.
     */
    override fun lazyLoad() {
        if (SpManager.getInstance().getUserPreferences().isMoneyChange()){
            isFirstLoad = true
        }
        isFirstLoad = true
        isFirstLoad.takeIf { isVisible && isFirstLoad }?.let {
            isFirstLoad = false
            // Blocks pull-to-refresh during the load; the stopRefreshing call in userInfo's
            // callbacks enables it again.
            swipeLayout.isEnabled=false
            SpManager.getInstance().getUserPreferences().setMoneyChange(false)
            userInfo()
            checkMsg()
            initBanner()
            val orderList = SpManager.getInstance().getUserPreferences().orderList
            if (orderList){
                NotPayPopUtil.showOrderPop(activity as Activity)
            }
        }

    }

    /**
     * Asks for messages with status "1" and empty page and length; a total above 0 shows the
     * red-dot icon, and 0 shows the plain one.
     */
    private fun checkMsg() {

        RetrofitClientProxy.getInstance()
            .reqMsgList(ReqMsgListBean(page = "", length = "", status = "1"), object : WebDataSubscriber<MsgListBean>() {
                override fun onSuccess(t: ResponseBean?, w: MsgListBean?) {
                    val total = w?.total ?: throw NullPointerException()
                    if (total > 0) {
                        messagePrompt.setImageResource(R.mipmap.my_message_red_dot)
                    } else {
                        messagePrompt.setImageResource(R.mipmap.my_message)
                    }
                }

                // A failed request leaves the current icon unchanged.
                override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                }
            })
    }

    /**
     * Runs HeaderImgRunnable on a new thread for every call, so one thread starts per successful
     * userInfo.
     */
    private fun setHeaderImg(iv: ImageView) {

        Thread(HeaderImgRunnable(iv)) .start()
    }

    /**
     * Requests the profile for the stored customerId. On success it first ends the refresh state,
     * then saves the response through UserInfoHelper, updates the views and preferences, and
     * finally caches the bank fields read by checkRealName.
     */
    private fun userInfo() {

        RetrofitClientProxy.getInstance()
            .reqUserInfo(ReqUserIdBean(SpManager.getInstance().getUserPreferences().customerId), object : WebDataSubscriber<RespUserInfoBean>() {
                override fun onSuccess(t: ResponseBean?, w: RespUserInfoBean?) {

                    stopRefreshing()
                    UserInfoHelper.saveUserInfo(w)

                    // A null or empty nickname shows a placeholder and leaves the stored nickname
                    // untouched.
                    if (TextUtils.isEmpty(w?.nikeName)) {
                        userNameTv.text = "未设置"
                    } else {
                        userNameTv.text = w?.nikeName

                        SpManager.getInstance().getUserPreferences().setNickName(w?.nikeName)
                    }

                    // The phone number comes from preferences, not from this response, and is
                    // shown through Util.hintPhone.
                    lastLoginTimeTv.text = Util.hintPhone(SpManager.getInstance().getUserPreferences().phoneNum)

                    SpManager.getInstance().getUserPreferences().setTotalAmount(w?.usable_bal)
                    SpManager.getInstance().getUserPreferences().setBankCardNo(w?.bankCardno)
                    w?.rechargeAmt?.let {
                        moneyStr= it
                    }
                    rechargeStr=Util.formatFen2Yuan(w?.rechargeAmt)+" 元"
                    giftAmtStr="¥"+ Util.formatFen2Yuan(w?.totalGiftAmt)+" 元"
                    setHeaderImg(userImgIv)
                    tv_amount.text="¥"+moneyStr
                    // certStatus "1" or "3" clears the stored card number and card views and shows
                    // the flag that opens AddBankCardActivity; any other value, null included,
                    // hides the flag.
                    if (w?.certStatus =="1"||w?.certStatus =="3"){
                        SpManager.getInstance().getUserPreferences().setUserCardNo("")
                        tvRealNameFlag.visibility=View.VISIBLE
                        tv_card_id.text=""
                        tvDay.text = ""
                    }else {
                        tvRealNameFlag.visibility=View.GONE
                        // A null or empty card_list or user_card_list skips the card display.
                        if (w?.card_list?.user_card_list?.isNotEmpty() == true){
                                // Only the first card is used; for example month "5" and day "12"
                                // show "日期\n5/12" in tvDay.
                                SpManager.getInstance().getUserPreferences().setUserCardNo(w?.card_list?.user_card_list?.get(0)?.user_accno ?: "")
                                tv_card_id.text= Util.formatBankCardNum(w?.card_list?.user_card_list?.get(0)?.user_accno).trim()
                                tvDay.text = "日期\n"+w?.card_list?.user_card_list?.get(0)?.month+"/"+w?.card_list?.user_card_list?.get(0)?.day
                        }
                    }
                    respUserInfoBean=w
                    // A null field (no linked bank card) reads as "".
                    bankLogo= w?.bankLogo.orEmpty()
                    totalAmount= w?.totalAmt.orEmpty()
                    bankName= w?.bankName.orEmpty()
                    bankNo= w?.bankCardno.orEmpty()
                }

                override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                    stopRefreshing()
                }
            })
    }
    /**
     * Posts to the main looper so callbacks from any thread can call it; the null checks cover a
     * synthetic view that is gone after the view is destroyed. It re-enables the layout that
     * onRefresh and lazyLoad disabled.
     */
    fun  stopRefreshing(){
        Handler(Looper.getMainLooper()).post(Runnable {
            if( swipeLayout!=null){
                swipeLayout.isEnabled=true
                if( swipeLayout!=null &&  swipeLayout.isRefreshing) {
                   swipeLayout?.isRefreshing=false
                }
            }
        })

    }
    /**
     * The grid click position is the index into data, so reordering the list requires reordering
     * the when branches to match.
     */
    private fun initGridView() {


        // Hex colour literals with ff alpha exceed Int range and are Long in Kotlin, hence
        // .toInt() to pass an ARGB Int.
        val data = listOf(
            GridBean("邀请有礼", R.mipmap.members_the_invitation_icon, 0xff4bb1d7.toInt()),
            GridBean("充值有礼", R.mipmap.members_top_up_icon, 0xfff4a52f.toInt()),
            GridBean("联系客服", R.mipmap.members_customer_service_icon, 0xffa982f7.toInt()),
            GridBean("电子账户", R.mipmap.members_account_icon, 0xff57b94a.toInt()),
            GridBean("账单", R.mipmap.members_bill_icon, 0xff57b94a.toInt()),

            GridBean("加油卡", R.mipmap.members_card_icon, 0xff57b94a.toInt())
        )
        recyclerView.run {
            layoutManager = GridLayoutManager(activity, SPAN_COUNT)
            adapter = object : BaseQuickAdapter<GridBean, BaseViewHolder>(R.layout.fragment_main_rc_header_gridview_item2, data) {
                override fun convert(helper: BaseViewHolder?, item: GridBean?) {
                    helper?.setText(R.id.gridTextView, item?.title)
                    item?.let { helper?.setImageResource(R.id.gridImageView, it.resId) }
                    // redDot decides whether the cell's red-dot view is visible.
                    if (item?.redDot ?: throw NullPointerException()) {
                        helper?.getView<View>(com.ubfs.oil.station.R.id.redDotIv)?.visibility = View.VISIBLE
                    } else {
                        helper?.getView<View>(com.ubfs.oil.station.R.id.redDotIv)?.visibility = View.GONE
                    }


                }

                // Each cell's root view is resized by setItemLayoutParams before it is bound.
                override fun getItemView(layoutResId: Int, parent: ViewGroup): View {
                    var v = mLayoutInflater.inflate(layoutResId, parent, false)
                    setItemLayoutParams(v)
                    return v
                }
            }.apply {
                // The grid is a fixed list, so load-more is turned off.
                setEnableLoadMore(false)
                setOnItemClickListener { _, _, position ->
                    when (position) {
                        0 -> { //邀请有礼
                            ShareWebActivity.startShareWebActivity(
                                activity!!,
                                "https://oil-app.example/app/invite/lottery?user_id=" + SpManager.getInstance().getUserPreferences().getCustomerId()
                            )
                        }
                        1 -> { //充值中心
                            RechargeFragmentActivity.startRechargeFragmentActivity(activity!!)
                        }
                        2 -> { //联系客服
                            showPayPop()
                        }
                        3 -> {  //账户
                            checkRealName()
                        }
                        4 -> { //账单
                            val intent = Intent(activity, BillListActivity::class.java)
                            intent.putExtra("OilCrop", "")
                            intent.putExtra("AccType", "")
                            startActivity(intent)
                        }
                        5 -> {
                            RechargeFragmentActivity.startRechargeOilCard(activity!!)
                        }
                    }
                }
            }
        }
    }

    /**
     * When the stored isBlackList flag is true, a dialog offers AddBankCardActivity and "跳过" only
     * closes it. Otherwise IIAccountActivity opens with the cached bankName, bankNo and bankLogo,
     * which are "" before the first successful userInfo.
     */
    fun checkRealName(){
        if( SpManager.getInstance().getUserPreferences().isBlackList ){
            DialogHelper(activity)
                .alert("温馨提示", "为了更好的为你提供相关服务 请添加银行卡！",
                    "去添加", { di, i ->
                        di.dismiss()
                        startActivity(AddBankCardActivity::class.java) }, "跳过"
                ) { _, _ -> }
        }else{
            val intent = Intent(activity, IIAccountActivity::class.java)
            intent.putExtra("bankName",bankName)
            intent.putExtra("bankId",bankNo)
            intent.putExtra("bankLogo",bankLogo)
            startActivity(intent)
        }
    }

    private val SPAN_COUNT = 3
    /**
     * Returns 0 when detached, because DisplayMetrics starts with widthPixels 0 and the null-safe
     * calls skip getMetrics.
     */
    private fun displayWidth(): Int {
        val windowManager = activity?.windowManager
        val outMetrics = DisplayMetrics()
        windowManager?.defaultDisplay?.getMetrics(outMetrics)
        return outMetrics.widthPixels
    }

    /**
     * 设置当前item layoutParams
     */
    private fun setItemLayoutParams(rootLayout: View?) {
        val rootWidth = displayWidth()
        // For a 1080 px wide screen: (1080 - 0 * 2) / 3 = 360 px per cell; a width of 0 gives 0,
        // which falls back to WRAP_CONTENT.
        var imgItemWidth = (rootWidth - DIVIDER_HEIGHT * (SPAN_COUNT - 1)) / SPAN_COUNT
        if (imgItemWidth <= 0) imgItemWidth = ViewGroup.LayoutParams.WRAP_CONTENT
        val itemParams =
            ViewGroup.LayoutParams(imgItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Views that are not a ViewGroup keep their own layout params.
        if (rootLayout is ViewGroup)
            rootLayout.layoutParams = itemParams
    }

    /**
     * Shows the customer-service popup centred on the activity window and dims that window while
     * the popup is open.
     */
    fun showPayPop() {
        dismissPopupWindow()
        val view = LayoutInflater.from(activity).inflate(R.layout.service_pop, null, false)
        val add = view.findViewById<TextView>(R.id.tvCall)
        add.setOnClickListener {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call
            // itself.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"))
          startActivity(intent)
        }

        popupWindow = PopupWindow(view)
        popupWindow?.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        popupWindow?.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        // Transparent background; together with setFocusable(true) the popup takes key input such
        // as back.
        popupWindow?.setBackgroundDrawable(ColorDrawable(0))
        popupWindow?.setOutsideTouchable(false)
        popupWindow?.setTouchable(true)
        popupWindow?.setFocusable(true)

        val lp = activity!!.window.attributes

        // Sets the host window to 40% opacity while the popup shows; the dismiss listener sets it
        // back to 1.0.
        lp.alpha = 0.4f
        activity!!.window.attributes = lp

        popupWindow?.showAtLocation(
            activity!!.window.decorView, Gravity.CENTER, 0, 0
        )
        popupWindow?.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)
        popupWindow?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        popupWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener{
            override fun onDismiss() {
                val lp = activity!!.window.attributes
                lp.alpha = 1.0f
                activity!!.window.attributes = lp
            }

        })
    }

    private fun dismissPopupWindow() {
        popupWindow?.dismiss()
    }

    /**
     * Unregistering makes EventBus drop its reference to this fragment, balancing the register
     * call in onViewCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

}
