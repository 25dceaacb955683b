/*
 * Shows a read-only summary of invoice items handed over by the calling screen. onCreate copies
 * the serialized "list" extra into selectList, builds an empty adapter in initRecycleView, then
 * initData totals the items and gives the same list to that adapter. initRecycleView must run
 * first, because initData casts recyclerView.adapter.
 */
package com.zendeto.app.oil.personal.invoice

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.TextView
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.ResInvoiceListBean
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.util.Util
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.activity_open_invoice_detail.*
import java.util.ArrayList

class OpenInvoiceDetailActivity : BaseActivity() {

    private var selectList = ArrayList<ResInvoiceListBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open_invoice_detail)
        setCommTitle("开票明细")

        // The "list" extra is required here and must hold an ArrayList of ResInvoiceListBean.
        selectList.addAll(intent.getSerializableExtra("list") as ArrayList<ResInvoiceListBean>)

        initRecycleView()

        initData()
    }

    private fun initData() {
        var moneyCount = 0.0
        var listCount = 0
        selectList.forEach {
            // Each pay_amt must be a non-null numeric string, summed as a Double; for example,
            // "12.5" and "7.5" give 20.0, which is shown through Util.formatYuan.
            moneyCount += it.pay_amt!!.toDouble()
            // listCount always ends equal to selectList.size, and tvCount shows it followed by a
            // unit character.
            listCount++
        }
        tvAmount.text = Util.formatYuan(moneyCount.toString())
        tvCount.text = listCount.toString() + "张"
        (recyclerView.adapter as BaseQuickAdapter<ResInvoiceListBean, BaseViewHolder>).replaceData(selectList)
    }

    private fun initRecycleView() {
        // Each row shows enterprise_name, the raw pay_amt string unformatted, and content.
        var refreshAdapter = object : BaseQuickAdapter<ResInvoiceListBean, BaseViewHolder>(R.layout.item_invoice_detail_list, ArrayList<ResInvoiceListBean>()) {
            override fun convert(helper: BaseViewHolder?, item: ResInvoiceListBean?) {
                helper?.getView<TextView>(R.id.tvName)?.text = item?.enterprise_name
                helper?.getView<TextView>(R.id.tvAmount)?.text = item?.pay_amt
                helper?.getView<TextView>(R.id.tvType)?.text = item?.content
            }

        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = refreshAdapter
    }

}
