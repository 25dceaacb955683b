/*
 * Request body holding a single city_code string, empty by default.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqWeatherBean(var city_code: String = "") : BodyBean()
