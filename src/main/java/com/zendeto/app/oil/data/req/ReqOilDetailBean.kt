/*
 * Request body with Cust_id, Location_x and Location_y, all passed as strings.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqOilDetailBean(var Cust_id: String = "", var Location_x: String = "", var Location_y: String = "") : BodyBean()
