/*
 * Request body pairing a user_id with an img string, both empty by default.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqHeaderImg(var user_id: String = "", var img: String = "") : BodyBean()
