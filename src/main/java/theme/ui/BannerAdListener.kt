/*
 * A banner that reports a failed load collapses the given container to GONE, so the layout reflows
 * without it; only the failure callback is handled, so nothing here makes the container visible
 * again.
 */
package theme.ui

import android.view.View
import android.widget.FrameLayout
import com.startapp.sdk.ads.banner.BannerListener

/**
 * Hides the banner's parent when no ad came, so it takes no room.
 */
class BannerAdListener(private val adParent: FrameLayout) : BannerListener {
    override fun onFailedToReceiveAd(banner: View) {
        adParent.visibility = View.GONE
    }
}
