/*
 * Response body that wraps a mutable list of UserCardList entries, empty by default.
 */
package com.zendeto.app.oil.data.rec

import com.zendeto.framework.app.rpc.data.WebResponseBody

data class UserCardListBean(
    var user_card_list: MutableList<UserCardList> = mutableListOf()) : WebResponseBody()
