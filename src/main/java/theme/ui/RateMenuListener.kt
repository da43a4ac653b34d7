/*
 * Overflow menu taps are routed by item id. The rate id runs rate(), which opens this app's store
 * page and stamps the time in shared preferences. The privacy id views the privacy policy string
 * resource as a URI. Any other id returns false, so the menu is told the click was not consumed.
 */
package theme.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.MenuItem
import android.widget.PopupMenu
import com.bratezo.mahadev.trishul.launchertheme.R

/**
 * The overflow menu's entries, told apart by their item ids.
 */
class RateMenuListener(
        private val rateId: Int,
        private val activity: Activity,
        private val privacyId: Int
): PopupMenu.OnMenuItemClickListener
{
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            // rateId is tested first, so if both ids were equal the rate branch would always win.
            rateId -> rate(activity)
            privacyId -> activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_policy))))
            else -> return false
        }
        return true
    }
}

/**
 * Opens this app's store page and records when it was rated.
 */
fun rate(activity: Activity) {
    openStorePage(activity, activity.packageName)
    // apply() updates the in-memory preferences at once and writes to disk in the background; the
    // rate popup test reads this key right after rating.
    activity.getSharedPreferences("FILE_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putLong("KEY_rate_timestamp", System.currentTimeMillis()).apply()
}
