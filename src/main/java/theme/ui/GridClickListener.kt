/*
 * Each instance is bound to one grid item, and a tap opens that theme's store page through
 * openStorePage.
 */
package theme.ui

import android.view.View

class GridClickListener(
        owner: LauncherScreen.GridAdapter,
        private val item: ThemeItem
): View.OnClickListener
{
    override fun onClick(v: View) = openStorePage(v.context, item.packageName)
}
