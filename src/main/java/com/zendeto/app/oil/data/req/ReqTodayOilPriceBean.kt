/*
 * Request body holding one city code, empty unless the caller sets it.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqTodayOilPriceBean(var city_code: String = "") : BodyBean()
