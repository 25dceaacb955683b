/*
 * Request body with a single type field, empty by default.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqAbout(var type: String = "") : BodyBean()
