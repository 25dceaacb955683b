package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

/** type 1: 支付密码, 2: 登录密码 (均为MD5) */
data class ReqModifyPwdBean(var user_id: String = "",
                            var old_pwd: String = "",
                            var new_pwd: String = "",
                            var confirm_pwd: String = "",
                            var type: String = "") : BodyBean()
