/*
 * Shows the amount paid and closes when the finish button is tapped. On creation it posts
 * RefreshDataEventBean(true) on the default EventBus. It then prefixes the "payAmount" intent
 * extra with a yuan sign, so "88.00" shows as "¥88.00".
 */
package com.zendeto.app.oil.home

import android.os.Bundle
import android.widget.TextView
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.RefreshDataEventBean
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.util.StatusBarUtil
import org.greenrobot.eventbus.EventBus

class OneKeyPayResultActivity : BaseActivity() {

    private var payAmount = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.darkMode(this)
        setContentView(R.layout.activity_one_key_pay_result)

        EventBus.getDefault().post(RefreshDataEventBean(true))
        payAmount = "¥${intent.getStringExtra("payAmount")}"

        val tvAmount = findViewById<TextView>(R.id.tvAmount)

        tvAmount.text = payAmount

        findViewById<TextView>(R.id.tvFinish).setOnClickListener {
            finish()
        }
    }
}
