package com.zendeto.app.oil.websocket

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.zendeto.framework.sharedpreferences.SpManager

/**
 * Starts the push socket for the signed-in user (WsJobIntentService) and stops it on log-out.
 */
object WebSocketTool {

    @JvmStatic
    fun wsConnect(context: Context) {
        val token = SpManager.getInstance().userPreferences.userToken
        if (TextUtils.isEmpty(token)) return
        try {
            WsJobIntentService.enqueueWork(context, Intent().putExtra(WsJobIntentService.TOKEN, token))
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun wsStop(context: Context?) {
        OkWebSocketClient.closeWebSocket()
    }
}
