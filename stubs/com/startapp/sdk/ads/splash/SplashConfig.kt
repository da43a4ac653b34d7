// Stand-in for the ad SDK's splash settings; the stand-in shows no splash.
package com.startapp.sdk.ads.splash

class SplashConfig {
    enum class Theme { ASHEN_SKY }

    /**
     * Ignores the theme, which the SDK stores.
     */
    fun setTheme(theme: Theme): SplashConfig = this
}
