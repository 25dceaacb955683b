/*
 * Forwards the paging callbacks of PageView (failure, load-more and refresh) to a PageLoadHelper.
 * Subclasses supply the helper through initPageLoadHelper and the loading through queryPage.
 */
package com.zendeto.framework.app.base

import com.zendeto.app.oil.view.PageLoadHelper
import com.zendeto.app.oil.view.PageView

abstract class BasePageViewFragment : BaseFragment(), PageView {


    /**
     * This must be assigned, typically in initPageLoadHelper, before any forwarded callback runs,
     * or the lateinit access throws.
     */
    protected lateinit var pageLoadHelper: PageLoadHelper

    abstract fun initPageLoadHelper()

    abstract fun queryPage(page: Int)

    override fun loadDataFail() {
        pageLoadHelper.loadDataFail()
    }

    override fun onLoadMoreRequested() {
        pageLoadHelper.onLoadMoreRequested()
    }

    override fun onRefresh() {
        pageLoadHelper.onRefresh()
    }

}
