/*
 * Links the two screenshot lists. A tap in the large list opens the options panel and scrolls the
 * small list to the same position. A tap in the small list closes the panel and scrolls the large
 * list there.
 */
package theme.ui

import android.view.View
import com.bratezo.mahadev.trishul.launchertheme.R

class ScreenClickListener(
        private val owner: LauncherScreen.ScreenAdapter,
        private val position: Int
): View.OnClickListener
{
    override fun onClick(v: View?) {
        if (owner.layoutId == R.layout.ai_screen) {
            owner.screen.apply {
                if (optionsPanel.visibility != View.VISIBLE)
                    optionsPanel.visibility = View.VISIBLE
                layoutRecycler.scrollToPosition(position)
            }
        }
        else owner.screen.apply {
            // close the options panel first
            if (optionsPanel.visibility == View.VISIBLE)
                optionsPanel.visibility = View.GONE
            screensRecycler.scrollToPosition(position)
        }
    }
}
