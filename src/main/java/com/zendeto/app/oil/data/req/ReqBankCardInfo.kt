/*
 * Request body carrying one field, tAcNo, as text that is empty by default.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqBankCardInfo(var tAcNo: String = "") : BodyBean()
