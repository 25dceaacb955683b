/*
 * Shows three coupon pages in a ViewPager under a TabLayout with custom tab views, and keeps the
 * two in step. Tabs are added in the same order as the fragments in list, so a tab index and a
 * page index are the same number. Picking a tab moves the pager, and swiping the pager moves the
 * tab strip; both paths end in changTabSelected, which recolours the titles. Half a second after
 * creation a delayed task may show an order popup, and onDestroy cancels it.
 */
package com.zendeto.app.oil.personal.gift

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView

import com.zendeto.app.oil.R
import com.zendeto.framework.app.base.BaseFragmentActivity
import com.zendeto.framework.app.util.NotPayPopUtil
import com.zendeto.framework.sharedpreferences.SpManager

import kotlinx.android.synthetic.main.activity_bill_list_fragment.*

class GiftListFragmentActivity : BaseFragmentActivity() {

    private var mHandler = Handler()
    // Reads the orderList flag when the task fires, not when it is created, and shows the popup
    // only if the flag is true.
    private var mRunnable = Runnable {
        val spManager = SpManager.getInstance()
        val orderList = spManager.userPreferences.orderList
        if (orderList) {
            NotPayPopUtil.showOrderPop(this)
        }
    }

    // Indexes 0, 1 and 2 line up with the first, second and third tabs added in onCreate; the
    // adapter hands out these same instances.
    val list = listOf<Fragment>(GasolineTicketFragment(), DieselTicketFragment(), FailureCouponFragment())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bill_list_fragment)
        setCommTitle("优惠券")

        addTab("        可用        ")
        addTab("        已使用        ")
        addTab("        已失效        ")

        // With three pages, a limit of 3 keeps every page alive once it is created, so switching
        // tabs does not rebuild a fragment.
        viewPager.offscreenPageLimit = 3

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    viewPager.currentItem = tab.position
                    changTabSelected(tab.position)
                }
            }
        })

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Swipe path: moves the tab strip to the page and restyles the titles, so both
            // directions end in the same colours.
            override fun onPageSelected(position: Int) {
                tabLayout.setScrollPosition(position, 0f, true)
                changTabSelected(position)
            }
        })

        viewPager.adapter = ViewPagerAdapter(supportFragmentManager, list)
        // The listener was added after the tabs, so it never saw the first tab's automatic
        // selection; this styles it once by hand.
        if (tabLayout.tabCount > 0) {
            changTabSelected(0)
        }

        mHandler.postDelayed(mRunnable, 500)
    }

    // Gives the title at position the highlight colour and every other title the normal colour. A
    // position outside the tab range leaves every title in the normal colour.
    private fun changTabSelected(position: Int) {
        for (j in 0 until tabLayout.tabCount) {
            // Stops at the first tab without a custom view
            val customView = tabLayout.getTabAt(j)?.customView ?: return
            val tabTextView = customView.findViewById<TextView>(R.id.tabItemTitleTv)
            val tabIndicatorView = customView.findViewById<View>(R.id.tabItemIndicatorView)
            if (j == position) {
                tabTextView.setTextColor(Color.parseColor("#DF5950"))
                tabIndicatorView.visibility = View.GONE
            } else {
                tabTextView.setTextColor(Color.parseColor("#575959"))
                tabIndicatorView.visibility = View.GONE
            }
        }
    }

    class ViewPagerAdapter(fm: FragmentManager?, var list: List<Fragment>) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return list[position]
        }

        override fun getCount(): Int {
            return list.size
        }
    }

    // changTabSelected and setTabText later look up the title and indicator ids in this inflated
    // view.
    private fun addTab(title: String) {
        val tab = tabLayout.newTab()
        val tabItemView =
            View.inflate(this, R.layout.custom_tab_item_layout, null)
        val tabItemTitleTv =
            tabItemView.findViewById<TextView>(R.id.tabItemTitleTv)
        tabItemTitleTv.text = title
        tab.customView = tabItemView
        tabLayout.addTab(tab)
    }

    fun setTabText(index: Int, title: String) {
        val tabItemTitleTv = tabLayout.getTabAt(index)?.customView?.findViewById(R.id.tabItemTitleTv) as TextView
        tabItemTitleTv.text = title
    }

    // Removes the pending popup task so it cannot run after the activity is finished.
    override fun onDestroy() {
        mHandler.removeCallbacks(mRunnable)
        super.onDestroy()
    }
}
