/*
 * Routes the one-key pay button once the order-state request returns. A refuel_status of "0"
 * starts OneKeyPayActivity for the chosen station, and any other status opens
 * OneKeyPayOrderActivity for the existing order. The station id, name, address, picture and
 * distance come from the constructor and travel on as intent extras. Errors only show a short
 * toast.
 */
package com.zendeto.app.oil.home

import android.content.DialogInterface
import android.content.Intent
import com.zendeto.app.oil.data.rec.RespOrderStateBean
import com.zendeto.framework.app.base.BaseFragmentActivity
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle

/**
 * Opens one-key payment for a new refuel, or the pending order when one is already open.
 */
class CheckOrderStateSubscriber(
    private val fragment: HomeFragment,
    private val distance: Double,
    private val custId: String,
    private val fullName: String,
    private val location: String,
    private val pic: String
) : WebDataSubscriber<RespOrderStateBean>() {

    override fun onSuccess(t: ResponseBean?, w: RespOrderStateBean?) {
        // A null response gives a null status, so it takes the else branch like any value other
        // than "0".
        when (w?.refuel_status) {
            "0" -> {
                // Only a distance strictly above 500 asks for confirmation first, so a value of
                // 500 goes straight to payment. The dialog needs a BaseFragmentActivity host;
                // otherwise nothing opens.
                if (distance > 500) {
                    (fragment.activity as? BaseFragmentActivity)?.dialogHelper?.alert(
                        "",
                        "您距离当前油站较远，如已到站请继续",
                        "继续",
                        DialogInterface.OnClickListener { dialog, which ->
                            dialog.dismiss()
                            val oneIntent = Intent(fragment.activity, OneKeyPayActivity::class.java)
                            oneIntent.putExtra("oilId", custId)
                            oneIntent.putExtra("oilName", fullName)
                            oneIntent.putExtra("oilAddress", location)
                            oneIntent.putExtra("oilPic", pic)
                            fragment.startActivity(oneIntent)
                        },
                        "取消",
                        DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
                } else {
                    val intent = Intent(fragment.activity, OneKeyPayActivity::class.java)
                    intent.putExtra("oilId", custId)
                    intent.putExtra("oilName", fullName)
                    intent.putExtra("oilAddress", location)
                    intent.putExtra("oilPic", pic)
                    fragment.startActivity(intent)
                }
            }
            else -> {
                val intent = Intent(fragment.activity, OneKeyPayOrderActivity::class.java)
                intent.putExtra("oilId", custId)
                intent.putExtra("oilName", fullName)
                intent.putExtra("oilAddress", location)
                intent.putExtra("intoType", "2")
                // The whole state bean is passed with intoType "2" so the order screen can show
                // the existing order. The picture extra is not sent on this path.
                intent.putExtra("respOrderStateBean", w)
                fragment.startActivity(intent)
            }
        }


    }

    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
        fragment.toastShort(e?.errorMessage)
    }

}
