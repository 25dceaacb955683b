package com.zendeto.app.oil.data.rec

import com.google.gson.annotations.SerializedName
import com.zendeto.framework.app.rpc.data.WebResponseBody

/**
 * 免密支付状态
 */
data class RespNoSensePayProtocolStatusBean(
        @SerializedName("Feel_Flag") var feel_Flag: String = ""
) : WebResponseBody()
