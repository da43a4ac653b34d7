/*
 * Holds a grid cell's name and thumbnail views and sizes the thumbnail so three fit across the
 * screen width, with a fixed tall aspect ratio.
 */
package theme.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bratezo.mahadev.trishul.launchertheme.R

class GridItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val spacing: Int = dpToPx(4)

    val nameView: TextView = itemView.findViewById(R.id.tv_name)

    val thumbView: ImageView = itemView.findViewById(R.id.iv_thumb)

    init {
        // Example: 1080 px wide with 12 px spacing gives (1080 - 72) * 0.33 = 332.64, so the width
        // is 332 and the height is 590.
        itemView.context
                .resources
                .displayMetrics.widthPixels.run { (this - spacing * 6) * 0.33f }
                .run {
                    thumbView.layoutParams.width = toInt()
                    thumbView.layoutParams.height = (this * 1.775f).toInt()
                }
    }
}
