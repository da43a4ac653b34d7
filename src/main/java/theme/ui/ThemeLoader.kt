/*
 * A Runnable meant for a background thread, as DialogClickListener starts it, because it does
 * blocking network I/O. It downloads theme.json relative to the theme_server string resource and
 * builds ThemeItems whose image paths are resolved against the same server. It then switches to
 * the UI thread to write AppConfig, the two counters and the grid list together. A failed fetch or
 * parse returns before anything is written, leaving earlier values in place. When
 * AppConfig.showPopup is set, it also records and shows the rate dialog after the data is shown.
 */
package theme.ui

import android.app.AlertDialog
import android.content.Context
import com.bratezo.mahadev.trishul.launchertheme.R
import java.net.URL
import org.json.JSONObject

/**
 * Fetches the theme's data from the theme server and shows it on the UI thread; when the server
 * can't be reached nothing is filled.
 */
class ThemeLoader(private val screen: LauncherScreen) : Runnable {

    override fun run() {
        val server = URL(screen.activity.getString(R.string.theme_server))
        val data = try {
            // Relative resolution depends on the trailing slash: a server path ending in /a/ gives
            // /a/theme.json, while /a gives /theme.json.
            JSONObject(URL(server, "theme.json").readText())
        } catch (e: Exception) {
            // Any exception, such as no connection or malformed JSON, ends the run here, which is
            // why an unreachable server leaves the screen and AppConfig untouched.
            return
        }
        // getJSONArray and getString throw when a key is missing; from here on nothing catches
        // that.
        val themes = data.getJSONArray("themes").run {
            (0 until length()).map { getJSONObject(it) }.map {
                ThemeItem(it.getString("name"), URL(server, it.getString("image")).toString(), it.getString("package"))
            }
        }
        screen.activity.runOnUiThread {
            AppConfig.launcherPackage = data.getString("launcherPackage")
            AppConfig.applyAction = data.getString("applyAction")
            screen.downloadsCount.text = data.getString("downloads")
            screen.adsCount.text = data.getString("ads")
            screen.gridAdapter.submitList(themes)
            // The popup decision is checked only after data arrived, so a start without server
            // data never shows it.
            if (AppConfig.showPopup) showRatePopup()
        }
    }

    /**
     * Records that the popup showed and counts it in KEY_rate_count; its rate button rates the app.
     */
    private fun showRatePopup() = screen.activity.apply {
        // The count is read and its increment written in one editor, so each showing adds exactly
        // one: 3 becomes 4.
        getSharedPreferences("FILE_PREFERENCES", Context.MODE_PRIVATE).run {
            edit().putLong("KEY_popup_timestamp", System.currentTimeMillis())
                    .putInt("KEY_rate_count", getInt("KEY_rate_count", 0) + 1).apply()
        }
        // Only Rate calls rate(); Later just dismisses, and the popup timestamp and count were
        // already updated either way.
        AlertDialog.Builder(this).setTitle("Rate Theme").setMessage("Enjoying this theme? Please rate it.")
                .setPositiveButton("Rate") { _, _ -> rate(this) }.setNegativeButton("Later", null).show()
    }
}
