package com.zendeto.app.oil.data.local

import com.zendeto.app.oil.data.rec.ConsumeBillBean
import com.zendeto.app.oil.data.rec.RechargeBillBean
import java.io.Serializable

/**
 * A bill handed to a detail screen: type 1 carries a consume bill, type 2 a recharge bill.
 */
data class BillBean(
        var type: Int = 0,
        var consumeBillBean: ConsumeBillBean? = null,
        var rechargeBillBean: RechargeBillBean? = null
) : Serializable
