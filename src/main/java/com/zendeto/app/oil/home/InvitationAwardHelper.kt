/*
 * Shows invitation reward dialogs one at a time from a queue. addListAll replaces the queue with
 * the beans whose status is "1" and starts it. startShowDialog pops the head and opens the small,
 * big or registration dialog according to scopeType, skipping other types. Each dialog's dismiss
 * listener calls startShowDialog again, so closing one dialog opens the next until the queue is
 * empty, at which point activity is cleared.
 */
package com.zendeto.app.oil.home

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.InvitationAwardBean

/**
 * 邀请奖励弹窗
 */
class InvitationAwardHelper(activity: Context) {

    /**
     * One slot per dialog kind, so that showing the same kind again can cancel the previous
     * instance first.
     */
    private var regRewardDialog: Dialog? = null

    private var bigRewardDialog: Dialog? = null

    private var smallRewardDialog: Dialog? = null

    /**
     * Holds the pending beans, with the head shown next. It is guarded by this, since addListAll
     * and startShowDialog both lock the instance.
     */
    private val scopeList = ArrayList<InvitationAwardBean>()

    /**
     * This is set to null when the queue runs dry, after which startShowDialog returns at once. A
     * later addListAll shows nothing until activity is assigned again.
     */
    var activity: Context? = activity

    fun addListAll(list: List<InvitationAwardBean>) {
        synchronized(this) {
            // The old queue is dropped even if a dialog is open. An open dialog of a different
            // kind stays up, and its dismissal also advances this new queue.
            scopeList.clear()
            val tempList = ArrayList<InvitationAwardBean>()
            list.forEach {
                if (it.status == "1") {
                    tempList.add(it)
                }
            }
            scopeList.addAll(tempList)
            // Example: statuses "1","0","1" with scopeTypes "3","1","9" keep two beans. The type
            // "3" dialog shows, and its dismissal pops type "9", which falls to else and recurses.
            // The queue is then empty, so activity is cleared.
            startShowDialog()
        }
    }

    @Synchronized
    fun startShowDialog() {
        if (scopeList.isEmpty() || activity == null) {
            activity = null
            return
        }
        val bean = scopeList[0]
        // The bean is removed before it is shown, so the dismiss listener's call moves on to the
        // next bean rather than repeating this one.
        scopeList.remove(bean)
        when (bean.scopeType) {
            "1" -> {
                showSmallReward(bean)
            }
            "2" -> {
                showBigReward(bean)
            }
            "3" -> {//注册奖励
                showRegReward(bean)
            }
            else -> {
                // Unknown types show nothing; the recursion moves straight to the next bean,
                // adding one stack frame per skipped bean.
                startShowDialog()
            }
        }
    }

    private fun showSmallReward(invitationAwardBean: InvitationAwardBean) {
        if (smallRewardDialog != null) {
            // The listener is cleared before cancel so that tearing down the old dialog does not
            // pop another bean from the queue.
            smallRewardDialog!!.setOnDismissListener(null)
            smallRewardDialog!!.cancel();
        }
        smallRewardDialog = Dialog(activity, R.style.BottomDialog)
        val smallRewardView = LayoutInflater.from(activity).inflate(R.layout.dialog_small_reward_layout, null)
        val closeIv = smallRewardView.findViewById<View>(R.id.closeIv)
        closeIv.setOnClickListener {
            smallRewardDialog?.dismiss()
        }
        // This fires for the close button and also when the back key cancels the dialog, because
        // touch-outside is disabled but cancel still ends in dismiss.
        smallRewardDialog?.setOnDismissListener {
            startShowDialog()
        }
        smallRewardView.findViewById<TextView>(R.id.titleTv).text = invitationAwardBean.scopeTitle
        smallRewardView.findViewById<TextView>(R.id.subTitleTv).text = invitationAwardBean.scopeSubTitle
        smallRewardView.findViewById<TextView>(com.ubfs.oil.station.R.id.amtTv).text = invitationAwardBean.amount
        smallRewardView.findViewById<TextView>(com.ubfs.oil.station.R.id.descriptionTv).text = invitationAwardBean.scopeName
        smallRewardDialog?.setContentView(smallRewardView)
        val dm = activity!!.resources.displayMetrics
        // layoutParams is read after setContentView, which gives the view inflated with a null
        // root its params. The width is then forced to the screen width.
        val cardViewLayoutParams = smallRewardView.layoutParams
        cardViewLayoutParams.width = dm.widthPixels
        smallRewardView.layoutParams = cardViewLayoutParams
        smallRewardDialog?.window?.setGravity(Gravity.CENTER)
        smallRewardDialog?.setCanceledOnTouchOutside(false)
        smallRewardDialog?.show()

    }

    /**
     * 显示大额奖励
     */
    private fun showBigReward(invitationAwardBean: InvitationAwardBean) {
        if (bigRewardDialog != null) {
            bigRewardDialog!!.setOnDismissListener(null)
            bigRewardDialog!!.cancel();
        }
        // Same flow as showSmallReward, using dialog_big_reward_layout and the bigRewardDialog
        // slot.
        bigRewardDialog = Dialog(activity, R.style.BottomDialog)
        val bigRewardView = LayoutInflater.from(activity).inflate(R.layout.dialog_big_reward_layout, null)
        val closeIv = bigRewardView.findViewById<View>(R.id.closeIv)
        closeIv.setOnClickListener {
            bigRewardDialog?.dismiss()
        }
        bigRewardDialog?.setOnDismissListener {
            startShowDialog()
        }
        bigRewardView.findViewById<TextView>(R.id.titleTv).text = invitationAwardBean.scopeTitle
        bigRewardView.findViewById<TextView>(R.id.subTitleTv).text = invitationAwardBean.scopeSubTitle
        bigRewardView.findViewById<TextView>(com.ubfs.oil.station.R.id.amtTv).text = invitationAwardBean.amount
        bigRewardView.findViewById<TextView>(com.ubfs.oil.station.R.id.descriptionTv).text = invitationAwardBean.scopeName
        bigRewardDialog?.setContentView(bigRewardView)
        val dm = activity!!.resources.displayMetrics
        val cardViewLayoutParams = bigRewardView.layoutParams
        cardViewLayoutParams.width = dm.widthPixels
        bigRewardView.layoutParams = cardViewLayoutParams
        bigRewardDialog?.window?.setGravity(Gravity.CENTER)
        bigRewardDialog?.setCanceledOnTouchOutside(false)
        bigRewardDialog?.show()
    }

    /**
     * 显示注册奖励
     */
    private fun showRegReward(invitationAwardBean: InvitationAwardBean) {
        if (regRewardDialog != null) {
            regRewardDialog!!.setOnDismissListener(null)
            regRewardDialog!!.cancel();
        }

        // Same flow again, except that the registration layout gets no subtitle text.
        regRewardDialog = Dialog(activity, R.style.BottomDialog)
        val regRewardView = LayoutInflater.from(activity).inflate(R.layout.dialog_reg_reward_layout, null)
        val closeIv = regRewardView.findViewById<View>(R.id.closeIv)
        closeIv.setOnClickListener {
            regRewardDialog?.dismiss()
        }
        regRewardDialog?.setOnDismissListener {
            startShowDialog()
        }
        regRewardView.findViewById<TextView>(R.id.titleTv).text = invitationAwardBean.scopeTitle
        regRewardView.findViewById<TextView>(com.ubfs.oil.station.R.id.amtTv).text = invitationAwardBean.amount
        regRewardView.findViewById<TextView>(com.ubfs.oil.station.R.id.descriptionTv).text = invitationAwardBean.scopeName
        regRewardDialog?.setContentView(regRewardView)
        val dm = activity!!.resources.displayMetrics
        val cardViewLayoutParams = regRewardView.layoutParams
        cardViewLayoutParams.width = dm.widthPixels
        regRewardView.layoutParams = cardViewLayoutParams
        regRewardDialog?.window?.setGravity(Gravity.CENTER)
        regRewardDialog?.setCanceledOnTouchOutside(false)
        regRewardDialog?.show()
    }
}
