/*
 * Shows the user's saved invoice titles and lets them add a title or open one for editing.
 * onCreate builds a list adapter that starts empty, turns on the refresh spinner and wires
 * pull-to-refresh. initData asks the server for the titles and swaps them into that adapter, and
 * it runs on every onResume and on each pull. The "添加抬头" header button only gets its click action
 * after a load succeeds. Tapping a row's edit view calls getDetailData, which fetches that title's
 * detail and hands it to InvoiceNameDetailActivity.
 */
package com.zendeto.app.oil.personal.invoice

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.ResInvoiceNameBean
import com.zendeto.app.oil.data.rec.ResInvoiceNameDetailBean
import com.zendeto.app.oil.data.rec.ResInvoiceNameListBean
import com.zendeto.app.oil.data.req.ReqInvoiceNameDetailBean
import com.zendeto.app.oil.data.req.ReqInvoiceNameListBean
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.activity_invoice_name_list.*

class InvoiceNameListActivity :BaseActivity(){
    // getDrawable with a theme argument exists only from API 21, so onCreate is limited to
    // Lollipop and later.
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoice_name_list)
        setCommTitle("发票抬头簿")
        title_tv_amount.text = "添加抬头"
        title_tv_amount.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.ticket_addition,null),null,null,null)
        title_tv_amount.visibility = View.VISIBLE
        // The spinner is turned on here, but no request starts until onResume, which runs after
        // onCreate, so it covers the first load.
        if (swipeLayout!=null){
            if (!swipeLayout.isRefreshing){
                swipeLayout.isRefreshing = true
            }
        }
        initRecycleView()
        //初始化下拉刷新
        swipeLayout.setOnRefreshListener{
            initData()
        }
    }

    private fun initData(){
        // Requests the list with the arguments 1 and 300, and the reply is applied in one of the
        // two callbacks below.
        RetrofitClientProxy.getInstance().reqInvoiceNameList(ReqInvoiceNameListBean(1, 300), object : WebDataSubscriber<ResInvoiceNameListBean>(){
            override fun onSuccess(t: ResponseBean?, w: ResInvoiceNameListBean?) {
                // Both callbacks stop the spinner, so a failed load does not leave it running.
                swipeLayout.isRefreshing = false
                swipeLayout.visibility = View.VISIBLE
                llEmpty.visibility = View.GONE
                // This is set again on each successful load and replaces the previous listener, so
                // until one load succeeds the add button does nothing.
                title_tv_amount.setOnClickListener {
                    val intent = Intent(this@InvoiceNameListActivity, SetInvoiceNameActivity::class.java)
                    intent.putExtra("isFirstInvoice", false)
                    startActivity(intent)
                }
                // initRecycleView runs in onCreate, before any request, so the adapter already
                // exists with this element type.
                val adapter = recyclerView.adapter as BaseQuickAdapter<ResInvoiceNameBean,BaseViewHolder>
                // replaceData swaps out the whole list, so a refresh does not add rows a second
                // time.
                adapter.replaceData(w?.data as MutableCollection<ResInvoiceNameBean>)
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                swipeLayout.isRefreshing = false
                toastShort(e?.errorMessage)
            }

        })
    }

    private fun initRecycleView(){
        val adapter = object : BaseQuickAdapter<ResInvoiceNameBean,BaseViewHolder>(R.layout.item_invoice_name_list, ArrayList()){
            override fun convert(helper: BaseViewHolder?, item: ResInvoiceNameBean?) {
                // Rows are recycled, so the default flag is hidden first and shown again only for
                // a matching item.
                helper?.getView<TextView>(R.id.tvFlag)?.visibility = View.GONE
                // title_type "1" is shown as personal and "2" as company.
                if (item?.title_type == "1"){
                    helper?.getView<TextView>(com.ubfs.oil.station.R.id.tvType)?.text = "个人"
                }else if (item?.title_type == "2"){
                    helper?.getView<TextView>(com.ubfs.oil.station.R.id.tvType)?.text = "公司"
                }
                helper?.getView<TextView>(com.ubfs.oil.station.R.id.tvName)?.text = item?.title_name

                if (item?.is_default == "2"){
                    helper?.getView<TextView>(R.id.tvFlag)?.visibility = View.VISIBLE
                }
                // The tax number is made visible again before the check, because a recycled row
                // may have hidden it.
                helper?.getView<TextView>(R.id.tvIdCode)?.visibility = View.VISIBLE
                if (TextUtils.isEmpty(item?.tax_number)){
                    helper?.getView<TextView>(R.id.tvIdCode)?.visibility = View.GONE
                }else{
                    helper?.getView<TextView>(R.id.tvIdCode)?.text = item?.tax_number
                }
                // The row's id and is_default are passed on, so the detail screen gets the default
                // state without a second lookup.
                helper?.getView<TextView>(R.id.tvEdit)?.setOnClickListener {
                    getDetailData(item?.id, item?.is_default)
                }
            }

        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    // The network dialog stays up until either callback closes it.
    fun getDetailData(id:String?,isDefault:String?){
        showNetworkDialog()
        val req:ReqInvoiceNameDetailBean ?= if (id != null) ReqInvoiceNameDetailBean(id) else null
        RetrofitClientProxy.getInstance().reqInvoiceNameDetail(req,object: WebDataSubscriber<ResInvoiceNameDetailBean>(){
            override fun onSuccess(t: ResponseBean?, w: ResInvoiceNameDetailBean?) {
                dismissNetworkDialog()
                val intent = Intent(this@InvoiceNameListActivity,InvoiceNameDetailActivity::class.java)
                intent.putExtra("data",w)
                // isDefault is passed as the string from the list row, for example "2".
                intent.putExtra("isDefault",isDefault)
                startActivity(intent)
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }

        })
    }

    // The list reloads each time the screen comes back, so changes made on the add or detail
    // screens appear.
    override fun onResume() {
        super.onResume()
        initData()
    }
}
