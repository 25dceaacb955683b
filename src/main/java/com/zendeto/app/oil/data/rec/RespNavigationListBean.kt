/*
 * Reply with NavigationBean entries and an icon URL, empty by default.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

data class RespNavigationListBean(
        var listArr: ArrayList<NavigationBean> = ArrayList(),
        var iconUrl: String = ""
) : WebResponseBody()
