package com.zendeto.app.oil.data.rec

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 功     能: 对应投放的广告列表
 */

data class ADList(@SerializedName("ScopeType") var scopeType: String = "",
                  var DisDuration: String = "",
                  @SerializedName("Adsenser") var adsenser: ArrayList<AdvList> = ArrayList()) : Serializable
