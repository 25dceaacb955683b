/*
 * Weather and temperature strings returned as a response body, both defaulting to empty.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

data class RespWeatherBean(
    var weather: String = "",
    var temperature: String = ""
) : WebResponseBody()
