/*
 * Request body holding a customer id and city code.
 */
package com.zendeto.app.oil.data.req

/**
 * Extends UserIdBean rather than BodyBean, and both fields default empty.
 */
data class ReqRechargeAmountListBean(var CustId: String = "", var city_code: String = "") : UserIdBean()
