/*
 * dpToPx scales by the system display density and rounds, so 8 dp at density 2.75 gives 22 px;
 * openStorePage views a package's Play Store page.
 */
package theme.ui

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import kotlin.math.roundToInt

fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

/**
 * A null package is inserted into the URL as the text null.
 */
fun openStorePage(context: Context, packageName: String?) = context.startActivity(
        Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
