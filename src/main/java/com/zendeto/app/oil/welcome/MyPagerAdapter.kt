/*
 * Supplies a fixed list of prebuilt page layouts to a ViewPager. Each page view is attached to the
 * container when the pager requests it and detached when destroyed.
 */
package com.zendeto.app.oil.welcome

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

class MyPagerAdapter(pages: List<LinearLayout>) : PagerAdapter() {

    private val views: List<LinearLayout> = pages

    override fun getCount(): Int {
        return views.size
    }

    /**
     * The page view itself is returned as the key object, which lets isViewFromObject match by
     * identity.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views[position])
        return views[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(views[position])
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }
}
