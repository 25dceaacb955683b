/*
 * Presents the message categories and opens MessageListActivity with an integer "data" extra for
 * the chosen one: 3 for payment, 2 for system and 4 for gas. Half a second after creation, a
 * posted runnable shows the order popup, but only when the user preference orderList is set, and
 * onDestroy cancels that runnable if it is still pending.
 */
package com.zendeto.app.oil.message

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View

import com.zendeto.app.oil.R
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.util.NotPayPopUtil
import com.zendeto.framework.sharedpreferences.SpManager

class MessageTypeActivity : BaseActivity(){

    private val mHandler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_type)
        setCommTitle("")
        // The popup check is delayed by 500 ms instead of running at once, and mRunnable is
        // removed in onDestroy if the activity ends before then.
        mHandler.postDelayed(mRunnable,500)
    }

    override fun onResume() {
        super.onResume()
        payMsg()
        systemMsg()
    }

    /**
     * The public signature with a single View parameter is the form Android requires for handlers
     * bound through android:onClick.
     */
    fun payMsgClick(view: View){
        startActivity(Intent(this, MessageListActivity::class.java).apply {
            putExtra("data", 3)
        })
    }

    fun systemMsgClick(view: View){
        startActivity(Intent(this, MessageListActivity::class.java).apply {
            putExtra("data", 2)
        })
    }

    fun gasMsgClick(view: View){
        startActivity(Intent(this, MessageListActivity::class.java).apply {
            putExtra("data", 4)
        })
    }


    /**
     * 系统消息
     */
    private fun systemMsg(){
    }


    private fun payMsg(){

    }

    private fun gasMsg(){

    }

    private val mRunnable = object : Runnable {
        override fun run() {
            if (SpManager.getInstance().userPreferences.orderList) {
                NotPayPopUtil.showOrderPop(this@MessageTypeActivity)
            }
        }
    }

    override fun onDestroy() {
        // Removing the callback first keeps the delayed popup from being shown for an activity
        // that is already destroyed.
        mHandler.removeCallbacks(mRunnable)
        super.onDestroy()
    }
}
