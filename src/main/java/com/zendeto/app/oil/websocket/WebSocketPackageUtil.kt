package com.zendeto.app.oil.websocket

import com.google.gson.JsonObject

/**
 * Builds the packets sent on the push socket: the authentication with the user's token.
 */
class WebSocketPackageUtil {
    private val packet = JsonObject()

    fun wsAuth(token: String): WebSocketPackageUtil {
        packet.addProperty("type", "auth")
        packet.addProperty("token", token)
        return this
    }

    fun packet(): JsonObject = packet
}
