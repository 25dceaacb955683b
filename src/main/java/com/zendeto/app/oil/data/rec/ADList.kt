package com.zendeto.app.oil.data.rec

import java.io.Serializable

/**
 * 功     能: 对应投放的广告列表
 */

data class ADList(var ScopeType: String = "",
                  var DisDuration: String = "",
                  var Adsenser: ArrayList<AdvList> = ArrayList()) : Serializable
