package com.zendeto.app.oil.view

import android.support.v4.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * A screen with a paged list: pull to refresh, load more at the end, and a failed load.
 */
interface PageView : BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    fun loadDataFail()
}
