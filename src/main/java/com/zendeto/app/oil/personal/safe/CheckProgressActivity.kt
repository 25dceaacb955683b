/*
 * Shows the outcome of a review chosen by the integer "sing" extra. Codes 1 and 3 show the success
 * image with gold result text, while codes 2, 4 and 5 show the failure image with red text, each
 * with its own message lines and button label. Any other code, including the default 0, leaves the
 * layout's own content in place. The button's commit opens ResetDealPawActivity only for code 1
 * and always closes this screen.
 */
package com.zendeto.app.oil.personal.safe

import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.zendeto.app.oil.R
import com.zendeto.framework.app.base.BaseActivity

import kotlinx.android.synthetic.main.activity_check_progress.*

class CheckProgressActivity : BaseActivity() {

    // The review result code from the intent, read once in onCreate and checked again in commit.
    private var sing = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_progress)
        setCommTitle("审核")

        sing = intent.getIntExtra("sing",0)
        when(sing){
            1 ->{
                ivPic.setImageResource(R.mipmap.general_successful)
                tv_01.text = "审核通过，点击下一步重置密码。"
                tv_02.text = "交易密码重置已提交。"
                tv_result.text = "审核成功"
                tv_result.setTextColor(Color.parseColor("#DAB866"))
                btClick.text = "下一步"
            }
            2 ->{
                ivPic.setImageResource(R.mipmap.general_failure)
                tv_01.text = "审核不通过，请重新申请重置密码。"
                tv_02.text = "交易密码重置已提交。"
                tv_result.text = "审核失败"
                tv_result.setTextColor(Color.parseColor("#DF5950"))
                btClick.text  = "确定"
            }
            3 ->{
                ivPic.setImageResource(R.mipmap.general_successful)
                tv_01.text="审核通过"
                tv_02.text="银行手机号申请更换已提交。"
                tv_result.text = "审核成功"
                tv_result.setTextColor(Color.parseColor("#DAB866"))
                btClick.text  = "确定"
            }
            4 ->{
                ivPic.setImageResource(R.mipmap.general_failure)
                tv_01.text="审核失败"
                tv_02.text="银行手机号申请更换已提交。"
                tv_result.text = "审核失败"
                tv_result.setTextColor(Color.parseColor("#DF5950"))
                btClick.text  = "确定"
            }
            5 ->{
                ivPic.setImageResource(R.mipmap.general_failure)
                tv_01.text="审核失败"
                tv_02.text="开户申请已提交。"
                tv_result.text = "审核失败"
                tv_result.setTextColor(Color.parseColor("#DF5950"))
                btClick.text  = "确定"
            }
        }
    }

    fun commit(view: View) {
        if (sing==1) {
            startActivity(ResetDealPawActivity::class.java)

        }
        // For every other code, and for code 1 after the next screen has been started, this simply
        // closes the screen.
        finish()
    }
}
