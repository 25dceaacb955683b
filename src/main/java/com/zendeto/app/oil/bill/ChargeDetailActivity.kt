/*
 * Shows the trdList of the OrderListArrBean passed as "bean" in a vertical RecyclerView through
 * ChargeDetailAdapter, as received, with no request or sorting.
 */
package com.zendeto.app.oil.bill

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.OrderListArrBean
import com.zendeto.framework.app.base.BaseActivity

/** The charge lines (trdList) of the order handed in as "bean". */
class ChargeDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_charge_detail)
        setCommTitle("明细")
        // The cast throws if the extra is missing or of another type.
        val bean = intent.getSerializableExtra("bean") as OrderListArrBean
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = ChargeDetailAdapter(R.layout.charge_detail_list_item, bean.trdList)
    }
}
