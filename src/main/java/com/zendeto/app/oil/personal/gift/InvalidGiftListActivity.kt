/*
 * Shows one unpaged list of the customer's cards or coupons, fetched in a single reqGiftList call,
 * and each row opens a detail screen. onCreate picks the row layout from the cardType extra, then
 * builds the adapter, then runs the query. The response replaces the adapter data, or the list is
 * swapped for an empty-page view when the returned list is empty.
 */
package com.zendeto.app.oil.personal.gift

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import com.zendeto.app.oil.GlideRequestOptions
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.GiftBean
import com.zendeto.app.oil.data.rec.RespGiftList
import com.zendeto.app.oil.data.req.ReqGiftList
import com.zendeto.app.oil.view.CircleImageView
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.activity_invalid_gift_list.*

/**
 * 描述：失效加油券、油卡、优惠券列表
 */
class InvalidGiftListActivity : BaseActivity() {

    private lateinit var cardAdapter: BaseQuickAdapter<GiftBean, BaseViewHolder>
    // Default row layout, kept when cardType is neither "1" nor "3".
    var listItemLayoutId = R.layout.activity_personal_gift_list_item

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invalid_gift_list)
        // 获取卡券类型，1表示卡，3表示优惠券
        val cardType = intent.getStringExtra("cardType")
        // This must run before initCardAdapter, which reads listItemLayoutId only once, when it
        // constructs the adapter.
        when (cardType) {
            "1" -> listItemLayoutId = R.layout.activity_personal_invalid_gift_card_list_item
            "3" -> listItemLayoutId = R.layout.activity_personal_invalid_gift_list_item
        }
        // 设置标题
        setCommTitle(intent.getStringExtra("title"))
        // 初始化加油卡适配器
        initCardAdapter()
        // 查询已失效的卡券
        queryPage(cardType)
    }

    // 初始化加油卡适配器
    private fun initCardAdapter() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        cardAdapter = object :
            BaseQuickAdapter<GiftBean, BaseViewHolder>(listItemLayoutId, ArrayList()) {
            // Fills one row. Every when below matches string codes, and a code with no branch sets
            // nothing on that view.
            override fun convert(helper: BaseViewHolder?, item: GiftBean?) {
                // Usage-range label: range "1" or "2" picks the label pair, and card_type "1"
                // picks the card wording over the coupon wording. For example, range "2" with type
                // "3" gives the coupon wording of the second pair.
                when (item?.card_used_range) {
                    "1" -> {
                        if (item?.card_type == "1") {
                            helper?.setText(R.id.cardUseTypeTv, "通用卡")
                        } else {
                            helper?.setText(R.id.cardUseTypeTv, "通用券")
                        }
                    }
                    "2" -> {
                        if (item?.card_type == "1") {
                            helper?.setText(R.id.cardUseTypeTv, "专用卡")
                        } else {
                            helper?.setText(R.id.cardUseTypeTv, "专用券")
                        }
                    }
                }
                // Status codes "1" to "6" each map to one fixed label.
                when (item?.card_status) {
                    "1" -> helper?.setText(R.id.cardTypeTv, "未领取")
                    "2" -> helper?.setText(R.id.cardTypeTv, "未使用")
                    "3" -> helper?.setText(R.id.cardTypeTv, "已兑换")
                    "4" -> helper?.setText(R.id.cardTypeTv, "已删除")
                    "5" -> helper?.setText(R.id.cardTypeTv, "已失效")
                    "6" -> helper?.setText(R.id.cardTypeTv, "已过期")
                }
                // Type "1" shows price and type "3" shows least_cost; both values go through
                // Util.formatFen2Yuan.
                when (item?.card_type) {
                    "1" -> helper?.setText(R.id.leastCostTv, "金额 ${Util.formatFen2Yuan(item?.price)}")
                    "3" -> helper?.setText(R.id.leastCostTv, "满${Util.formatFen2Yuan(item?.least_cost)}使用")
                }
                helper?.setText(R.id.cardNameTv, item?.card_name)
                helper?.setText(R.id.gasNameTv, item?.oil_cust)
                helper?.setText(R.id.endTimeTv, "有效期 ${item?.end_time}")
                // A non-empty logo_url is appended as a path to a fixed base address and loaded
                // with Glide. A null or empty value falls back to the bundled default logo.
                if (!TextUtils.isEmpty(item?.logo_url)) {
                    helper?.getView<CircleImageView>(R.id.gasLogoIv)?.run {
                        Glide.with(this@InvalidGiftListActivity).load("https://oil-station.example" + item?.logo_url).apply(
                            GlideRequestOptions.gasOptions).into(this)
                    }
                } else {
                    helper?.getView<CircleImageView>(R.id.gasLogoIv)?.setImageResource(R.mipmap.default_logo)
                }
            }
        }
        // The whole list arrives in one response, so load-more paging is turned off.
        cardAdapter.setEnableLoadMore(false)
        cardAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {

            // Passes the tapped GiftBean to GiftDetailActivity under the "data" extra.
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                val intent = Intent(this@InvalidGiftListActivity, GiftDetailActivity::class.java)
                intent.putExtra("data", adapter.getItem(i) as GiftBean)
                startActivity(intent)
            }
        })
        recyclerView.adapter = cardAdapter
    }

    private fun queryPage(cardType: String) {
        // Each query first shows the list and hides the empty page. It then opens the progress
        // dialog, which both callbacks dismiss.
        recyclerView.visibility = View.VISIBLE
        tv_empty_page.visibility = View.GONE
        showNetworkDialog()
        // The arguments are the stored customerId, the card type from the intent, and two fixed
        // values passed as they stand.
        RetrofitClientProxy.getInstance().reqGiftList(
            ReqGiftList(
                SpManager.getInstance().userPreferences.customerId,
                cardType,
                "2",
                ""
            ),
            object : WebDataSubscriber<RespGiftList>() {
                override fun onSuccess(t: ResponseBean?, w: RespGiftList?) {
                    dismissNetworkDialog()
                    // A null body or a null cardList leaves the adapter unchanged. A non-null but
                    // empty list still replaces the data, and then the empty page is shown instead
                    // of the list.
                    w?.run {
                        if (w.cardList != null) {
                            cardAdapter.replaceData(w.cardList)
                            if (w.cardList.size <= 0) {
                                recyclerView.visibility = View.GONE
                                tv_empty_page.visibility = View.VISIBLE
                            }
                        }
                    }
                }

                // On error the dialog is dismissed and the message is toasted; the list keeps what
                // it showed before.
                override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                    dismissNetworkDialog()
                    toastShort(e?.errorMessage)
                }
            })
    }
}
