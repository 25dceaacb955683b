/*
 * Fetches the no-sense pay order list under a progress dialog and shows it in one TextView as
 * numbered lines. The lines are ordered by each entry's sort value rather than the order the
 * server sent.
 */
package com.zendeto.app.oil.pay.nosense

import android.os.Bundle
import android.widget.TextView
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.RespPaySortList
import com.zendeto.app.oil.data.req.UserIdBean
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle

/** The order in which no-sense pay deducts from the user's pay ways. */
class DeductionOrderActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deduction_order)
        setCommTitle("扣款顺序")
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqNoSensePayOrderList(UserIdBean(), object : WebDataSubscriber<RespPaySortList>() {
            override fun onSuccess(t: ResponseBean?, w: RespPaySortList?) {
                dismissNetworkDialog()
                // Numbering comes from the position after sorting, not from sort itself. For
                // example, "A" with sort 2 and "B" with sort 1 become "1. B\n2. A". A null reply
                // or list sets null text, which empties the view.
                findViewById<TextView>(R.id.tvPayOrder).text =
                        w?.listArr?.sortedBy { it.sort }?.mapIndexed { i, p -> "${i + 1}. ${p.pay_name}" }?.joinToString("\n")
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }
        })
    }
}
