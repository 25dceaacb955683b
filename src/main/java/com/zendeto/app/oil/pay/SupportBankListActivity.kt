/*
 * Shows supported banks as two swipeable pages, each with a tab: the first tab ("储蓄卡") opens
 * LeftBankFragment and the second ("信用卡") opens RightBankFragment. Tab taps and page swipes update
 * each other, and both recolor the custom tab titles through changeTabSelected. Half a second
 * after creation, a posted runnable may show the unpaid-order popup, and onDestroy cancels it if
 * it is still pending.
 */
package com.zendeto.app.oil.pay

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
import com.zendeto.app.oil.personal.bank.LeftBankFragment
import com.zendeto.app.oil.personal.bank.RightBankFragment
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.util.NotPayPopUtil
import com.zendeto.framework.app.util.StatusBarUtil
import com.zendeto.framework.sharedpreferences.SpManager
import kotlinx.android.synthetic.main.activity_support_bank_list.*

class SupportBankListActivity : BaseActivity() {
    // Index order must match the tab order from addTab: index 0 is the first tab.
    val list = listOf<Fragment>(LeftBankFragment(), RightBankFragment())
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.darkMode(this)
        setContentView(R.layout.activity_support_bank_list)
        setCommTitle("支持银行")

        addTab("        储蓄卡        ")
        addTab("        信用卡        ")
        // With only two pages, both stay loaded once created.
        viewPager.offscreenPageLimit = 2
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Tab taps move the pager, and swipes move the tab strip below. Both paths recolor the
            // titles through changeTabSelected.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    viewPager.currentItem = it.position
                    changeTabSelected(it.position)
                }
            }
        })

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                tabLayout.setScrollPosition(position, 0f, true);
                changeTabSelected(position)
            }
        })

        viewPager.adapter = ViewPagerAdapter(supportFragmentManager, list)
        // The first tab was added before the listener existed, so its selection fired no callback;
        // this call colors the titles for page 0.
        if (tabLayout.tabCount > 0) changeTabSelected(0)
        // After 500 ms, mRunnable reads the orderList preference, so the value at that moment
        // decides whether the popup shows.
        mHandler.postDelayed(mRunnable, 500)
    }

    // For position 1, tab 0 gets #575959 and tab 1 gets #DAB866; both branches hide the indicator,
    // so only the color changes. A missing tab or custom view returns early and leaves the later
    // tabs unchanged.
    private fun changeTabSelected(position: Int) {
        for (i in 0 until tabLayout.tabCount) {
            val tabAt = tabLayout.getTabAt(i) ?: return
            val customView = tabAt.customView ?: return
            val titleTv = customView.findViewById<TextView>(R.id.tabItemTitleTv)
            val indicator = customView.findViewById<View>(R.id.tabItemIndicatorView)
            if (i == position) {
                titleTv.setTextColor(Color.parseColor("#DAB866"))
                indicator.visibility = View.GONE
            } else {
                titleTv.setTextColor(Color.parseColor("#575959"))
                indicator.visibility = View.GONE
            }
        }
    }

    // getItem returns the same instances held in list rather than building new ones.
    class ViewPagerAdapter(fm: FragmentManager?, var list: List<Fragment>) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return list[position]
        }

        override fun getCount(): Int {
            return list.size
        }
    }

    private fun addTab(title: String) {
        val tab = tabLayout.newTab()
        // changeTabSelected and setTabText look for tabItemTitleTv inside this custom view.
        val customView = View.inflate(this, R.layout.custom_tab_item_layout, null)
        val textView = customView.findViewById<TextView>(R.id.tabItemTitleTv)
        textView.text = title
        tab.customView = customView
        tabLayout.addTab(tab)
    }

    fun setTabText(index: Int, title: String) {
        // A missing tab or custom view yields null, and casting null to TextView throws.
        val view = tabLayout.getTabAt(index)?.customView?.findViewById<View>(R.id.tabItemTitleTv) as TextView
        view.text = title
    }

    private var mHandler = Handler()
    private var mRunnable = object : Runnable {
        override fun run() {
            if (SpManager.getInstance().userPreferences.orderList)
                NotPayPopUtil.showOrderPop(this@SupportBankListActivity);
        }
    }

    override fun onDestroy() {
        // Removing the callback before destruction stops a pending popup from running against a
        // finished activity.
        mHandler.removeCallbacks(mRunnable)
        super.onDestroy()
    }
}
