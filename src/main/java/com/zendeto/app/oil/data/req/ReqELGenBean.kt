/*
 * Request body with loginId and phoneSn strings, both empty by default.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqELGenBean(var loginId: String = "", var phoneSn: String = "") : BodyBean()
