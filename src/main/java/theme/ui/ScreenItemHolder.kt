/*
 * Holds a screenshot image with an 8 dp corner radius; for the large layout it sizes the image
 * from the screen_height dimension.
 */
package theme.ui

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bratezo.mahadev.trishul.launchertheme.R

class ScreenItemHolder(
        itemView: View,
        isLarge: Boolean
) : RecyclerView.ViewHolder(itemView) {

    val cornerRadius: Float = dpToPx(8).toFloat()

    val screenView: ImageView = itemView.findViewById(R.id.iv_screen)

    init {
        if (isLarge) itemView.context.resources
            .getDimensionPixelSize(R.dimen.screen_height)
            .run {
                // Width follows the height at a fixed ratio: a 1000 px height gives 1000 / 2.0277
                // = 493.16, so 493 px.
                screenView.layoutParams.width = (this / 2.0277f).toInt()
                screenView.layoutParams.height = this
            }
    }
}
