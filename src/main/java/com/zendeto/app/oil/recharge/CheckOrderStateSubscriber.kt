/*
 * Handles the reply to an order-state check made from OilStationDetailActivity and opens the next
 * page. When refuel_status is "0" it opens OneKeyPayActivity with the station's id, name, address
 * and picture, and asks for confirmation first if distance is above 500. Any other status,
 * including a null reply, opens OneKeyPayOrderActivity with the reply bean attached. A failed
 * request shows its error message as a short toast.
 */
package com.zendeto.app.oil.recharge

import android.content.DialogInterface
import android.content.Intent

import com.zendeto.app.oil.data.rec.RespOrderStateBean
import com.zendeto.app.oil.home.OneKeyPayActivity
import com.zendeto.app.oil.home.OneKeyPayOrderActivity
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle

class CheckOrderStateSubscriber(private val activity: OilStationDetailActivity,
                                private val distance: Double,
                                private val custId: String?,
                                private val fullName: String?,
                                private val location: String?,
                                private val pic: String?) : WebDataSubscriber<RespOrderStateBean>() {

    override fun onSuccess(t: ResponseBean?, w: RespOrderStateBean?) {
        if ("0" == w?.refuel_status) {
            // Exactly 500 counts as near and skips the dialog, while 501 shows it.
            if (distance > 500) {
                activity.dialogHelper?.alert("", "您距离当前油站较远，如已到站请继续",
                        "继续", DialogInterface.OnClickListener { di, i ->
                    di.dismiss()
                    val intent = Intent(activity, OneKeyPayActivity::class.java)
                    intent.putExtra("oilId", custId)
                    intent.putExtra("oilName", fullName)
                    intent.putExtra("oilAddress", location)
                    intent.putExtra("oilPic", pic)
                    activity.startActivity(intent)
                },
                        "取消", DialogInterface.OnClickListener { di, i -> di.dismiss() })
            } else {
                val intent = Intent(activity, OneKeyPayActivity::class.java)
                intent.putExtra("oilId", custId)
                intent.putExtra("oilName", fullName)
                intent.putExtra("oilAddress", location)
                intent.putExtra("oilPic", pic)
                activity.startActivity(intent)
            }
        } else {
            // Every status other than "0" lands here, so a null w also opens the order page with a
            // null respOrderStateBean extra.
            val intent = Intent(activity, OneKeyPayOrderActivity::class.java)
            intent.putExtra("oilId", custId)
            intent.putExtra("oilName", fullName)
            intent.putExtra("oilAddress", location)
            // This path sends intoType "2" and the reply bean but no oilPic, unlike the
            // OneKeyPayActivity launches.
            intent.putExtra("intoType", "2")
            intent.putExtra("respOrderStateBean", w)
            activity.startActivity(intent)
        }
    }

    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
        activity.toastShort(e?.errorMessage)
    }
}
