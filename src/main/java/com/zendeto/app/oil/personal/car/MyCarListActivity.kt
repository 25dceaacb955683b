/*
 * Lists the user's cars in a RecyclerView through a quick adapter that starts empty. A tap opens
 * CarMessageActivity with the tapped CarBean as "bean". The list is requested in onResume, so it
 * reloads every time the screen comes back to the front, for example after returning from the
 * detail screen. Each reply replaces the adapter's data instead of adding to it.
 */
package com.zendeto.app.oil.personal.car

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.CarBean
import com.zendeto.app.oil.data.rec.RespCarListBean
import com.zendeto.app.oil.data.req.ReqUserIdBean
import com.zendeto.app.oil.pay.nosense.CarMessageActivity
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.sharedpreferences.SpManager

/** The user's cars; each opens its detail. */
class MyCarListActivity : BaseActivity() {
    private val adapter = object : BaseQuickAdapter<CarBean, BaseViewHolder>(R.layout.my_car_list_item, ArrayList()) {
        override fun convert(helper: BaseViewHolder?, item: CarBean?) {
            helper?.setText(R.id.cardNumTv, item?.plate_Number)
            // The type comes from plate length alone. A plate of exactly 8 characters shows 新能源车;
            // a 7-character plate, or a null plate, shows 燃油车.
            helper?.setText(R.id.cardTypeTv, if (item?.plate_Number?.length == 8) "新能源车" else "燃油车")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_car_list)
        setCommTitle("我的车辆")
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // a is the adapter itself, so a.data[position] is the tapped row in the most recently
        // replaced data.
        adapter.setOnItemClickListener { a, _, position ->
            startActivity(Intent(this, CarMessageActivity::class.java).putExtra("bean", a.data[position] as CarBean))
        }
    }

    override fun onResume() {
        super.onResume()
        // The dialog is dismissed on both success and error, so every reload blocks the screen
        // only until its reply arrives.
        showNetworkDialog()
        RetrofitClientProxy.getInstance().reqCarList(ReqUserIdBean(SpManager.getInstance().userPreferences.customerId), object : WebDataSubscriber<RespCarListBean>() {
            override fun onSuccess(t: ResponseBean?, w: RespCarListBean?) {
                dismissNetworkDialog()
                // A null reply or list clears the rows rather than keeping the previous ones.
                adapter.replaceData(w?.listArr ?: ArrayList())
            }

            override fun onError(e: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(e?.errorMessage)
            }
        })
    }
}
