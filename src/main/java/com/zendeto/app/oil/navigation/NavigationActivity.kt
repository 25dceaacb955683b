/*
 * Hosts one NavigationFragment in a NoScrollViewPager through a FragmentPagerAdapter over a fixed
 * list. offscreenPageLimit equals the list size so every page stays alive, and page 0 is selected
 * on creation.
 */
package com.zendeto.app.oil.navigation

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.zendeto.app.oil.R
import com.zendeto.app.oil.view.NoScrollViewPager
import com.zendeto.framework.app.base.BaseActivity

/**
 * 导航页面
 */
class NavigationActivity:BaseActivity() {

    /**
     * The fragment is built together with the activity, and getItem hands back this same instance
     * instead of a new one.
     */
    private val fragments = listOf(NavigationFragment())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_navigation)
        findViewById<NoScrollViewPager>(R.id.mViewPage)!!.apply {
            adapter = ViewPagerAdapter(
                supportFragmentManager,fragments
            )
            offscreenPageLimit = fragments.size
            setCurrentItem(0)
        }
    }

    /**
     * getItem indexes the list directly, so position must lie between 0 and list.size minus one.
     */
    class ViewPagerAdapter(fm: FragmentManager?, var list: List<Fragment>) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return list[position]
        }

        override fun getCount(): Int {
            return list.size
        }
    }
}
