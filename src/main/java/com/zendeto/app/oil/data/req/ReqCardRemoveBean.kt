/*
 * Request body carrying a single Car_Id string, empty by default.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqCardRemoveBean(var Car_Id: String = "") : BodyBean()
