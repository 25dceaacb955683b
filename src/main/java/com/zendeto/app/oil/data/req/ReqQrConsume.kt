/*
 * Request body with order_id and pay_pwd strings, empty by default.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqQrConsume(var order_id: String = "", var pay_pwd: String = "") : BodyBean()
