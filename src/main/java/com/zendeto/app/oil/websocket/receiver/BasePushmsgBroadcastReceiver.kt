package com.zendeto.app.oil.websocket.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Base of the receivers of pushed bills.
 */
abstract class BasePushmsgBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
    }
}
