package com.zendeto.framework.app.base;

/** Base of the screens that host fragments (tab pages); the helpers are those of BaseActivity. */
public class BaseFragmentActivity extends BaseActivity {
}
