/*
 * Runs the home screen: a header with a four-shortcut grid and a banner, a two-column grid of ad
 * images fed from ad data, today's fuel prices, the weather, and popups for app updates, unpaid
 * orders and a full-screen ad. onViewCreated inflates the header, footer and empty views, wires
 * the adapters and then fires the banner, unpaid-order, unread-message and update requests.
 * Location callbacks reach the fragment through a listener registered in onResume and removed in
 * onPause, and the public methods receive a location, city code or ad group from outside.
 * isPrepared and isFirstLoad decide what lazyLoad does, and the stored orderList flag carries the
 * unpaid-order answer from queryNotPayOrder to lazyLoad.
 */
package com.zendeto.app.oil.home

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.LatLonPoint
import com.zendeto.app.oil.GlideRequestOptions
import com.zendeto.app.oil.OilApplication
import com.zendeto.app.oil.R
import com.zendeto.app.oil.account.MyAccountActivity
import com.zendeto.app.oil.data.local.BannerBean
import com.zendeto.app.oil.data.rec.ADList
import com.zendeto.app.oil.data.rec.MsgListBean
import com.zendeto.app.oil.data.rec.NavigationBean
import com.zendeto.app.oil.data.rec.OilStationList
import com.zendeto.app.oil.data.rec.RecUpdateBean
import com.zendeto.app.oil.data.rec.RespAdv
import com.zendeto.app.oil.data.rec.RespInvitationAward
import com.zendeto.app.oil.data.rec.RespNotPayOrderBean
import com.zendeto.app.oil.data.rec.RespTodayOilPriceBean
import com.zendeto.app.oil.data.rec.RespUserInfoBean
import com.zendeto.app.oil.data.rec.RespWeatherBean
import com.zendeto.app.oil.data.rec.TodayOilPriceBean
import com.zendeto.app.oil.data.req.ReqAdvBean
import com.zendeto.app.oil.data.req.ReqMsgListBean
import com.zendeto.app.oil.data.req.ReqNavigationListBean
import com.zendeto.app.oil.data.req.ReqOrderStateBean
import com.zendeto.app.oil.data.req.ReqTodayOilPriceBean
import com.zendeto.app.oil.data.req.ReqUpdateBean
import com.zendeto.app.oil.data.req.ReqWeatherBean
import com.zendeto.app.oil.data.req.UserIdBean
import com.zendeto.app.oil.download.AppUpDataUtil
import com.zendeto.app.oil.message.MessageListActivity
import com.zendeto.app.oil.navigation.NavigationActivity
import com.zendeto.app.oil.pay.QrCodePayActivity
import com.zendeto.app.oil.pay.ScanPayActivity
import com.zendeto.app.oil.pay.nosense.NoSensePayCheckActivity
import com.zendeto.app.oil.personal.bank.BankCarListActivity
import com.zendeto.app.oil.recharge.RechargeFragmentActivity
import com.zendeto.app.oil.view.GridSpacingItemDecoration
import com.zendeto.app.oil.view.MyTextView
import com.zendeto.framework.app.base.BaseFragment
import com.zendeto.framework.app.base.H5WebActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.content.FwContext
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.NotPayPopUtil
import com.zendeto.framework.app.util.PermissionUtils
import com.zendeto.framework.app.util.StatusBarUtil
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.library.banner.BannerLayout
import com.youth.banner.Banner

import org.slf4j.LoggerFactory

class HomeFragment : BaseFragment() {
    val logger = LoggerFactory.getLogger(HomeFragment::class.java)

    var oilStationListBean: ArrayList<OilStationList> = ArrayList()//油站数据
    /**
     * Holds the app-update popup that showPop builds. showPop replaces it on each call, and the
     * close and update buttons dismiss it.
     */
    var orderPopupWindow: PopupWindow? = null
    private var totalAmount = ""
    private var bankLogo = ""

    lateinit var headLayout: View
    lateinit var footerView: View
    lateinit var emptyView: View
    private var isEmpty: Boolean = false
    /**
     * At most one ad dialog is kept here. dialogAd cancels the old one before building a new one
     * and skips the request result while one is showing.
     */
    private var adDialog: AdDialog? = null
    private var bannerLayout: BannerLayout? = null
    private var bannerAdapter: BaseQuickAdapter<BannerBean, BaseViewHolder>? = null//广告
    var banner: Banner? = null

    var popupWindow: PopupWindow? = null
    /**
     * Set once in onCreateView from the screen width and kept for later sizing of the banner card.
     */
    var bannerCardViewWith: Int? = null//广告
    private var respUserInfoBean: RespUserInfoBean? = null
    var mapLocation: AMapLocation? = null
    var lp: LatLonPoint? = null

    var centerAdvUrl = ""


    private val GPS_REQUEST_CODE = 1024

    private var fontIconTypeface: Typeface? = null


    /**
     * Bound to this fragment when the fragment is created. onResume registers it with
     * LocationHelper and onPause removes it, so location results only arrive between those two
     * calls.
     */
    private var locationListener: AMapLocationListener = HomeLocationListener(this)

    var dist = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Screen width less twice the value Util.dip2px returns for 13. For example, with a width
        // of 1080 and a value of 39, this gives 1080 - 78 = 1002.
        bannerCardViewWith = displayWidth() - 2 * Util.dip2px(activity!!, 13f)


        // Scales the previous result down by 1.2 and truncates it, so 1002 becomes 835.
        bannerCardViewWith = (bannerCardViewWith!! / 1.2).toInt()

        return inflater.inflate(R.layout.fragment_main_layout, null)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only looks up the top bar while the fragment is attached to an activity.
        // StatusBarUtil.setPaddingSmart is then called with both the activity and the bar, and it
        // is skipped when either is null.
        var rlTop = activity?.let { requireView().findViewById<RelativeLayout>(R.id.rl_top) }
        rlTop?.let { topBar -> activity?.let { StatusBarUtil.setPaddingSmart(it, topBar) } }

        // lazyLoad runs its first-load branch only after this flag is set, so it has to be set
        // before anything that can trigger lazyLoad.
        isPrepared = true
        // These three lateinit views must be inflated before initHeadLayout, initListData and
        // initEvent run. Those methods read them, and an uninitialised lateinit throws.
        headLayout = layoutInflater.inflate(R.layout.fragment_main_header_layout, null)
        footerView = layoutInflater.inflate(R.layout.fragment_main_recycler_footer_layout, null)
        emptyView = layoutInflater.inflate(R.layout.empty_gas_list, null)

        var messageCenterLayout = requireView().findViewById<LinearLayout>(R.id.messageCenterLayout)
        messageCenterLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent(activity, MessageListActivity::class.java)
                intent.putExtra("data", 1)
                startActivity(intent)
            }
        })


        banner = headLayout.findViewById<Banner>(com.ubfs.oil.station.R.id.banner)


        // The order matters. The header grid is set up before initListData attaches headLayout to
        // the list adapter, and initEvent sets click listeners on views inside that same header.
        initHeadLayout(headLayout)
        initListData(headLayout)

        updateBannerImage()
        initEvent()


        // These requests run in parallel and fill in independent parts of the screen. None of them
        // waits for another.
        queryNotPayOrder()
        checkMsg()
        //检查APP更新
        checkAppUpdate()

    }

    private fun checkAppUpdate() {
        // The server's update record carries a numeric id, which is compared against the installed
        // versionCode.
        RetrofitClientProxy.getInstance().requestAppUpdate(ReqUpdateBean(), object : WebDataSubscriber<RecUpdateBean>() {

            override fun onSuccess(t: ResponseBean, repUpdateBean: RecUpdateBean) {
                try {
                    // A non-numeric or null id makes parseInt throw, and the catch below returns
                    // quietly, so no popup is shown.
                    var id = Integer.parseInt(repUpdateBean.id)
                    // The popup only appears when the server id is strictly newer. With
                    // versionCode 12, an id of "12" returns here and an id of "13" falls through
                    // to showPop.
                    if (FwContext.getInstance().versionCode >= id) {
                        return
                    }
                } catch (e: Exception) {
                    return
                }

                //弹出pop
                showPop(repUpdateBean.remark, repUpdateBean.file_path, repUpdateBean.update_mode)

            }

            override fun onError(e: ExceptionHandle.ResponseThrowable) {
                toastShort(e.errorMessage)

            }
        })


    }


    /**
     * Builds and shows the update popup. remark fills the description text, filePath is the
     * fallback download link, and updateMode "2" makes the popup impossible to dismiss.
     */
    private fun showPop(remark: String?, filePath: String?, updateMode: String?) {

        // Closes any earlier popup before a new one replaces the reference. The earlier instance
        // could otherwise not be reached again.
        if (orderPopupWindow != null) {
            orderPopupWindow?.dismiss()
        }

        val popLayout = LayoutInflater.from(activity).inflate(R.layout.app_update_pop, null, false)


        val ivAKeyClose = popLayout.findViewById<ImageView>(R.id.ivAKeyClose)
        ivAKeyClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                orderPopupWindow?.dismiss()
            }
        })

        val tvUpDate = popLayout.findViewById<TextView>(R.id.tvUpDataDes)
        tvUpDate.setText(remark)

        val btnUp = popLayout.findViewById<TextView>(R.id.add_car_button)

        btnUp.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                //                检查手机中是否有华为应用商店，有就跳转应用市场否则跳转浏览器
                if (AppUpDataUtil.isAvilible(activity, "com.huawei.appmarket")) {
                    // When AppUpDataUtil.isAvilible reports the store package, the app's details
                    // page is opened inside that store.
                    AppUpDataUtil.launchAppDetail(activity, "com.ubfs.oil.station", "com.huawei.appmarket")
                } else {
                    // Otherwise filePath is opened with ACTION_VIEW. A null filePath goes straight
                    // to Uri.parse here.
                    val uri = Uri.parse(filePath)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }
                orderPopupWindow?.dismiss()
            }
        })

        // In update mode "2" the close icon is hidden, outside touches are disabled further down,
        // and dismiss (which the back key calls) is ignored, so the popup stays up.
        if (updateMode == "2") {
            popLayout.findViewById<ImageView>(R.id.ivAKeyClose).visibility = View.GONE
        }




        // The dismiss override is what keeps mode "2" on screen. Every dismiss path, including the
        // buttons above, runs through it.
        orderPopupWindow = object : PopupWindow(popLayout) {
            override fun dismiss() {
                if (updateMode != "2") super.dismiss()
            }
        }
        orderPopupWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
        orderPopupWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        orderPopupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        orderPopupWindow?.isOutsideTouchable = false
        orderPopupWindow?.isTouchable = true
        orderPopupWindow?.isFocusable = true

        // Dims the whole activity window to 40% opacity while the popup is up. The dismiss
        // listener below puts it back to full opacity.
        val lp = activity!!.window.attributes
        lp.alpha = 0.4f
        activity!!.window.attributes = lp

        if (orderPopupWindow != null)
            orderPopupWindow!!.showAtLocation(activity!!.window.decorView, Gravity.CENTER, 0, 0)
        orderPopupWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        orderPopupWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        // Restores the window alpha. This only runs when super.dismiss actually runs, so it never
        // fires in mode "2".
        orderPopupWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                val lp = activity!!.window.attributes
                lp.alpha = 1.0f
                activity!!.window.attributes = lp
            }
        })


    }

    /**
     * Asks for messages with status "1". It runs from onViewCreated and again on every onResume,
     * so the red dot refreshes when the user comes back from the message list.
     */
    private fun checkMsg() {
        RetrofitClientProxy.getInstance().reqMsgList(ReqMsgListBean(page = "", length = "", status = "1"), object : WebDataSubscriber<MsgListBean>() {
            override fun onSuccess(t: ResponseBean?, w: MsgListBean?) {
                // Any positive total shows the red-dot icon, and a total of zero shows the plain
                // icon.
                if (w?.total!! > 0) {
                    requireView().findViewById<ImageView>(R.id.messagePrompt).setImageResource(R.mipmap.home_message_red_dot)
                } else {
                    requireView().findViewById<ImageView>(R.id.messagePrompt).setImageResource(R.mipmap.home_message)
                }
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
            }

        })
    }


    /**
     * 查询是否有未完成订单
     */
    private fun queryNotPayOrder() {
        // Asks the server whether the user has unfinished orders. The answer is kept in user
        // preferences so lazyLoad can show the popup again later without another request.
        RetrofitClientProxy.getInstance().reqQueryNotPayOrder(UserIdBean(), object : WebDataSubscriber<RespNotPayOrderBean>() {
            override fun onSuccess(t: ResponseBean?, w: RespNotPayOrderBean?) {
                // A null response, a null list_order and an empty list all count as no unpaid
                // order.
                val hasNotPayOrder = w?.list_order?.isNotEmpty() == true
                if (hasNotPayOrder) {
                    SpManager.getInstance().userPreferences.orderList = true
                    // The preference is written before the popup is shown, so the flag is already
                    // set when lazyLoad reads it.
                    NotPayPopUtil.showOrderPop(activity!!)
                } else {
                    SpManager.getInstance().userPreferences.orderList = false
                }
            }
            override fun onError(e: ExceptionHandle.ResponseThrowable?) {}
        })
    }
    /**
     * 首页按钮点击事件
     */
    private fun initEvent() {
        // Each header shortcut opens a fixed activity through BaseFragment's startActivity(Class)
        // overload.
        headLayout.findViewById<RelativeLayout>(R.id.rl_home_pay).setOnClickListener {
            startActivity(NoSensePayCheckActivity::class.java)
        }
        headLayout.findViewById<RelativeLayout>(R.id.rl_home_account).setOnClickListener {
            startActivity(BankCarListActivity::class.java)
        }
        headLayout.findViewById<ImageView>(R.id.ivMoreOil).setOnClickListener {
            startActivity(NavigationActivity::class.java)
        }
    }


    private fun initHeadLayout(headLayout: View?) {
        initGridView(headLayout)
    }


    private fun initListData(headLayout: View?) {
        // The item list starts empty and is filled by replaceGasListData. Each item only shows its
        // image, loaded by Glide with the shared homeBottomOpt options.
        val adapterItem3 = object : BaseQuickAdapter<NavigationBean, BaseViewHolder>(R.layout.fragment_main_rc_nearby_item3, ArrayList()) {
            override fun convert(helper: BaseViewHolder?, item: NavigationBean?) {
                helper?.let {
                    val ivHomeActivityPic = it.getView<ImageView>(R.id.ivHomeActivityPic)
                    if (ivHomeActivityPic != null && activity != null) {
                        // Glide is only given a live activity. A detached fragment skips loading
                        // the image for that row.
                        Glide.with(activity!!).load(item?.url)
                                .apply(GlideRequestOptions.homeBottomOpt)
                                .into(ivHomeActivityPic)
                    }
                }
            }
        }
        adapterItem3.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val advList = adapter.getItem(position) as NavigationBean
                activity?.let {

                    // Links ending in "user_id=", in any letter case, get the stored customer id
                    // appended. For example, "...?user_id=" plus "123" becomes "...?user_id=123".
                    // Other links open unchanged.
                    if (advList.herf!!.endsWith("user_id=", true)) {
                        H5WebActivity.startH5WebActivity(activity!!, advList.herf + SpManager.getInstance().userPreferences.customerId)
                    } else
                        H5WebActivity.startH5WebActivity(activity!!, advList.herf)
                }
            }
        })

        // Pull-to-refresh re-runs the location start, the invitation-award query, the banner
        // request and the unpaid-order check. It does not re-run the message or app-update checks.
        val swipeRefresh = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
        swipeRefresh.setOnRefreshListener {
            // Location is only started when PermissionUtils.verifyWifiPermissions returns true.
            // Otherwise this refresh skips location entirely.
            if (PermissionUtils.verifyWifiPermissions(activity)) {
                LocationHelper.startLocation(OilApplication.getInstance()!!)
            }
            //调用邀请有奖接口

            reqInvitationAward()

            updateBannerImage()
            queryNotPayOrder()


        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeColors(Color.parseColor("#EE4035"))
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isEnabled = true
        // The header with the grid and banner becomes the first row of this list, so it scrolls
        // together with the ad items.
        adapterItem3.setHeaderView(headLayout!!)
        // With this set, BaseQuickAdapter keeps the header visible when the empty view is shown.
        adapterItem3.setHeaderAndEmpty(true)

        adapterItem3.setFooterView(footerView)

        // Two columns are used for the ad images. Header and footer rows come from
        // BaseQuickAdapter.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(activity, 2)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapterItem3

        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(GridSpacingItemDecoration(3, 20, false))
    }


    /**
     * Loads fuel prices for a city code and writes them into a single scrolling text line.
     */
    fun initNoticeList(adCode: String) {
        RetrofitClientProxy.getInstance().reqTodayOilPrice(ReqTodayOilPriceBean(city_code = adCode), object : WebDataSubscriber<RespTodayOilPriceBean>() {
            override fun onSuccess(t: ResponseBean?, w: RespTodayOilPriceBean?) {
                if (w != null && w.oil_price_list != null) {
                    // The price bar is made visible when the list has entries. This method never
                    // hides it.
                    if (w.oil_price_list!!.isNotEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.ll_action).visibility = View.VISIBLE

                    }
                    val list = ArrayList<TodayOilPriceBean>()

                    val stringBuilder = StringBuilder()
                    // Each entry becomes "name/price元，". For example, entries A/1.0 and B/2.0
                    // build "A/1.0元，B/2.0元，", which becomes "A/1.0元，B/2.0元" once the last
                    // character is removed below.
                    for (oil in w.oil_price_list!!){
                        stringBuilder.append("${oil.oil}/${oil.price}元，")
                    }

                    // drop the trailing separator
                    if (stringBuilder.isNotEmpty()) {
                        requireView().findViewById<MyTextView>(R.id.tvOilPrice).text = stringBuilder.substring(0, stringBuilder.length - 1)
                    }

                }
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                toastShort(e?.errorMessage)
            }
        })

    }

    private fun updateBannerImage() {
        // Requests the ad types listed in the string in one call. BannerImageSubscriber receives
        // the fragment and handles the result.
        RetrofitClientProxy.getInstance().reqAdv(ReqAdvBean("2,6,7"), BannerImageSubscriber(this))
    }


    override fun onResume() {
        // The listener is registered before super.onResume, so location callbacks can arrive as
        // soon as the fragment resumes.
        LocationHelper.setAMapLocationListener(locationListener)
        super.onResume()
        checkMsg()
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
        // If no location has been recorded by the time the fragment pauses, the next lazyLoad runs
        // the first-load path again and retries location and the ad dialog.
        if (mapLocation == null) {
            isFirstLoad = true
        }
        // Unregistering here pairs with the registration in onResume, so a paused fragment stops
        // receiving location updates.
        LocationHelper.reAMapLocationListener(locationListener)
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    private val SPAN_COUNT = 4

    /**
     * 查询邀请有奖信息
     */
    private fun reqInvitationAward(){

        // On success, every entry in listScope is handed to a new InvitationAwardHelper bound to
        // the current activity. A null response, a null list or a missing activity does nothing.
        RetrofitClientProxy.getInstance().reqInvitationAward(UserIdBean(), object : WebDataSubscriber<RespInvitationAward>(){
            override fun onSuccess(t: ResponseBean?, w: RespInvitationAward?) {
                if (w!=null && w.listScope!=null ){


                    activity?.let {
                       InvitationAwardHelper(it).addListAll(w.listScope!!)
                    }


                }
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {

            }
        })

    }


    /**
     * Fetches the weather for a city code and shows it as the description followed by the
     * temperature and ℃.
     */
    fun getWeather(adCode : String){
        RetrofitClientProxy.getInstance().reqWeatherData(ReqWeatherBean(city_code = adCode), object : WebDataSubscriber<RespWeatherBean>(){
            override fun onSuccess(t: ResponseBean?, w: RespWeatherBean?) {
                if (w!=null){
                    // Both values are inserted as they are, so a null field shows as the text
                    // "null".
                    requireView().findViewById<TextView>(R.id.weatherTv).text = "${w.weather}${w.temperature}℃"

                }
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                toastShort(e?.errorMessage)

            }
        })

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            GPS_REQUEST_CODE -> {
            }
            else -> {
            }
        }
    }


    override fun lazyLoad() {
        super.lazyLoad()
        // On a later or invisible load, this path only shows the unpaid-order popup again from the
        // saved flag. It does not repeat location or the ad dialog.
        if (!isVisible || !isFirstLoad) {
            //是否显示未完成？
            if (SpManager.getInstance().userPreferences.orderList) {
                Log.e("xxx", "showPop")
                NotPayPopUtil.showOrderPop(activity!!)
            }
            return
        }
        // The full first-load branch needs all three conditions. isPrepared comes from
        // onViewCreated, and isFirstLoad is set back to true by onPause when no location has
        // arrived.
        if (isPrepared && isVisible && isFirstLoad) {

            // The flag is cleared first, so another lazyLoad that arrives before the requests
            // below finish takes the short path.
            isFirstLoad = false
            if (PermissionUtils.verifyWifiPermissions(activity)) {
                LocationHelper.startLocation(OilApplication.getInstance()!!)
            }
            // The full-screen ad is only requested on a first load, not on pull-to-refresh.
            dialogAd()

            //是否显示未完成？
            if (SpManager.getInstance().userPreferences.orderList) {
                Log.e("xxx", "showPop")
                NotPayPopUtil.showOrderPop(activity!!)
            }
        }
    }

    private fun dialogAd() {
        // Requests ads of type "4" and shows the first entry of the first group in an AdDialog.
        RetrofitClientProxy.getInstance().reqAdv(ReqAdvBean(ad_type_id = "4"), object : WebDataSubscriber<RespAdv>() {
            override fun onSuccess(t: ResponseBean?, w: RespAdv?) {
                // Only the first ad group and its first entry are used; a missing ad_list is empty.
                if (w?.ad_list.isNullOrEmpty()) {
                    return

                }

                // An empty adsenser list in the first group means no dialog is shown.
                val adsenser = w?.ad_list!!.get(0).adsenser
                if (adsenser.isNotEmpty()) {
                    // A dialog that is already showing is left alone, and this response is
                    // dropped.
                    if (adDialog != null && adDialog!!.isShowing) {
                        return
                    }
                    // A dialog that exists but is not showing is cancelled and replaced by a new
                    // one.
                    if (adDialog != null) {
                        adDialog!!.cancel()
                    }
                    adDialog = AdDialog(activity!!)
                    adDialog?.show()
                    adDialog?.setLinkUri(adsenser.get(0).herf)
                    adDialog?.setAdImageViewSrc(adsenser.get(0).android_big_thumb)
                }
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                toastShort(e?.errorMessage)
            }
        })
    }

    private fun initGridView(headLayout: View?) {
        // The list order decides which item gets which position. The click handler below maps
        // positions 0 to 3 back to activities, so reordering this list means reordering the when
        // branches too.
        val gridList = listOf(
                GridBean(label = "付款码", imageRId = R.mipmap.pay_qr_code, iconBgColor = -0xcccccd),
                GridBean(label = "油卡充值", imageRId = R.mipmap.oil_card_recharge, iconBgColor = -0xcccccd),
                GridBean(label = "无感支付", imageRId = R.mipmap.no_sense_pay_iv, iconBgColor = -0xcccccd),
                GridBean(label = "我的账户", imageRId = R.mipmap.oil_pay_account, iconBgColor = -0xcccccd))

        headLayout?.findViewById<RecyclerView>(com.ubfs.oil.station.R.id.gridRecyclerView)?.layoutManager = GridLayoutManager(activity, SPAN_COUNT)
        val adapter = GridPullRefreshAdapter(gridList.toMutableList(), R.layout.fragment_main_rc_header_gridview_item, gridList)
        adapter.setEnableLoadMore(false)
        // A position outside 0 to 3 matches no branch and does nothing.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            when (position) {
                0 -> startActivity(QrCodePayActivity::class.java)//QrCodePayActivity
                1 -> {
                    RechargeFragmentActivity.startRechargeFragmentActivity(activity!!)
                }
                2 -> startActivity(NoSensePayCheckActivity::class.java)
                3 -> startActivity(MyAccountActivity::class.java)
            }
        }
        headLayout?.findViewById<RecyclerView>(com.ubfs.oil.station.R.id.gridRecyclerView)?.adapter = adapter
    }

    private fun setItemLayoutParams(rootLayout: View?) {
        // The screen width is split evenly across SPAN_COUNT columns after subtracting the
        // dividers. With a width of 1080, 4 columns and a divider of 0, each item is 270 wide.
        var itemW = (displayWidth() - DIVIDER_HEIGHT * (SPAN_COUNT - 1)) / SPAN_COUNT
        // displayWidth returns 0 when there is no activity. The width then falls back to
        // WRAP_CONTENT instead of a zero or negative size.
        if (itemW <= 0) {
            itemW = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        val llItemGp = ViewGroup.LayoutParams(itemW, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (rootLayout != null && rootLayout is ViewGroup) {
            rootLayout.layoutParams = llItemGp
        }
    }

    /**
     * Divider width used in the column maths above. At 0, the columns share the full screen width.
     */
    private val DIVIDER_HEIGHT: Int = 0

    /**
     * 获取手机屏幕宽度
     */
    private fun displayWidth(): Int {
        // With no activity the metrics stay unfilled, and a new DisplayMetrics reports a width of
        // 0.
        val wm = activity?.windowManager
        val dm = DisplayMetrics()
        wm?.defaultDisplay?.getMetrics(dm)
        return dm.widthPixels
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the first grant result is checked for each request code. An empty result array
        // counts as a denial and shows the matching message.
        if (requestCode == 1111) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(ScanPayActivity::class.java)
            } else {
                toastShort("相机权限被关闭，无法启用扫一扫")
            }
        } else if (requestCode == 87) {
            // Request codes 87 and 86 both start location when granted. They differ only in the
            // denial message.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LocationHelper.startLocation(OilApplication.getInstance()!!)
            } else {
                toastShort("定位权限关闭，无法定位")
            }
        } else if (requestCode == 86) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LocationHelper.startLocation(OilApplication.getInstance()!!)
            } else {
                toastShort("GPS定位权限关闭，无法定位")
            }
        }
        // The base class is called after this handling, so its own processing sees the same
        // results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    /**
     * Takes a location, shows the refresh spinner and requests the station list near it.
     * DoQueryGasSubscriber receives both the fragment and the location.
     */
    fun doQueryGAS(location: AMapLocation) {

        //增加list的一些控制刷新动画

        if (null != requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout) && !requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing) {

            // The spinner is only switched on when it is not already spinning, so a
            // pull-to-refresh that is in progress is not restarted.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = true
        }
        // Longitude is sent as Location_x and latitude as Location_y, both as decimal strings,
        // with an empty keyword.
        RetrofitClientProxy.getInstance().reqNavigationList(ReqNavigationListBean(
                Location_x = location.longitude.toString() + "",
                Location_y = location.latitude.toString() + "",
                KeyWord = "",
                area_code = location.adCode,
                Province = location.province,
                City = location.city,
                District = location.district
        ), DoQueryGasSubscriber(this, location))

    }


    /**
     * 查询订单列表，是否有未支付的订单
     */
    fun checkOrderState(custId: String, fullName: String, location: String, pic: String, distance: Double) {

        // Queries order state for a station id. The station details and distance travel to
        // CheckOrderStateSubscriber, which handles the result.
        RetrofitClientProxy.getInstance().reqQueryOrderState(ReqOrderStateBean(ent_id = custId), CheckOrderStateSubscriber(this, distance, custId, fullName, location, pic))
    }

    /**
     * Turns one ad group into at most two list items and replaces the list adapter's data. For
     * example, a group with three entries yields items from entries 0 and 1.
     */
    fun replaceGasListData(w: ADList) {
        var list = ArrayList<NavigationBean>()
        // An empty ad group clears the list. Otherwise the first two entries (or the only one)
        // become the grid items.
        if (w.adsenser.isEmpty()) {
            list.clear()
        } else {
            // Each item takes the entry's large thumbnail as its image URL and its herf as the
            // click link that initListData opens.
            list.add(NavigationBean(url = w.adsenser.get(0).android_big_thumb, herf = w.adsenser.get(0).herf))
            // A single-entry group produces one item, and entries after the second are ignored.
            if (w.adsenser.size > 1) list.add(NavigationBean(url = w.adsenser.get(1).android_big_thumb, herf = w.adsenser.get(1).herf))
        }
        (requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<NavigationBean, BaseViewHolder>).replaceData(list)
    }


}
