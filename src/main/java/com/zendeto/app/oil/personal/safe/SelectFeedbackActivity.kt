/*
 * Offers three problem types for feedback; tapping one returns result code 1 with a "type" extra
 * to the caller and finishes.
 */
package com.zendeto.app.oil.personal.safe

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.zendeto.app.oil.R
import com.zendeto.framework.app.base.BaseActivity

/**
 * 选择反馈类型
 */
class SelectFeedbackActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_feedback)
        setCommTitle("选择问题类型")

        findViewById<TextView>(R.id.tv_01).setOnClickListener {
            setResult(1, Intent().putExtra("type", "1"))
            finish()
        }
        findViewById<TextView>(R.id.tv_02).setOnClickListener {
            setResult(1, Intent().putExtra("type", "2"))
            finish()
        }
        // The third option returns "4", not "3"; callers receive only "1", "2" or "4" from this
        // screen.
        findViewById<TextView>(R.id.tv_03).setOnClickListener {
            setResult(1, Intent().putExtra("type", "4"))
            finish()
        }
    }
}
