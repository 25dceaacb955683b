/*
 * Carries a refuel code reply as four strings, each empty by default, the amount included.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

data class RespRefuelCode(var auth_code: String="",
                          var auth_amount: String = "",
                          var time_stamp: String = "",
                          var order_id: String = "") : WebResponseBody()
