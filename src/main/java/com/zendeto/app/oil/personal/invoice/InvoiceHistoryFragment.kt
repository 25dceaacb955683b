/*
 * Shows the user's invoice history as a pull-to-refresh list. On view creation it starts the
 * refresh spinner, requests the history and attaches a BaseQuickAdapter. The response callback
 * clears the spinner and swaps the adapter's data, or shows the empty layout when nothing came
 * back. Tapping a row opens InvoiceDetailActivity with that row's id.
 */
package com.zendeto.app.oil.personal.invoice

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.ResInvoiceHistoryList
import com.zendeto.app.oil.data.rec.ResInvoiceHistoryListBean
import com.zendeto.app.oil.data.req.ReqInvoiceHistoryList
import com.zendeto.framework.app.base.BaseFragment
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

// 开票历史
class InvoiceHistoryFragment : BaseFragment() {


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_invoice_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Shows the spinner for the first load only if the layout exists and is not already
        // refreshing.
        if ((requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout) != null) && (!requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing)) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = true
        }

        // initData runs before initRecycleView, yet its onSuccess reads the adapter from the
        // RecyclerView, so this relies on the response arriving after the adapter below is
        // attached.
        initData()
        initRecycleView()
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener(
                object : SwipeRefreshLayout.OnRefreshListener {
                    override fun onRefresh() {
                        // Pull-to-refresh reissues the same request and replaces the whole list.
                        initData()
                    }
                })
    }

    private fun initData() {


        // Fetches with a length of 200 in one call, and both callbacks stop the spinner.
        RetrofitClientProxy.getInstance().reqInvoiceHistoryList(ReqInvoiceHistoryList(1, length = 200),
                object : WebDataSubscriber<ResInvoiceHistoryList>() {
                    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
                        toastShort(e?.errorMessage)
                    }

                    override fun onSuccess(t: ResponseBean?, w: ResInvoiceHistoryList?) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
                        // An empty result hides the list and shows llEmpty. replaceData still runs
                        // afterwards, so the adapter is emptied too.
                        if (w?.data?.isEmpty()!!) {
                            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                        }
                        (requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<ResInvoiceHistoryListBean, BaseViewHolder>).replaceData(w?.data as MutableCollection<ResInvoiceHistoryListBean>)
                    }
                })

    }

    private fun initRecycleView() {
        // Starts with an empty ArrayList so the list is blank until replaceData fills it.
        val orderListAdapter = object : BaseQuickAdapter<ResInvoiceHistoryListBean, BaseViewHolder>(R.layout.item_invoice_history_list, ArrayList<ResInvoiceHistoryListBean>()) {
            // Binds the enterprise name, order amount, content and invoice date of each row to its
            // four TextViews.
            override fun convert(helper: BaseViewHolder?, item: ResInvoiceHistoryListBean?) {
                helper?.apply {
                    getView<TextView>(R.id.tvName)?.text = item?.enterprise_name
                    getView<TextView>(R.id.tvAmount)?.text =  item?.order_amount
                    getView<TextView>(R.id.tvType)?.text =  item?.content
                    getView<TextView>(R.id.tvTime)?.text =  item?.invoice_date
                }
            }

        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = orderListAdapter
            // The click handler reads the row from the adapter's current data, so position indexes
            // whatever replaceData last loaded.
            orderListAdapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                   val intent = Intent(activity,InvoiceDetailActivity::class.java)
                   // InvoiceDetailActivity receives the row's id under the key id.
                   intent.putExtra("id",(adapter?.data?.get(position) as ResInvoiceHistoryListBean).id)
                   startActivity(intent)
                }

            }

        }
    }


}
