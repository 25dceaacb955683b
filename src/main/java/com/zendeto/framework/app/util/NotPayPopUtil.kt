/*
 * Shows one centered popup over an activity, kept in a shared companion field. Opening it dims the
 * activity window. Its close icon and its button both dismiss it, and the button first opens
 * OrderListActivity. Every dismissal restores the window's full opacity through the dismiss
 * listener. dismissPop closes whichever popup is current.
 */
package com.zendeto.framework.app.util

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.zendeto.app.oil.R
import com.zendeto.app.oil.home.OrderListActivity

class NotPayPopUtil {

    companion object {

        /**
         * A single field is shared by all callers, so only the most recently created popup can be
         * closed through it.
         */
        var orderPopupWindow: PopupWindow? = null

        fun showOrderPop(activity: Activity) {
            // Any earlier popup is dismissed first, and its own listener restores the alpha before
            // the new dim is applied.
            orderPopupWindow?.dismiss()
            val contentView = LayoutInflater.from(activity).inflate(R.layout.order_list_pop, null, false)
            contentView.findViewById<ImageView>(R.id.ivAKeyClose).setOnClickListener {
                orderPopupWindow?.dismiss()
            }
            contentView.findViewById<TextView>(R.id.add_car_button).setOnClickListener {
                val intent = Intent(activity, OrderListActivity::class.java)
                activity.startActivity(intent)
                orderPopupWindow?.dismiss()
            }
            orderPopupWindow = PopupWindow(contentView)
            orderPopupWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT //设置PopupWindow的宽度
            orderPopupWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT //设置PopupWindow的高度
            // A transparent background is set so that the content layout draws its own frame.
            orderPopupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            orderPopupWindow?.isOutsideTouchable = false
            orderPopupWindow?.isTouchable = true
            orderPopupWindow?.isFocusable = true

            val lp = activity.window.attributes
            // This dims the whole activity to 40% opacity while the popup is showing.
            lp.alpha = 0.4f
            activity.window.attributes = lp

            // The popup is centered over the decor view with zero offset.
            orderPopupWindow?.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0) //显示位置
            orderPopupWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            orderPopupWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            // The listener is attached after showAtLocation, but it still runs on any later
            // dismissal and resets alpha to 1.
            orderPopupWindow?.setOnDismissListener {
                val lp = activity.window.attributes
                lp.alpha = 1f
                activity.window.attributes = lp
            }
        }

        /**
         * This does nothing while orderPopupWindow is still null.
         */
        fun dismissPop() {
            orderPopupWindow?.dismiss()
        }
    }
}
