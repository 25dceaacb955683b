// Stand-in for youth Banner 1.4.x OnBannerListener (library not served by any reachable registry).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
