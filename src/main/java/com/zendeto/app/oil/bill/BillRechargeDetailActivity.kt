/*
 * Fills a detail screen from the BillBean in the "data" extra and finishes at once when it holds
 * no recharge bill. Status and pay-type codes map to fixed labels, and any other code shows an
 * empty label.
 */
package com.zendeto.app.oil.bill

import android.os.Bundle
import android.widget.TextView
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.local.BillBean
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.util.Util

/** A pushed recharge bill ("data" = BillBean of type 2). */
class BillRechargeDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bill_recharge_detail)
        setCommTitle("交易详情")
        val bill = (intent.getSerializableExtra("data") as BillBean).rechargeBillBean ?: return finish()
        findViewById<TextView>(R.id.tvOilName).text = bill.enterprise_name
        findViewById<TextView>(R.id.tvDealAmount).text = "¥${bill.order_amt}"
        findViewById<TextView>(R.id.tvGiftAmount).text = "¥${bill.gift_amt}"
        findViewById<TextView>(R.id.tvDealState).text = when (bill.order_status) {
            "1" -> "处理中"
            "2" -> "充值成功"
            "3" -> "充值失败"
            "4" -> "待支付"
            else -> ""
        }
        findViewById<TextView>(R.id.tvPayWay).text = when (bill.pay_type) {
            "1" -> "银行卡充值"
            "2" -> "微信充值"
            "3" -> "线下充值"
            else -> ""
        }
        // pay_time is read as seconds and multiplied by 1000 for formatTime; for example,
        // "1500000000" becomes 1500000000000 ms. A value that is not numeric leaves the text null.
        findViewById<TextView>(R.id.tvCreationTime).text = bill.pay_time.toLongOrNull()?.let { Util.formatTime(it * 1000) }
        findViewById<TextView>(R.id.tvDealNumber).text = bill.order_id
    }
}
