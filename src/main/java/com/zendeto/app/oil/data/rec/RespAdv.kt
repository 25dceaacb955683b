/*
 * Wraps a list of ADList entries in a response body.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

/**
 * Starts as an empty mutable list.
 */
data class RespAdv(var ad_list: ArrayList<ADList> = arrayListOf()) : WebResponseBody()
