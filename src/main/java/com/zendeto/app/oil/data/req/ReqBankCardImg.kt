package com.zendeto.app.oil.data.req

import com.zendeto.framework.comm.BodyBean

/** 银行卡号,卡面图片(Base64) */
data class ReqBankCardImg(var tAcNo: String = "", var img: String = "") : BodyBean()
