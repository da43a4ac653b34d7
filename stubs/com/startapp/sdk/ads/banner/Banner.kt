// Stand-in for the ad SDK's banner: with no ad service here, loadAd() tells its listener that no ad came.
package com.startapp.sdk.ads.banner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Unlike the SDK's, this listener lacks onReceiveAd and onClick.
 */
interface BannerListener {
    fun onFailedToReceiveAd(banner: View)
}

class Banner(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var listener: BannerListener? = null

    fun setBannerListener(listener: BannerListener) {
        this.listener = listener
    }

    fun loadAd() {
        listener?.onFailedToReceiveAd(this)
    }
}
