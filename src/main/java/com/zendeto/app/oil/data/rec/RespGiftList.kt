/*
 * Response holding cardList of GiftBean entries, an empty list by default.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

data class RespGiftList(var cardList: ArrayList<GiftBean> = ArrayList()) : WebResponseBody()
