// Stand-in for com.youth.banner 1.x (not served by any registry): told which banner page was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
