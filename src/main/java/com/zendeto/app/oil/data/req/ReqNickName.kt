/*
 * Request body pairing a user_id with a nick_name string.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqNickName(var user_id: String = "", var nick_name: String = "") : BodyBean()
