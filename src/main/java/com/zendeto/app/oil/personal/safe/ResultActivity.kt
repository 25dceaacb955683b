/*
 * Shows a submission-result screen whose text depends on the integer "flag" extra: 1 for a
 * trade-password reset, 2 for a bank-phone change. Any other value, including the default 0,
 * leaves the layout's own text.
 */
package com.zendeto.app.oil.personal.safe

import android.os.Bundle
import android.widget.TextView

import com.zendeto.app.oil.R
import com.zendeto.framework.app.base.BaseActivity

/**
 * 审核结果
 */
class ResultActivity : BaseActivity() {

    private var flag = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result)
        setCommTitle("审核")
        flag = intent.getIntExtra("flag", 0)
        if (flag == 1) {
            findViewById<TextView>(R.id.tv_des).setText("交易密码重置已提交。")
        } else if (flag == 2) {
            findViewById<TextView>(R.id.tv_des).setText("银行手机号申请更换已提交。")
        }
    }
}
