/*
 * Singleton click listener whose only action is dismissing the clicked dialog.
 */
package com.zendeto.app.oil.home

import android.content.DialogInterface

/**
 * 对话框点击关闭事件
 */
object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, p1: Int) {
        di.dismiss()
    }
}
