package com.zendeto.app.oil.recharge

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.RechargeEventBean
import com.zendeto.framework.app.base.BaseActivity
import org.greenrobot.eventbus.EventBus

/** Hosts the recharge tab on its own. */
class RechargeFragmentActivity : BaseActivity() {
    private var start: RechargeEventBean? = null

    companion object {
        fun startRechargeFragmentActivity(context: Context) {
            context.startActivity(Intent(context, RechargeFragmentActivity::class.java))
        }

        fun startRechargeOilCard(context: Context) {
            context.startActivity(Intent(context, RechargeFragmentActivity::class.java).putExtra("title", "油卡充值"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_fragment)
        setCommTitle(intent.getStringExtra("title") ?: "充值中心")
        // The tab loads its tiers on this event (the home page's nearest station if still pending, else
        // the general tiers); handed to this tab alone, as the home page's registered tab would take a posted one.
        start = EventBus.getDefault().removeStickyEvent(RechargeEventBean::class.java) ?: RechargeEventBean()
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.flContainer, RechargeFragment()).commit()
        }
    }

    override fun onStart() {
        super.onStart()
        start?.let { (supportFragmentManager.findFragmentById(R.id.flContainer) as RechargeFragment).event(it) }
        start = null
    }
}
