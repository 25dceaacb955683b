/*
 * Shows a two-page welcome pager and marks the user preference isFirst as true. The skip label or
 * the guide label ends the flow by opening SplashActivity and finishing this activity. The guide
 * label appears only while the last page is selected.
 */
package com.zendeto.app.oil.welcome

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.LinearLayout
import com.zendeto.app.oil.R
import com.zendeto.app.oil.splash.SplashActivity
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.sharedpreferences.SpManager
import kotlinx.android.synthetic.main.activity_welcome.*

class WelcomeActivity : BaseActivity() {
    private var pages = mutableListOf<LinearLayout>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)

        // This runs on every creation of this screen, before any page is shown.
        SpManager.getInstance().userPreferences.isFirst = true

        // The pages are inflated with no parent, so they are handed to the pager detached and the
        // adapter adds them itself.
        var pageOne = layoutInflater.inflate(R.layout.welcome_page_item_one, null) as LinearLayout
        var pageTwo = layoutInflater.inflate(R.layout.welcome_page_item_two, null) as LinearLayout

        pages.add(pageOne)
        pages.add(pageTwo)


        val adapter = MyPagerAdapter(pages)
        viewPager.adapter = adapter

        // Skip and guide both end the same way, so either tap leaves the welcome flow.
        skip_tv.setOnClickListener {
            welcomeEnd(it)
        }

        guideTv.setOnClickListener {
            welcomeEnd(it)
        }


        // The listener is registered after the adapter is set and is removed again in onDestroy.
        viewPager.addOnPageChangeListener(pageChangeListener)


    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            // With two pages, only position 1 shows guideTv, and position 0 hides it.
            if (position == pages.size - 1) {
                guideTv.visibility = View.VISIBLE
            } else {
                guideTv.visibility = View.GONE
            }
        }
    }


    // SplashActivity is started before finish, so this screen does not stay in the back stack.
    private fun welcomeEnd(view: View) {
        startActivity(SplashActivity::class.java)
        finish()
    }

    override fun onDestroy() {
        viewPager.removeOnPageChangeListener(pageChangeListener)
        super.onDestroy()
    }
}
