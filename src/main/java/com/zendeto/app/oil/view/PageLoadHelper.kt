package com.zendeto.app.oil.view

import android.support.v4.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Pages a list: refresh asks for page 1 and replaces the rows, load more asks for the next page and
 * appends them; after the last page no more is loaded.
 */
abstract class PageLoadHelper(private val swipeLayout: SwipeRefreshLayout?, private val adapter: BaseQuickAdapter<*, *>) {
    private var page = 0
    private var requested = 1

    abstract fun queryPage(page: Int)

    fun onRefresh() {
        requested = 1
        swipeLayout?.isRefreshing = true
        queryPage(requested)
    }

    fun onLoadMoreRequested() {
        requested = page + 1
        queryPage(requested)
    }

    @Suppress("UNCHECKED_CAST")
    fun showInfo(totalPage: Int, list: List<*>?) {
        swipeLayout?.isRefreshing = false
        val rows = (list ?: emptyList<Any>()) as Collection<Nothing>
        if (requested == 1) adapter.replaceData(rows) else adapter.addData(rows)
        page = requested
        if (page >= totalPage) adapter.loadMoreEnd() else adapter.loadMoreComplete()
    }

    fun loadDataFail() {
        swipeLayout?.isRefreshing = false
        adapter.loadMoreFail()
    }
}
