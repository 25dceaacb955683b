package com.zendeto.app.oil.recharge

import com.zendeto.app.oil.data.rec.PromptAmtListBean
import java.io.Serializable

/** Holds the recharge grid's item type (the amount-entry screen itself is not part of the app). */
class EnterMoneyActivity {
    /** One grid tile: the amount to pay and the coupon value it brings (empty for a fixed amount). */
    data class GridBean(var recharge_amt: String = "", var gift_amt: String = "", var isSelect: Boolean = false,
                        var textColor: Int = 0, var bgColor: Int = 0, var promptAmt: PromptAmtListBean? = null) : Serializable
}
