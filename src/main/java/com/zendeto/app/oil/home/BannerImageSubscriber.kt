/*
 * Fills the home fragment's ad areas from a RespAdv response by walking ad_list once and routing
 * each entry by its scopeType. Type "2" drives the banner carousel, "6" the single centre image
 * and its link, and "7" the llHomeActivity block and the fragment's gas-list data. Entries of
 * other types are skipped. When several entries share a type, the last one processed decides what
 * is shown. A failed request only shows a short toast.
 */
package com.zendeto.app.oil.home

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.zendeto.app.oil.GlideRequestOptions
import com.zendeto.app.oil.R
import com.zendeto.app.oil.data.rec.RespAdv
import com.zendeto.framework.app.base.GlideImageLoader
import com.zendeto.framework.app.rpc.data.ResponseBean
import com.zendeto.framework.app.rpc.data.WebDataSubscriber
import com.zendeto.framework.app.rpc.retrofit.ExceptionHandle
import com.bumptech.glide.Glide
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer

/**
 * 广告 回调
 */
class BannerImageSubscriber(
        // 主页fragment
        private val fragment: HomeFragment) : WebDataSubscriber<RespAdv>() {
    override fun onSuccess(t: ResponseBean?, w: RespAdv?) {
        // An empty or missing ad_list returns here and leaves every view as it was.
        if (w?.ad_list.isNullOrEmpty()) {
            return
        }

        // This repeats the null check only so that listSrc gets a non-null type, because the
        // branch above has already returned for null.
        val listSrc = w?.ad_list ?: return

        for (e in listSrc) {
            // Each type "2" entry rebuilds the carousel: it sets the images, a 5000 ms auto-play
            // delay and a centred circle indicator, then calls start(). With a null banner the
            // safe-call chain does nothing.
            if (e.scopeType == "2") {
                // banner 处理
                // 操作img List
                var listSrcImage = e.adsenser
                // 转换url List
                val listDesImage = ArrayList<String?>().apply {
                    for (image in listSrcImage) {
                        // The URLs keep adsenser order, so a banner position points at the same
                        // entry in the list handed to BannerClickListener.
                        this.add(image.android_big_thumb)
                    }
                }
                // 首页广告显示
                // 广告轮播、图片链接
                fragment.banner
                        ?.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                        ?.setImageLoader(GlideImageLoader())
                        ?.setImages(listDesImage)
                        ?.setBannerAnimation(Transformer.Default)
                        ?.isAutoPlay(true)
                        ?.setDelayTime(5000)
                        ?.setIndicatorGravity(BannerConfig.CENTER)
                        ?.setOnBannerListener(BannerClickListener((e.adsenser), fragment, w))
                        ?.start()
            }

            if (e.scopeType == "6") {
                // 中间广告处理
                if (!e.adsenser.isEmpty()) {
                    // Only the first adsenser entry is used. Its image fills ivCenterAdv and its
                    // herf becomes centerAdvUrl, which is set only when the fragment still has an
                    // activity.
                    fragment.view!!.findViewById<ImageView>(R.id.ivCenterAdv).visibility = View.VISIBLE

                    // 广告轮播、图片链接
                    fragment.activity?.let {
                        Glide.with(it)
                                .load(e.adsenser[0].android_big_thumb)
                                .apply(GlideRequestOptions.homeCenterOpt)
                                .into(fragment.view!!.findViewById<ImageView>(R.id.ivCenterAdv))
                        fragment.centerAdvUrl = e.adsenser[0].herf
                    }
                } else {
                    fragment.view!!.findViewById<ImageView>(R.id.ivCenterAdv).visibility = View.GONE
                }

                // The click listener is attached whether the image was shown or hidden.
                fragment.view!!.findViewById<ImageView>(R.id.ivCenterAdv).setOnClickListener(CenterAdvClickListener(fragment, w))
            }


            // 油站列表
            if (e.scopeType == "7") {
                // replaceGasListData below runs for empty and non-empty lists alike; only the
                // visibility differs.
                if (e.adsenser.isEmpty()) {
                    fragment.view!!.findViewById<LinearLayout>(R.id.llHomeActivity).visibility = View.GONE
                } else {
                    fragment.view!!.findViewById<LinearLayout>(R.id.llHomeActivity).visibility = View.VISIBLE
                }
                fragment.replaceGasListData(e)
            }

        }
    }

    override fun onError(e: ExceptionHandle.ResponseThrowable?) {
        // When e is null, errorMessage is null and the toast is given null.
        fragment.toastShort(e?.errorMessage)
    }
}
