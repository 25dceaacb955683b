/*
 * Shows one GiftBean passed as "data". card_type "1" means a gift card, which shows its price; any
 * other value is treated as a coupon, which shows its minimum spend.
 */
package com.zendeto.app.oil.personal.gift

import android.os.Bundle
import android.widget.TextView
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.GiftBean
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.util.Util

/** One gift card or coupon (from the invalid list): name, kind, state, amount, station and validity. */
class GiftDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_detail)
        val gift = intent.getSerializableExtra("data") as GiftBean
        val card = gift.card_type == "1"
        setCommTitle(if (card) "礼品卡详情" else "优惠券详情")
        findViewById<TextView>(R.id.cardNameTv).text = gift.card_name
        // For example, card_used_range "2" with card_type "1" gives "专用卡", while any other range
        // on a coupon gives "通用券".
        findViewById<TextView>(R.id.cardUseTypeTv).text = (if (gift.card_used_range == "2") "专用" else "通用") + (if (card) "卡" else "券")
        // Status codes "1" to "6" map to labels; any other value, including null, shows empty
        // text.
        findViewById<TextView>(R.id.cardTypeTv).text = when (gift.card_status) {
            "1" -> "未领取"; "2" -> "未使用"; "3" -> "已兑换"; "4" -> "已删除"; "5" -> "已失效"; "6" -> "已过期"; else -> ""
        }
        findViewById<TextView>(R.id.leastCostTv).text =
                if (card) "金额 ${Util.formatFen2Yuan(gift.price)}" else "满${Util.formatFen2Yuan(gift.least_cost)}使用"
        findViewById<TextView>(R.id.gasNameTv).text = gift.oil_cust
        findViewById<TextView>(R.id.endTimeTv).text = "有效期 ${gift.end_time}"
    }
}
