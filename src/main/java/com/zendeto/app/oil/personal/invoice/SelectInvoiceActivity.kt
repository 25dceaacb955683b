/*
 * Lists the user's saved invoice titles so the caller can pick one. onCreate sets up the header
 * action and an empty adapter and starts the refresh spinner. onResume and every pull-to-refresh
 * call initData, which requests the list with arguments 1 and 300 and fills the adapter. Tapping a
 * row returns that title's id to the caller with result code 1006. Tapping a row's edit view loads
 * the title's detail through getDetailData and opens InvoiceNameDetailActivity, while the header
 * button opens SetInvoiceNameActivity with a flag saying whether the last loaded list was empty.
 */
package com.zendeto.app.oil.personal.invoice

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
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
import java.util.ArrayList

class SelectInvoiceActivity : BaseActivity() {

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoice_name_list)
        setCommTitle("发票抬头簿")
        title_tv_amount.text = "添加抬头"
        title_tv_amount.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.ticket_addition,null),null,null,null)
        title_tv_amount.visibility = View.VISIBLE
        // The spinner is turned on before the first load, which onResume starts; both callbacks in
        // initData turn it off again.
        if (swipeLayout != null) {
            if (!swipeLayout.isRefreshing) {
                swipeLayout.isRefreshing = true
            }
        }
        initRecycleView()

        swipeLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                initData()
            }
        })
    }

    private fun initData() {
        RetrofitClientProxy.getInstance().reqInvoiceNameList(ReqInvoiceNameListBean(1, 300), object : WebDataSubscriber<ResInvoiceNameListBean>() {
            override fun onSuccess(t: ResponseBean?, w: ResInvoiceNameListBean?) {
                swipeLayout.isRefreshing = false
                // An empty result hides the list and shows llEmpty; a non-empty one reverses this,
                // so a later refresh can switch back.
                if (w!!.data!!.isEmpty()) {
                    swipeLayout.visibility = View.GONE
                    llEmpty.visibility = View.VISIBLE
                }else {
                    swipeLayout.visibility = View.VISIBLE
                    llEmpty.visibility = View.GONE
                }

                // The header listener is set again on each successful load so that it sees the
                // latest result. Until a load succeeds, no listener is set here.
                title_tv_amount.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        var intent = Intent(this@SelectInvoiceActivity,SetInvoiceNameActivity::class.java)
                        // isFirstInvoice is true only when the most recently loaded list had no
                        // entries.
                        if (w!!.data!!.isEmpty()){
                            intent.putExtra("isFirstInvoice",true)
                        }else {
                            intent.putExtra("isFirstInvoice",false)
                        }
                        startActivity(intent)
                    }
                })

                (recyclerView.adapter as BaseQuickAdapter<ResInvoiceNameBean, BaseViewHolder>).replaceData(w.data!!)
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                swipeLayout.isRefreshing = false
                toastShort(e?.errorMessage)
            }
        })
    }

    private fun initRecycleView() {
        var refreshAdapter = object : BaseQuickAdapter<ResInvoiceNameBean, BaseViewHolder>(R.layout.item_invoice_name_list, ArrayList<ResInvoiceNameBean>()) {
            override fun convert(helper: BaseViewHolder?, item: ResInvoiceNameBean?) {
                // Rows are recycled, so tvFlag is hidden first and shown again only when
                // is_default equals "2".
                helper?.getView<TextView>(R.id.tvFlag)?.visibility = View.GONE
                // title_type "1" and "2" each pick a label; any other value leaves tvType
                // unchanged.
                if (item?.title_type.equals("1")) {
                    helper?.getView<TextView>(R.id.tvType)?.text = "个人"
                } else if (item?.title_type.equals("2")) {
                    helper?.getView<TextView>(R.id.tvType)?.text = "企业"
                }

                helper?.getView<TextView>(R.id.tvName)?.text = item?.title_name
                if (item?.is_default.equals("2")) {
                    helper?.getView<TextView>(R.id.tvFlag)?.visibility = View.VISIBLE
                }
                helper?.getView<TextView>(R.id.tvIdCode)?.text = item?.tax_number
                // The edit view opens the detail screen instead of selecting the row, passing the
                // item's id and is_default.
                helper?.getView<TextView>(R.id.tvEdit)?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        getDetailData(item?.id, item?.is_default)
                    }
                })
            }

        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = refreshAdapter
        refreshAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The caller receives result code 1006 with the tapped title's id as the "id"
                // extra, and finish then closes this screen.
                setResult(1006,Intent().putExtra("id",(adapter!!.data[position] as ResInvoiceNameBean).id))
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume means that titles added or edited on the screens opened from
        // here show up on return.
        initData()
    }

    fun getDetailData(id: String?, is_default: String?) {
        showNetworkDialog()
        // A null id sends a null request object instead of building ReqInvoiceNameDetailBean.
        RetrofitClientProxy.getInstance().reqInvoiceNameDetail(id?.let { ReqInvoiceNameDetailBean(it) }, object : WebDataSubscriber<ResInvoiceNameDetailBean>() {
            override fun onSuccess(t: ResponseBean?, w: ResInvoiceNameDetailBean?) {
                // The network dialog opened above is dismissed in both callbacks before the detail
                // screen opens or a toast is shown.
                dismissNetworkDialog()
                var intent = Intent(this@SelectInvoiceActivity, InvoiceNameDetailActivity::class.java)
                intent.putExtra("data", w)
                // is_default is forwarded as a raw string under "isDefault", next to the fetched
                // detail under "data".
                intent.putExtra("isDefault", is_default)
                startActivity(intent)
            }
            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }
        })
    }

}
