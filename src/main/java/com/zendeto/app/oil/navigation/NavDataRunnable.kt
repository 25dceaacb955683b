/*
 * Sizes the fragment's ScrollLayout from rootView's height and then moves it to its exit position.
 * The height is read when run executes, and before layout it is zero.
 */
package com.zendeto.app.oil.navigation

import android.util.Log
import android.view.View

import com.zendeto.app.oil.OilApplication
import com.zendeto.app.oil.R
import com.zendeto.framework.app.util.Util
import com.yinglan.scrolllayout.ScrollLayout

class NavDataRunnable constructor(private val fragment:NavigationFragment, private val rootView: View):Runnable {

    /**
     * The view is looked up on every access, so fragment.view must exist when run executes.
     */
    private val mScrollLayout: ScrollLayout?
        get() = fragment.view!!.findViewById(R.id.mScrollLayout)

    override fun run() {
        Log.e("height = ", Util.getWindowHeight(fragment.activity).toString())
        // On windows taller than 2160 px, a 30dp strip stays visible: both offsets become the root
        // height minus 30dp converted to pixels, and otherwise both equal the full height.
        if (Util.getWindowHeight(fragment.activity) > 2160){
            mScrollLayout?.setExitOffset(rootView.height - Util.dip2px(OilApplication.instance,30f))
            mScrollLayout!!.setMaxOffset(rootView.height - Util.dip2px(OilApplication.instance,30f))
        }else{
            mScrollLayout?.setExitOffset(rootView.height)
            mScrollLayout!!.setMaxOffset(rootView.height)
        }
        mScrollLayout?.invalidate()
        // The offsets are set first, so setToExit moves the panel to the newly computed exit
        // position.
        mScrollLayout?.setToExit()
    }
}
