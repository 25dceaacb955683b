/*
 * Request body carrying one bank_id, which defaults to an empty string.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqDeleteBankCardBean(
    var bank_id: String = "",
) :
    BodyBean()
