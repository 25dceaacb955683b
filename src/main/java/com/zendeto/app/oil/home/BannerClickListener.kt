/*
 * Handles taps on the home banner by opening the tapped entry's link in H5WebActivity. Nothing
 * opens while the fragment has no activity.
 */
package com.zendeto.app.oil.home

import com.zendeto.app.oil.data.rec.AdvList
import com.zendeto.app.oil.data.rec.RespAdv
import com.zendeto.framework.app.base.H5WebActivity
import com.zendeto.framework.sharedpreferences.SpManager
import com.youth.banner.listener.OnBannerListener

/**
 * Opens the clicked banner link; links ending in "user_id=" get the customer id appended.
 */
class BannerClickListener(
    private val list: ArrayList<AdvList>,
    private val fragment: HomeFragment,
    private val adv: RespAdv
) : OnBannerListener {

    override fun OnBannerClick(position: Int) {
        when {
            // Position indexes the same list the banner shows. The suffix check ignores case, so
            // with customer id 42 a link ending in "?user_id=" opens as "?user_id=42".
            list[position].herf.endsWith("user_id=", ignoreCase = true) -> fragment.activity?.let {
                H5WebActivity.startH5WebActivity(
                    it,
                    list[position].herf + SpManager.getInstance().userPreferences.customerId
                )
            }
            else -> fragment.activity?.let { H5WebActivity.startH5WebActivity(it, list[position].herf) }
        }
    }

}
