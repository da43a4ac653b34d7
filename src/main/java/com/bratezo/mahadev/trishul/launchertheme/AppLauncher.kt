/*
 * Activity that builds the theme preview screen around a lazily created LauncherScreen, which
 * holds its views and adapters. onCreate shows a splash ad, sets the layout, attaches the three
 * recycler adapters, decides from stored timestamps whether a popup may show, starts ThemeLoader
 * on a new thread, loads the banner and wires the three buttons. Back press hides the options
 * panel when it is open, sometimes showing an ad.
 */
package com.bratezo.mahadev.trishul.launchertheme

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.startapp.sdk.ads.banner.Banner
import com.startapp.sdk.ads.splash.SplashConfig
import com.startapp.sdk.adsbase.StartAppAd
import androidx.core.view.ViewCompat
import java.util.Random
import theme.ui.AppConfig
import theme.ui.BannerAdListener
import theme.ui.LauncherScreen
import theme.ui.ThemeLoader
import unnamed.MainClickListener

class AppLauncher : Activity() {

    /**
     * Built on first access inside onCreate, so the StartApp SDK init in its constructor runs
     * before the splash ad is requested.
     */
    private val themeHolder by lazy { LauncherScreen(this) }

    /**
     * The let block runs in every case, so default back handling follows even when the press only
     * closed the panel.
     */
    override fun onBackPressed() = themeHolder.apply {
        if (optionsPanel.visibility == View.VISIBLE) {
            optionsPanel.visibility = View.GONE
            // 50% chance
            if (Random().nextBoolean()) StartAppAd.showAd(activity)
        }
    }.let { super.onBackPressed() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        themeHolder.apply {
            StartAppAd.showSplash(activity, savedInstanceState,
                    SplashConfig().setTheme(SplashConfig.Theme.ASHEN_SKY))

            activity.setContentView(R.layout.layout) // must come before the views below are looked up

            screensRecycler.adapter = screenAdapter
            layoutRecycler.adapter = screenAdapter2
            gridRecycler.adapter = gridAdapter

            // set popup enabled status
            AppConfig.apply {
                // True only when an apply timestamp exists and is newer than the last rate
                // timestamp, the rate count is at most 3, and over an hour (3,600,000 ms) has
                // passed since the last popup; a missing popup timestamp reads as 0, so that last
                // test passes.
                showPopup = activity.getSharedPreferences("FILE_PREFERENCES", Context.MODE_PRIVATE).run {

                    val applyingTime = getLong("KEY_applying_timestamp", 0)
                    val lastRateTime = getLong("KEY_rate_timestamp", 0)
                    (applyingTime != 0L && applyingTime > lastRateTime)
                            && getInt("KEY_rate_count", 0) <= 3
                            && getLong("KEY_popup_timestamp", 0)
                        .run { System.currentTimeMillis() - this > 3_600_000 }
                }
            }

            // run the theme loader on a background thread
            Thread(ThemeLoader(this)).start()

            // banner
            activity.findViewById<Banner>(R.id.ad_view).let {
                it.setBannerListener(BannerAdListener(activity.findViewById<FrameLayout>(R.id.ad_parent)))
                it.loadAd()
            }

            // Stops the grid from taking part in nested scrolling with its parent.
            ViewCompat.setNestedScrollingEnabled(gridRecycler, false)

            // click listeners
            applyButton.setOnClickListener(MainClickListener(0, this))
            // All three buttons share one listener type, told apart by the integer code and given
            // this holder.
            shareButton.setOnClickListener(MainClickListener(1, this))
            optionButton.setOnClickListener(MainClickListener(2, this))
        }
    }
}
