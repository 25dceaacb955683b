/*
 * Opens the home page's center advertisement in H5WebActivity when it is clicked, using the URL
 * held on HomeFragment.
 */
package com.zendeto.app.oil.home

import android.util.Log
import android.view.View
import com.zendeto.app.oil.data.rec.RespAdv
import com.zendeto.framework.app.base.H5WebActivity
import com.zendeto.framework.sharedpreferences.SpManager

/**
 * Opens the center advertisement; links ending in "user_id=" get the customer id appended.
 */
class CenterAdvClickListener(private val fragment: HomeFragment, private val adv: RespAdv?) :
    View.OnClickListener {

    /**
     * The URL is read from fragment.centerAdvUrl on each click instead of being captured at
     * construction, so a later change on the fragment takes effect without a new listener. Nothing
     * happens while the fragment is detached.
     */
    override fun onClick(view: View?) {
        val context = fragment.activity
        context?.let {
            when {
                fragment.centerAdvUrl.endsWith("user_id=", ignoreCase = true) -> {
                    H5WebActivity.startH5WebActivity(
                        fragment.activity!!,
                        fragment.centerAdvUrl + SpManager.getInstance().userPreferences.customerId
                    )
                    Log.e("url = ", fragment.centerAdvUrl)
                }
                else -> {
                    H5WebActivity.startH5WebActivity(fragment.activity!!, fragment.centerAdvUrl)
                    Log.e("url2 = ", fragment.centerAdvUrl)
                }
            }
        }
    }

}
