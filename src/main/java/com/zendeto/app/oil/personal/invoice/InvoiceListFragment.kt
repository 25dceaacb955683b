/*
 * Shows the user's invoiceable orders in a list, lets them tick single rows or all rows while a
 * footer shows the count and total of the ticked orders, and passes the ticked orders to
 * OpenInvoiceActivity. onViewCreated wires the Next button, then initData starts the request and
 * initRecycleView installs the adapter. The request callback casts recyclerView.adapter, so it
 * relies on initRecycleView having run before the response arrives. The field list, the adapter's
 * rows and the server response share the same bean objects, so a select_state change made through
 * any of them is seen by all three.
 */
package com.zendeto.app.oil.personal.invoice

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.ResInvoiceList
import com.zendeto.app.oil.data.rec.ResInvoiceListBean
import com.zendeto.app.oil.data.req.UserIdBean
import com.zendeto.framework.app.base.BaseFragment
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.Util
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.activity_invoice.*

/*
*发票列表
* */
class InvoiceListFragment : BaseFragment() {
    // Holds the rows from the last response. The Next button and the row-click total both read
    // select_state from these beans.
    var list = arrayListOf<ResInvoiceListBean>()
    // True only after the select-all toggle turns everything on. Any single row click resets it to
    // false.
    var isSelectAll = false
    // Rebuilt on each Next tap from the ticked rows in list.
    private var selectList = arrayListOf<ResInvoiceListBean>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_invoice, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Does nothing when no rows are loaded or none are ticked. Otherwise it sends the ticked
        // beans to OpenInvoiceActivity under the extra key "list".
        requireView().findViewById<TextView>(R.id.tvNext).setOnClickListener {
            if (list.isEmpty()) {
                return@setOnClickListener
            }

            // Clearing first stops repeated taps from sending duplicate entries.
            selectList.clear()
            for ((i, order) in list.withIndex()) {
                if (order.select_state) {
                    selectList.add(list[i])
                }
            }

            if (selectList.size <= 0) return@setOnClickListener
            val intent = Intent(activity, OpenInvoiceActivity::class.java)
            intent.putExtra("list", selectList)
            startActivity(intent)
        }

        initData()
        initRecycleView()
    }

    private fun initData() {
        showNetworkDialog()
        // On success, a null data field is treated as an empty list, so list and the adapter are
        // both emptied.
        RetrofitClientProxy.getInstance().reqInvoiceList(UserIdBean(), object : WebDataSubscriber<ResInvoiceList>() {
            override fun onSuccess(t: ResponseBean?, w: ResInvoiceList?) {
                dismissNetworkDialog()
                list.clear()
                list.addAll(w?.data ?: listOf())
                (recyclerView.adapter as BaseQuickAdapter<ResInvoiceListBean, BaseViewHolder>)
                    .replaceData(w?.data.orEmpty())
                // An empty result swaps the list and bottom bar for the empty-state view.
                if (w?.data.isNullOrEmpty()) {
                    recyclerView.visibility = View.GONE
                    llBottom.visibility = View.GONE
                    llEmpty.visibility = View.VISIBLE
                }
                // The listener is attached again on every successful response. It works on w.data
                // directly, which holds the same beans that were added to list.
                requireView().findViewById<LinearLayout>(R.id.llSelectAll).setOnClickListener {
                    if (!isSelectAll) {
                        // Sums pay_amt over every row, e.g. "10.5" and "4.5" give 15.0, and the
                        // message then shows 2 orders and Util.formatYuan(15.0).
                        var total = 0.0
                        for (invoiceBean in w!!.data!!) {
                            invoiceBean.select_state = true
                            total += invoiceBean.pay_amt.toDouble()
                        }
                        isSelectAll = true
                        ivSelectAll.setImageResource(R.mipmap.ticket_check)
                        tvSelectMessage.text = "${w!!.data!!.size}笔订单,共${Util.formatYuan(total)}元"
                    } else {
                        // Turning select-all off unticks every row and clears the summary text.
                        for (invoiceBean in w!!.data!!) {
                            invoiceBean.select_state = false
                        }
                        isSelectAll = false
                        ivSelectAll.setImageResource(R.mipmap.ticket_default)
                        tvSelectMessage.text = ""
                    }
                    // Reloads list and the adapter so every row's tick icon is redrawn.
                    list.clear()
                    list.addAll(w?.data ?: listOf())
                    (recyclerView.adapter as BaseQuickAdapter<ResInvoiceListBean, BaseViewHolder>)
                        .replaceData(w?.data as MutableCollection<ResInvoiceListBean>)
                }
            }

            // On failure the dialog is closed and the error message is shown as a toast, leaving
            // the list as it was.
            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }

        })
    }

    private fun initRecycleView() {
        val mAdapter = object : BaseQuickAdapter<ResInvoiceListBean, BaseViewHolder>(
            R.layout.item_invoice_list, arrayListOf()
        ) {
            // Binds the row text and picks the tick icon from select_state.
            override fun convert(helper: BaseViewHolder?, item: ResInvoiceListBean?) {
                helper?.getView<TextView>(R.id.tvName)?.text = item?.enterprise_name
                helper?.getView<TextView>(R.id.tvAmount)?.text = item?.pay_amt
                helper?.getView<TextView>(R.id.tvType)?.text = item?.content
                helper?.getView<TextView>(R.id.tvTime)?.text = item?.order_time
                if (item?.select_state!!) {
                    helper?.getView<ImageView>(R.id.ivSelectState)?.setImageResource(R.mipmap.ticket_check)
                } else {
                    helper?.getView<ImageView>(R.id.ivSelectState)?.setImageResource(R.mipmap.ticket_default)
                }
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val order = adapter.data[position] as ResInvoiceListBean
            // The bean is shared with list, so this flip is counted in the loop below.
            order.select_state = !order.select_state
            // Once any single row is toggled, select-all and its icon revert to unchecked.
            if (isSelectAll) {
                isSelectAll = false
                ivSelectAll.setImageResource(R.mipmap.ticket_default)
            }
            // Recounts over all of list, e.g. ticked rows of 20 and 30 give count 2 and total
            // 50.0.
            var total = 0.0
            var count = 0
            for (order in list) {
                if (order.select_state) {
                    total += order.pay_amt.toDouble()
                    count++
                }
            }
            // With nothing ticked, the footer text is cleared instead of showing "0笔订单".
            if (count == 0) {
                tvSelectMessage.text = ""
            } else {
                tvSelectMessage.text = "$count" + "笔订单,共${Util.formatYuan(total)}元"
            }
            (recyclerView.adapter as BaseQuickAdapter<ResInvoiceListBean, BaseViewHolder>).replaceData(list)


        }

    }

}
