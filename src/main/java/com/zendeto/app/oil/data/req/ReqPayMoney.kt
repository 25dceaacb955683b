/*
 * Request body for a payment, carrying customer, password check, amount, city, channel, bank and
 * gift fields, built on BodyBean.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

/**
 * Amount alone defaults to "0" while the rest default to empty strings, and Remark is fixed once
 * constructed.
 */
data class ReqPayMoney(
    var CustId: String = "",
    var activity_id: String = "",
    var PwdResult: String = "",
    var RandJnlNo: String = "",
    var Random: String = "",
    var Amount: String = "0",
    var city_code: String = "",
    var TransInAmount: String = "",
    val Remark: String = "",
    var PayChnId: String = "",
    var bank_id: String = "",
    var gift_amt: String = ""
) : BodyBean()
