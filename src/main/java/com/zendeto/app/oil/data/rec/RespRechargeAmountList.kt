/*
 * Reply listing PromptAmtListBean entries, an empty ArrayList by default.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

data class RespRechargeAmountList(var promptAmtList: ArrayList<PromptAmtListBean> = ArrayList()) : WebResponseBody()
