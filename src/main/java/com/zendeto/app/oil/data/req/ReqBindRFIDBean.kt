package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

/**
 * RFID绑定
 */
data class ReqBindRFIDBean(var serial_no: String = "",
                           var car_id: String = "",
                           var op_type: String = "",
                           var pay_pwd: String="") : BodyBean()
