/*
 * Fills the payment-complete screen's banner from an advert reply. The entries of the first ad
 * slot supply the image URLs, and the banner on the given activity is then configured and started.
 * An error only shows a toast with its message.
 */
package com.zendeto.app.oil.pay

import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.RespAdv
import com.zendeto.framework.app.base.GlideImageLoader
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer

class PayCompleteBannerSubscriber(val activity: PayCompleteActivity) : WebDataSubscriber<RespAdv>() {

    override fun onSuccess(t: ResponseBean?, w: RespAdv?) {
        // The !! throws if the reply body is null. An empty ad list returns early and leaves the
        // banner unconfigured.
        val mAdList = w!!.ad_list
        if (mAdList.isEmpty()) {
            return
        }
        // Only the first slot is read, and any later slots are ignored.
        val mBannerList = mAdList[0].adsenser
        if (mBannerList.isNotEmpty()) {
            val mBannerUrlList = ArrayList<Any>()
            for (banner in mBannerList) {
                // Each entry adds one image in list order, so banner position i matches
                // mBannerList[i] in the click listener.
                mBannerUrlList.add(banner.android_big_thumb)
            }
            activity.findViewById<Banner>(R.id.banner).setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
            activity.findViewById<Banner>(R.id.banner).setImageLoader(GlideImageLoader())
            activity.findViewById<Banner>(R.id.banner).setImages(mBannerUrlList)
            activity.findViewById<Banner>(R.id.banner).setBannerAnimation(Transformer.Default)
            activity.findViewById<Banner>(R.id.banner).isAutoPlay(true)
            // With auto-play on, the banner moves to the next image every 5000 ms.
            activity.findViewById<Banner>(R.id.banner).setDelayTime(5000)
            activity.findViewById<Banner>(R.id.banner).setIndicatorGravity(BannerConfig.RIGHT)
            // The listener gets the same entry list used for the images, along with this
            // subscriber.
            activity.findViewById<Banner>(R.id.banner).setOnBannerListener(PayCompleteBannerClickListener(mBannerList, this))
            // start() is called last so that every setting above is applied when the banner
            // begins.
            activity.findViewById<Banner>(R.id.banner).start()
        }
    }

    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
        activity.toastShort(e?.errorMessage)
    }
}
