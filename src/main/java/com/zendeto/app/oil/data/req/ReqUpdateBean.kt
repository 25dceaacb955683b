/*
 * Request body whose read-only TermType defaults to the string "1".
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqUpdateBean(val TermType: String = "1") : BodyBean()
