package com.zendeto.app.oil.data.local

import java.io.Serializable

/**
 * 功     能: banner
 */

data class BannerBean(var bannerImg: String = "", var herf: String = "") : Serializable
