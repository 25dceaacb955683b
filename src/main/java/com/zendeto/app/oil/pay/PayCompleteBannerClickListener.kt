/*
 * Handles banner clicks: it finds the AdvList at the clicked position and opens its link in
 * H5WebActivity, started from the subscriber's activity.
 */
package com.zendeto.app.oil.pay

import com.zendeto.app.oil.data.rec.AdvList
import com.zendeto.framework.app.base.H5WebActivity
import com.zendeto.framework.sharedpreferences.SpManager
import com.youth.banner.listener.OnBannerListener

/**
 * Opens the clicked banner link; links ending in "user_id=" get the customer id appended.
 */
class PayCompleteBannerClickListener(
    private val list: ArrayList<AdvList>,
    private val subscriber: PayCompleteBannerSubscriber
) : OnBannerListener {

    override fun OnBannerClick(position: Int) {
        // The suffix match ignores case, so a link ending "?USER_ID=" also gets the stored
        // customer id appended. Other links open as they are.
        val herf = list[position].herf
        H5WebActivity.startH5WebActivity(
            subscriber.activity,
            if (herf.endsWith("user_id=", ignoreCase = true)) herf + SpManager.getInstance().userPreferences.customerId else herf
        )
    }
}
