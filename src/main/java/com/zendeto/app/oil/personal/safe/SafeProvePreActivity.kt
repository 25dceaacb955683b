/*
 * Collects the user's name and ID card number for password recovery and passes them to
 * SafeProveActivity as the "etName" and "etIdcard" extras. This screen makes no network call and
 * only checks the input.
 */
package com.zendeto.app.oil.personal.safe

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import com.zendeto.app.oil.R
import com.zendeto.app.oil.pay.SafeProveActivity
import com.zendeto.framework.app.base.BaseActivity
import com.zendeto.framework.app.util.IdCardUtil

/**
 * 找回密码输入姓名及身份证号
 */
class SafeProvePreActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safe_prove_pre)
        setCommTitle("重置支付密码")
    }

    fun commit(view: View) {
        val name = findViewById<EditText>(R.id.et_name).text.toString()
        val idCard = findViewById<EditText>(R.id.et_idcard).text.toString()
        if (TextUtils.isEmpty(name)) {
            toastShort("姓名不能为空")
            return
        }
        if (TextUtils.isEmpty(idCard)) {
            toastShort("身份证不能为空")
            return
        }
        // IdCardUtil is created through an anonymous subclass and used just for the isIdCard
        // format check. An empty name or ID number has already been rejected before this runs.
        val idCardUtil = object : IdCardUtil() {}
        if(!idCardUtil.isIdCard(idCard)){
            toastShort("身份证格式不正确")
            return
        }
        val toIntent = Intent(this, SafeProveActivity::class.java)
        toIntent.putExtra("etName", name)
        toIntent.putExtra("etIdcard", idCard)
        startActivity(toIntent)
    }
}
