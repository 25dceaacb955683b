package com.zendeto.app.oil.share

import android.content.Context
import android.content.Intent
import com.zendeto.framework.app.base.H5WebActivity

/** The invitation page: a web page whose script shares the user's invitation link. */
class ShareWebActivity : H5WebActivity() {

    companion object {
        fun startShareWebActivity(context: Context, url: String) {
            context.startActivity(Intent(context, ShareWebActivity::class.java).putExtra("url", url))
        }
    }
}
