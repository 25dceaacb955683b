/*
 * Request body holding merchant_seq and verify_code, both empty by default.
 */
package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

data class ReqVerifyCodeBean(var merchant_seq:String = "",var verify_code:String = "") : BodyBean()
