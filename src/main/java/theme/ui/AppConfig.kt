/*
 * Global state that ThemeLoader fills on the UI thread; DialogClickListener reads launcherPackage
 * to open the launcher's store page.
 */
package theme.ui

/**
 * What the theme server hands on for applying the theme, and whether the rate popup may show.
 */
object AppConfig {
    @JvmField var launcherPackage: String? = null
    @JvmField var applyAction: String? = null
    var showPopup = false
}
