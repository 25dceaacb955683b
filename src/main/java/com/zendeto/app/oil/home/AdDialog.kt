/*
 * Shows a full-screen ad dialog with a transparent background, holding a Glide-loaded image and a
 * close icon. Callers may set the image uri and link before or after show, because values set
 * before onCreate are stored and applied there. Tapping the image opens the link in H5WebActivity
 * when Util.isWebUrl accepts it, adding the stored customer id if the link ends with "user_id=",
 * and then dismisses the dialog.
 */
package com.zendeto.app.oil.home

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.zendeto.app.oil.GlideRequestOptions
import com.zendeto.app.oil.R
import com.zendeto.framework.app.base.H5WebActivity
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager
import com.bumptech.glide.Glide

class AdDialog : AlertDialog {

    /**
     * Each constructor casts context to Activity for ownerActivity, so a non-Activity context
     * throws ClassCastException.
     */
    constructor(context: Context) : super(context) {
        ownerActivity = context as Activity
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        ownerActivity = context as Activity
    }

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener) {
        ownerActivity = context as Activity
    }


    /**
     * 设置底部显示
     */
    fun setGravityBottom() {
        window?.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
    }

    var rootView: View? = null
    private var imgSrc: String = ""
    var adIv: ImageView? = null
    /**
     * Empty until setLinkUri is called and read only on an image tap, so it can be set any time
     * before then.
     */
    private var linkUri: String = ""
    fun setAdImageViewSrc(imgUri: String) {
        imgSrc = imgUri
        // adIv is null until onCreate, so a call made before that only stores the uri, which
        // onCreate then loads.
        adIv?.let {
            Glide.with(ownerActivity).load(imgUri).apply(GlideRequestOptions.banklogoOptions).into(it)
        }
    }

    fun setLinkUri(linkUri: String) {
        this.linkUri = linkUri
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rootView = View.inflate(ownerActivity, R.layout.ad_dialog_normal_layout, null)
        setContentView(rootView)
        window?.setBackgroundDrawableResource(R.color.transparent)//这里顶层布局背景色透明了，就是弹框外部透明
        findViewById<View>(R.id.closeIv)?.setOnClickListener {
            dismiss()
        }
        adIv = rootView?.findViewById(com.ubfs.oil.station.R.id.adIv)
        // Applies a uri stored by an earlier setAdImageViewSrc call, now that adIv exists.
        if (imgSrc.isNotEmpty()) setAdImageViewSrc(imgSrc)
        adIv?.let {
            it.setOnClickListener {
                // Links rejected by Util.isWebUrl do nothing and leave the dialog open.
                if (!Util.isWebUrl(linkUri)) {
                    return@setOnClickListener
                }
                // For example, a link ending in "?user_id=" with customer id 42 opens as
                // "...?user_id=42".
                if (linkUri.endsWith("user_id=", ignoreCase = true)){
                    H5WebActivity.startH5WebActivity(ownerActivity,"$linkUri${SpManager.getInstance().userPreferences.customerId}")
                }else{
                    H5WebActivity.startH5WebActivity(ownerActivity,"$linkUri")
                }
                dismiss()
            }
        }
        // Touches outside do not dismiss; the close icon and a handled image tap do.
        setCanceledOnTouchOutside(false)
        // Stretches the window to full size after the content is set.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
