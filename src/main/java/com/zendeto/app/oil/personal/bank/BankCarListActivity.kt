/*
 * Shows the signed-in customer's bank cards in a list, lets the user unbind a card, and links to
 * the add-card and explanation screens. onCreate sets up the title button and the footer, builds
 * the adapter, and then loads the list. onRestart loads the list again whenever the screen returns
 * to the foreground. Each load replaces the adapter's data from the server response. A successful
 * unbind calls the same load, so the list is refreshed from the server rather than edited locally.
 * A network dialog is shown before each request and dismissed in both the success and error
 * callbacks.
 */
package com.zendeto.app.oil.personal.bank

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zendeto.app.oil.GlideRequestOptions
import com.zendeto.app.oil.R
import com.zendeto.app.oil.account.IIAccountActivity
import com.zendeto.app.oil.data.rec.ResBankCardBean
import com.zendeto.app.oil.data.rec.ResBankCardListBean
import com.zendeto.app.oil.data.req.ReqBankCardListBean
import com.zendeto.app.oil.data.req.ReqDeleteBankCardBean
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.H5WebActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.data.WebResponseBody
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.StatusBarUtil
import com.zendeto.framework.sharedpreferences.SpManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.activity_bank_car_list.*

class BankCarListActivity : BaseActivity() {
    // Holds the add-card footer. It must be inflated before initAdapter runs, because initAdapter
    // attaches it to the adapter.
    private var footerView: View? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.darkMode(this)
        setContentView(R.layout.activity_bank_car_list)
        setCommTitle("我的银行卡")
        // The title bar's right-hand text view is reused as a "说明" button that opens a web page.
        findViewById<TextView>(R.id.title_tv_amount).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_tv_amount).text = "说明"
        findViewById<TextView>(R.id.title_tv_amount).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                H5WebActivity.startH5WebActivity(this@BankCarListActivity,"https://app.example/bank_card_desc.html")
            }

        })
        // The footer's llNext row opens the add-card screen.
        footerView = layoutInflater.inflate(R.layout.bank_card_footer_layout, null)
        footerView?.findViewById<LinearLayout>(R.id.llNext)?.setOnClickListener {
            startActivity(AddBankCardActivity::class.java)
        }
        initAdapter()
        initData()
    }

    // Reloads on each return from another activity, such as the add-card screen, so the list shows
    // what the server now holds.
    override fun onRestart() {
        super.onRestart()
        initData()
    }

    private fun initData() {
        showNetworkDialog()
        // The request is keyed by the customer id stored in the user preferences.
        val mRequest = ReqBankCardListBean(SpManager.getInstance().userPreferences.customerId)
        RetrofitClientProxy.getInstance().reqBankCardList(mRequest, object : WebDataSubscriber<ResBankCardListBean>() {
            override fun onSuccess(t: ResponseBean?, w: ResBankCardListBean?) {
                dismissNetworkDialog()
                // An empty or missing card list closes this screen and opens the add-card screen in
                // its place, so the list is never shown empty.
                if (w?.list.isNullOrEmpty()) {
                    finish()
                    startActivity(AddBankCardActivity::class.java)
                } else {
                    // The cast matches the anonymous adapter built in initAdapter, so this success
                    // path depends on initAdapter having run first.
                    val adapter = recyclerView.adapter as BaseQuickAdapter<ResBankCardBean, BaseViewHolder>
                    adapter.replaceData(w?.list as MutableCollection<ResBankCardBean>)
                }
            }

            // On failure only a toast is shown, and the list keeps whatever it displayed before.
            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }
        })
    }


    private fun initAdapter() {
        // Starts empty; rows are bound in convert once initData supplies cards.
        val adapter = object : BaseQuickAdapter<ResBankCardBean, BaseViewHolder>(R.layout.bank_car_list_item, arrayListOf<ResBankCardBean>()) {
            override fun convert(helper: BaseViewHolder?, item: ResBankCardBean?) {
                helper?.getView<ImageView>(R.id.ivBankLogo)?.let {
                    Glide.with(this@BankCarListActivity)
                            .load("https://app.example/" + item?.min_logo_url)
                            .apply(GlideRequestOptions.banklogoOptions)
                            .into(it)
                }

                helper?.getView<TextView>(R.id.tvBankName)?.text = item?.bank_name
                // A type code other than "1" or "2" leaves the tvBankType text as it is.
                when (item?.type) {
                    "1" -> helper?.getView<TextView>(R.id.tvBankType)?.text = "储蓄卡"
                    "2" -> helper?.getView<TextView>(R.id.tvBankType)?.text = "信用卡"
                }

                // Masks all but the last four digits. For example, bank_no "6222020200112233" is
                // shown as "****  ****  ****  2233". substring(length - 4, length) needs at least
                // four characters.
                helper?.getView<TextView>(R.id.tvBankNo)?.text = "****  ****  ****  " + item?.bank_no!!.substring(item?.bank_no!!.length - 4, item?.bank_no!!.length)

                // The elvis binds tighter than ==, so a null channel_type counts as "" and is not
                // "1"; a recycled row that showed the label hides it for any other card.
                if (item?.channel_type ?: "" == "1") {
                    helper?.getView<TextView>(R.id.tvFirstCard)?.visibility = View.VISIBLE
                } else {
                    helper?.getView<TextView>(R.id.tvFirstCard)?.visibility = View.GONE
                }

                // Tapping a card whose channel_type is "1" does nothing. Any other card asks for
                // confirmation and then unbinds it by its id.
                helper?.getView<LinearLayout>(R.id.llCardBg)?.setOnClickListener {
                    if (item?.channel_type == "1") {
                        return@setOnClickListener
                    }
                    dialogHelper.alert("是否解绑该银行卡", "解除绑定后相关服务将不可使用", "取消", DialogInterface.OnClickListener { di, i -> di?.dismiss() }, "确定解除绑定", DialogInterface.OnClickListener { dialog, which ->
                        dialog?.dismiss()
                        deleteBankCard(item?.id)
                    })
                }

                // The label opens IIAccountActivity, passing the card's name, number and logo path
                // as extras.
                helper?.getView<TextView>(R.id.tvFirstCard)?.setOnClickListener {
                    val intent = Intent(this@BankCarListActivity, IIAccountActivity::class.java)
                    intent.putExtra("bankName", item?.bank_name)
                    intent.putExtra("bankId", item?.bank_no)
                    intent.putExtra("bankLogo", item?.min_logo_url)
                    startActivity(intent)
                }
            }
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Attaching the footer puts the add-card row below the card rows.
        adapter.setFooterView(footerView)
    }

    fun deleteBankCard(bankId: String?) {
        showNetworkDialog()
        // A null id is sent as an empty string.
        val mRequest = ReqDeleteBankCardBean(bankId ?: "")
        RetrofitClientProxy.getInstance().reqDeleteBankCard(mRequest, object : WebDataSubscriber<WebResponseBody>() {

            override fun onSuccess(t: ResponseBean?, w: WebResponseBody?) {
                dismissNetworkDialog()
                // Reloads from the server. If the last card was removed, initData's empty-list
                // branch closes this screen and opens the add-card screen.
                initData()
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }
        })
    }

}
