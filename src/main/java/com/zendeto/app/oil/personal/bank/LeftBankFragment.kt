/*
 * Shows a paged, pull-to-refresh list of supported banks, each row with a name and a logo, filled
 * from reqSupportBank. onViewCreated builds the adapter first, turns the spinner on, then creates
 * a PageLoadHelper and starts the first load through it. The helper's queryPage calls back into
 * this fragment's queryPage, which sends the request with the page number it is given. A
 * successful response stops the spinner and hands the total page count and the rows to the helper.
 * An error stops the spinner and shows a toast.
 */
package com.zendeto.app.oil.personal.bank

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.zendeto.app.oil.GlideRequestOptions
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.RespSupportBankList
import com.zendeto.app.oil.data.rec.SupportBankBean
import com.zendeto.app.oil.data.req.ReqSupportBankBean
import com.zendeto.app.oil.view.PageLoadHelper
import com.zendeto.framework.app.base.BasePageViewFragment
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LeftBankFragment : BasePageViewFragment() {
    private var page = ""
    private lateinit var bankAdapter: BaseQuickAdapter<SupportBankBean, BaseViewHolder>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bank_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This must run before initPageLoadHelper. The helper is built with bankAdapter,
        // and that property is lateinit until this call.
        initListData()
        // The spinner is turned on only if it is not already showing, so the user sees it while
        // the first request is pending.
        if (view.findViewById<SwipeRefreshLayout>(R.id.swipeLayout) != null) {
            if (!requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = true
            }
        }
        initPageLoadHelper()
        // The first load goes through the helper, the same path a swipe gesture takes below.
        pageLoadHelper.onRefresh()
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                pageLoadHelper.onRefresh()
            }
        })
    }

    private fun initListData() {
        // The adapter starts with an empty ArrayList. Rows appear only as pages arrive through the
        // helper, and convert binds each one.
        bankAdapter = object : BaseQuickAdapter<SupportBankBean, BaseViewHolder>(R.layout.support_bank_rc_item, ArrayList()) {
            override fun convert(helper: BaseViewHolder?, item: SupportBankBean?) {
                helper?.setText(R.id.bankNameTv, item?.name)
                // The logo is loaded only when the row has the image view and the fragment has an
                // activity, because Glide.with is given that activity.
                if (helper?.getView<ImageView>(R.id.bankLogoIv) != null && activity != null) {
                    // The image URL is a fixed host followed by the item's min_logo_url. A null
                    // item or URL is not filtered out before the request.
                    Glide.with(activity!!)
                            .load("https://oil-service.example/" + item?.min_logo_url)
                            .apply(GlideRequestOptions.banklogoOptions)
                            .into(helper.getView<ImageView>(R.id.bankLogoIv)!!)
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        // The fragment itself is registered as the load-more listener for this RecyclerView.
        bankAdapter.setOnLoadMoreListener(this, requireView().findViewById(R.id.recyclerView))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = bankAdapter
    }

    override fun queryPage(page: Int) {
        // Both callbacks below dismiss this dialog, so it closes after either a response or an
        // error.
        showNetworkDialog()
        // The page argument is passed through as the helper supplies it. This request differs from
        // RightBankFragment's only in its second argument, "1".
        RetrofitClientProxy.getInstance().reqSupportBank(ReqSupportBankBean(null, "1", page, "20", 1, null), object : WebDataSubscriber<RespSupportBankList>() {
            override fun onSuccess(t: ResponseBean?, w: RespSupportBankList?) {
                dismissNetworkDialog()
                // The view may already be gone when the response arrives
                val swipeLayout = this@LeftBankFragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
                if (swipeLayout != null) {
                    swipeLayout.isRefreshing = false
                }
                // The helper receives the total page count together with this page's list.
                pageLoadHelper.showInfo(w?.page_info?.total_page!!, w?.list)
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                val swipeLayout = this@LeftBankFragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
                if (swipeLayout != null) {
                    swipeLayout.isRefreshing = false
                }
                // On error, only a short toast with the message is shown, and the rows already in
                // the list stay as they were.
                toastShort(e?.errorMessage)
            }
        })
    }

    override fun initPageLoadHelper() {
        // Paging requests raised by the helper come back to this fragment's queryPage, so every
        // load ends in the same reqSupportBank call.
        pageLoadHelper = object : PageLoadHelper(requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout), bankAdapter) {
            override fun queryPage(page: Int) {
                this@LeftBankFragment.queryPage(page)
            }
        }
    }


}
