/*
 * Shows a contact screen whose entry opens the phone dialer with a fixed number. Half a second
 * after creation, it may show an unpaid-order popup.
 */
package com.zendeto.app.oil.personal

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import com.zendeto.app.oil.R
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.util.NotPayPopUtil
import com.zendeto.framework.sharedpreferences.SpManager
import kotlinx.android.synthetic.main.activity_service.*

class ServiceActivity : BaseActivity() {
    private val mHandler = Handler()
    // The preference is read when the runnable fires, not when the activity is created.
    private val mRunnable = Runnable {
        val preferences = SpManager.getInstance().userPreferences
        if (preferences.orderList) {
            NotPayPopUtil.showOrderPop(this@ServiceActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service)
        setCommTitle("联系我们")
        ll_service.setOnClickListener {
            // ACTION_DIAL only fills in the number in the dialer without placing the call.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"))
            startActivity(intent)
        }
        mHandler.postDelayed(mRunnable, 500)
    }

    override fun onDestroy() {
        // Removing the pending runnable stops the popup from opening on a destroyed activity when
        // the user leaves within 500 ms.
        mHandler.removeCallbacks(mRunnable)
        super.onDestroy()
    }
}
