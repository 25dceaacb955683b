/*
 * Opens the push socket and relays what arrives. onHandleWork runs on JobIntentService's
 * background thread and passes the token to OkWebSocketClient.startRequest. receiveMessage turns a
 * JSON text into a PushBillMsgBean and broadcasts it under ACTION, restricted to this app's
 * package.
 */
package com.zendeto.app.oil.websocket

import android.content.Context
import android.content.Intent
import android.support.v4.app.JobIntentService
import com.google.gson.Gson

/**
 * Opens the push socket with the user's token; each bill it receives is broadcast to PushMsgReceiver
 * (action mpos.websocket.action.receive, extra data = PushBillMsgBean).
 */
class WsJobIntentService : JobIntentService() {

    public override fun onHandleWork(intent: Intent) {
        // A missing token extra becomes an empty string.
        OkWebSocketClient.startRequest(this, intent.getStringExtra(TOKEN) ?: "")
    }

    fun receiveMessage(text: String) {
        // If the text cannot be parsed, or Gson yields null, the message is dropped without a
        // broadcast.
        val bean = try {
            Gson().fromJson(text, PushBillMsgBean::class.java)
        } catch (e: Exception) {
            null
        } ?: return
        // infoStr is filled from INFO's string form only when it is absent.
        if (bean.infoStr == null) bean.infoStr = bean.INFO?.toString()
        applicationContext.sendBroadcast(Intent(ACTION).setPackage(applicationContext.packageName).putExtra("data", bean))
    }

    companion object {
        const val TOKEN = "token"
        const val ACTION = "mpos.websocket.action.receive"
        /**
         * JobIntentService needs the same job id for all work enqueued for one service class.
         */
        private const val JOB_ID = 1001

        fun enqueueWork(context: Context, work: Intent) {
            JobIntentService.enqueueWork(context, WsJobIntentService::class.java, JOB_ID, work)
        }
    }
}
