/*
 * Routes the PageView callbacks for refresh, load more and failed loads to a PageLoadHelper. A
 * subclass creates that helper in initPageLoadHelper, passes it to setPageLoadHelper and
 * implements queryPage to fetch a page. The helper must be set before any of these callbacks
 * arrive, because each one forwards to it without a null check.
 */
package com.zendeto.framework.app.base;

import com.zendeto.app.oil.view.PageLoadHelper;
import com.zendeto.app.oil.view.PageView;

/** A screen with a paged list; the activity mirror of BasePageViewFragment. */
public abstract class BasePageViewActivity extends BaseActivity implements PageView {
    protected PageLoadHelper pageLoadHelper;

    public void setPageLoadHelper(PageLoadHelper pageLoadHelper) {
        this.pageLoadHelper = pageLoadHelper;
    }

    public abstract void initPageLoadHelper();

    public abstract void queryPage(int page);

    @Override
    public void loadDataFail() {
        // This stops the refresh spinner and marks the load-more footer as failed.
        pageLoadHelper.loadDataFail();
    }

    @Override
    public void onLoadMoreRequested() {
        pageLoadHelper.onLoadMoreRequested();
    }

    @Override
    public void onRefresh() {
        pageLoadHelper.onRefresh();
    }
}
