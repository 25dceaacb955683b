/*
 * Wraps a web response body around an initially empty, mutable list of bank card entries.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

data class ResBankCardListBean(
        var list: ArrayList<ResBankCardBean> = arrayListOf()
) : WebResponseBody()
