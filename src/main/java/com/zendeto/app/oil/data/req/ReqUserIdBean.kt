/*
 * Request body wrapping a required UserId that has no default value.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqUserIdBean(var UserId: String) : BodyBean()
