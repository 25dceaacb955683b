/*
 * Serializable entry holding the herf and android_big_thumb strings, both empty by default.
 */
package com.zendeto.app.oil.data.rec

import java.io.Serializable

data class AdvList(var herf: String = "", var android_big_thumb: String = "") : Serializable
