/*
 * Shows the banks the server supports in a RecyclerView and lets the user switch between two tabs.
 * onCreate attaches an adapter that starts empty, then loads the list; each tab click restyles
 * both tabs and loads the list again. Each load shows the network dialog, and both the success and
 * error callbacks dismiss it. A successful load swaps the adapter's rows for the returned list.
 */
package com.zendeto.app.oil.personal.bank

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zendeto.app.oil.GlideRequestOptions
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.RespSupportBankList
import com.zendeto.app.oil.data.rec.SupportBankBean
import com.zendeto.app.oil.data.req.ReqSupportBankBean
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SelectBankActivity : BaseActivity() {

    /**
     * Resources.getDrawable(int, Theme), used in both tab listeners below, exists only from API
     * 21, which this annotation marks.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_bank)
        setCommTitle("选择银行")
        // The adapter must be attached before the first load, because onSuccess casts the
        // RecyclerView's adapter to BaseQuickAdapter; with no adapter set, that cast of null would
        // throw.
        initListData()
        getSupportBankList()

        // Clicking tab1 gives it the highlight colour and the indent_pitch drawable, sets tab2 to
        // the default colour and indent_default, then reloads. The tab2 listener below mirrors
        // this with the roles swapped.
        findViewById<TextView>(R.id.tab1).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                findViewById<TextView>(R.id.tab1).setTextColor(Color.parseColor("#DAB866"))
                // The arguments are left, top, right and bottom, so the indicator drawable sits to
                // the right of the text.
                findViewById<TextView>(R.id.tab1).setCompoundDrawablesWithIntrinsicBounds(null,null,resources.getDrawable(R.mipmap.indent_pitch,null),null)
                findViewById<TextView>(R.id.tab2).setTextColor(Color.parseColor("#333333"))
                findViewById<TextView>(R.id.tab2).setCompoundDrawablesWithIntrinsicBounds(null,null,resources.getDrawable(R.mipmap.indent_default,null),null)
                getSupportBankList()
            }

        })
        findViewById<TextView>(R.id.tab2).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                findViewById<TextView>(R.id.tab2).setTextColor(Color.parseColor("#DAB866"))
                findViewById<TextView>(R.id.tab2).setCompoundDrawablesWithIntrinsicBounds(null,null,resources.getDrawable(R.mipmap.indent_pitch,null),null)
                findViewById<TextView>(R.id.tab1).setTextColor(Color.parseColor("#333333"))
                findViewById<TextView>(R.id.tab1).setCompoundDrawablesWithIntrinsicBounds(null,null,resources.getDrawable(R.mipmap.indent_default,null),null)
                getSupportBankList()
            }

        })
    }

    private fun initListData() {
        // The adapter starts with an empty list and is filled only through replaceData. Each row
        // shows the bean's name and its logo.
        val dataAdapter = object : BaseQuickAdapter<SupportBankBean,BaseViewHolder>(R.layout.support_bank_rc_item,arrayListOf()){
            override fun convert(helper: BaseViewHolder?, item: SupportBankBean?) {
                helper?.setText(R.id.bankNameTv,item?.name)
                // The else branch clears the image so that a recycled row with no logo URL does
                // not keep the previous bank's logo.
                if (!TextUtils.isEmpty(item?.min_logo_url)){
                    Log.e("url = ","https://fuel-images.example"+item?.min_logo_url)
                    if (helper != null && helper.getView<ImageView>(R.id.bankLogoIv) != null) {
                        // Glide is tied to this activity, so the load follows its lifecycle. The
                        // image URL is the fixed host prefix followed directly by min_logo_url.
                        Glide.with(this@SelectBankActivity).load("https://fuel-images.example/"+item?.min_logo_url).apply(GlideRequestOptions.gasOptions).into(helper.getView<ImageView>(R.id.bankLogoIv)!!)
                    }
                }else{
                    helper?.getView<ImageView>(R.id.bankLogoIv)?.setImageDrawable(null)
                }
            }

        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager=LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter=dataAdapter
    }

    private fun getSupportBankList() {
        showNetworkDialog()
        // Every load, from either tab, sends the same request body with type = 0.
        RetrofitClientProxy.getInstance().reqSupportBank(ReqSupportBankBean(type = 0), object : WebDataSubscriber<RespSupportBankList>() {
            // orEmpty turns a null response or a null list into an empty list, so the rows are
            // cleared rather than left unchanged.
            override fun onSuccess(t: ResponseBean?, w: RespSupportBankList?) {
                dismissNetworkDialog()
                (findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<SupportBankBean,BaseViewHolder>).replaceData(w?.list.orEmpty())
            }

            // On failure only the dialog is closed, so the rows from the last successful load stay
            // and no message is shown.
            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
            }

        })
    }

}
