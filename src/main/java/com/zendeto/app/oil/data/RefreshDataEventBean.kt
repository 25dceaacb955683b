package com.zendeto.app.oil.data

/**
 * 功     能: 返回刷新
 */


data class RefreshDataEventBean(var refresh: Boolean = false)
