/*
 * Lets the user edit their nickname. The current name arrives as the "name" intent extra and fills
 * the edit field. On commit the text is checked: it must not be blank after Util.trimAll, and it
 * must be at most 10 characters. It is then sent to the server, and only on success is the stored
 * nickname in user preferences replaced and the screen closed. Half a second after creation a
 * delayed task shows the unpaid-order popup when the stored orderList flag is true, and onDestroy
 * removes that task.
 */
package com.zendeto.app.oil.personal.info

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.req.ReqNickName
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.base.RetrofitClientProxy
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.data.WebResponseBody
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.zendeto.framework.app.util.NotPayPopUtil
import com.zendeto.framework.app.util.Util
import com.zendeto.framework.sharedpreferences.SpManager
import kotlinx.android.synthetic.main.activity_edit_personal_info.*

class EditPersonalInfoActivity : BaseActivity() {

    var name : String = ""
    private var mHandler: Handler = Handler()
    // Runs once, 500 ms after onCreate; the !! means user preferences and its orderList flag must
    // be non-null by then.
    private var mRunnable = Runnable{
        if(SpManager.getInstance().userPreferences!!.orderList!!){
            NotPayPopUtil.showOrderPop(this)
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_personal_info)
        setCommTitle("昵称")
        name = intent.getStringExtra("name")
        nickNameEt.setText(name)
        // 禁止回车
        nickNameEt.setOnEditorActionListener { _, _, event -> event != null && event.keyCode == KeyEvent.KEYCODE_ENTER }
        // 屏蔽长按菜单
        nickNameEt.setOnLongClickListener { true }

        ivDelete.setOnClickListener {
            nickNameEt.setText("")
        }

        // The watcher only warns: an over-long value stays in the field and is rejected again by
        // saveNickName.
        nickNameEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s!!.length > 10) {
                    toastShort("昵称不能超过10位字符")
                }
            }
        })
        mHandler.postDelayed(mRunnable,500)
    }

    // The View argument is not read; every call goes straight to saveNickName.
    fun commit(view: View) {
        saveNickName()
    }

    /**
     * 昵称修改保存
     */
    private fun saveNickName() {
        var editText: EditText = findViewById<EditText>(R.id.nickNameEt)
        var editString: String = editText.text.toString()

        // The blank check uses the trimmed copy, but the length check and the request use
        // editString as typed.
        if (TextUtils.isEmpty(Util.trimAll(editString))) {
            toastShort("昵称不能为空")
            return
        }

        // length counts UTF-16 chars, so 10 Chinese characters pass and an 11th fails.
        if (editString.length > 10) {
            toastShort("昵称不能超过10位字符")
            return
        }
        showNetworkDialog()
        // customerId must be non-null here; the dialog shown above is dismissed in both callbacks.
        RetrofitClientProxy.getInstance().reqNickName(ReqNickName(SpManager.getInstance().userPreferences!!.customerId!!, editString), object : WebDataSubscriber<WebResponseBody>() {
            override fun onSuccess(responseBean: ResponseBean?, w: WebResponseBody?) {
                dismissNetworkDialog()
                // Preferences change only after the server accepts, so the screen that started
                // this one shows the new name in its onResume.
                SpManager.getInstance().userPreferences!!.nickName = editString
                finish()
            }

            // The screen stays open with the text intact, so the user can retry.
            override fun onError(throwable: ExceptionHandle.ResponseThrowable?) {
                dismissNetworkDialog()
                toastShort(throwable?.errorMessage)
            }
        })
    }



    override fun onDestroy() {
        // Without this the pending popup task could still run on a destroyed activity.
        mHandler.removeCallbacks(mRunnable)
        super.onDestroy()
    }

}
