/*
 * Holds the launcher activity's views and adapters and initializes the StartApp SDK on
 * construction. Every view property is a lazy findViewById, so none may be read before the
 * activity calls setContentView. Two ScreenAdapter instances show the same three asset screenshots
 * in a large and a small layout, while GridAdapter binds ThemeItem rows. The adapters are inner
 * classes so that click listeners can reach the panel and recyclers through them.
 */
package theme.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.transform.RoundedCornersTransformation
import com.bratezo.mahadev.trishul.launchertheme.R
import com.startapp.sdk.adsbase.StartAppSDK
import androidx.recyclerview.widget.ListAdapter

class LauncherScreen(@JvmField val activity: Activity)
{
    init {
        StartAppSDK.init(activity, "YOUR_STARTAPP_APP_ID", true)
    }

    val downloadsCount : TextView by lazy { activity.findViewById(R.id.tv_downloads) }
    val adsCount: TextView by lazy { activity.findViewById(R.id.tv_ads) }

    // buttons
    val applyButton : Button by lazy { activity.findViewById(R.id.b_apply_theme) }

    // panel and recyclers
    val optionsPanel: FrameLayout by lazy { activity.findViewById(R.id.layout2) }
    val gridRecycler    : RecyclerView by lazy { activity.findViewById(R.id.rv_grid) }
    val screensRecycler : RecyclerView by lazy { activity.findViewById(R.id.rv_screens) }
    val layoutRecycler  : RecyclerView by lazy { activity.findViewById(R.id.rv_layout2) }

    // image buttons
    val shareButton : ImageButton by lazy { activity.findViewById(R.id.ib_share) }
    val optionButton: ImageButton by lazy { activity.findViewById(R.id.ib_option) }

    // adapters
    val gridAdapter: GridAdapter by lazy { GridAdapter() }
    val screenAdapter: ScreenAdapter by lazy { ScreenAdapter(R.layout.ai_screen) }
    val screenAdapter2: ScreenAdapter by lazy { ScreenAdapter(R.layout.ai_screen2) }

    inner class ScreenAdapter(val layoutId: Int): RecyclerView.Adapter<ScreenItemHolder>() {

        /**
         * Positions index this list and getItemCount returns its size, so valid positions run from
         * 0 to 2.
         */
        private val screenNames: List<String> = arrayOf(
                "screen_1.webp",
                "screen_2.webp",
                "screen_3.webp"
        ).asList()

        /**
         * isLarge is true only for ai_screen; ScreenClickListener branches on the same layoutId to
         * decide which list to scroll.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScreenItemHolder =
                ScreenItemHolder(itemView = LayoutInflater.from(parent.context)
                        .inflate(layoutId, parent, false),
                        isLarge = (layoutId == R.layout.ai_screen))

        override fun onBindViewHolder(holder: ScreenItemHolder, position: Int) {
            // Images come from the app's assets under screen/, named by position.
            holder.screenView.load("file:///android_asset/screen/${screenNames[position]}") {
                transformations(RoundedCornersTransformation(
                        holder.cornerRadius, holder.cornerRadius, holder.cornerRadius, holder.cornerRadius))
            }
            // Each bind installs a new listener that captures the current position.
            holder.itemView.setOnClickListener(ScreenClickListener(this, position))
        }

        override fun getItemCount(): Int = screenNames.size

        /**
         * Gives code outside the adapter a way to reach the enclosing holder's panel and
         * recyclers.
         */
        val screen: LauncherScreen
            get() = this@LauncherScreen
    }

    /**
     * Rows are read from currentList, so binding always shows the last list submitted through the
     * diff callback.
     */
    inner class GridAdapter: ListAdapter<ThemeItem, GridItemHolder>(ThemeItemDiffCallback())
    {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridItemHolder =
                GridItemHolder(itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.ai_grid, parent, false))

        override fun onBindViewHolder(holder: GridItemHolder, position: Int) {
            val item = currentList[position]
            holder.thumbView.load(item.imageUrl) {
                // Only the two top corners are rounded, with a radius equal to the holder's
                // spacing in pixels; the bottom corners stay square.
                transformations(RoundedCornersTransformation(
                        holder.spacing.toFloat(), holder.spacing.toFloat(), 0F, 0F))
            }
            holder.nameView.text = item.name
            holder.itemView.setOnClickListener(GridClickListener(this, item))
        }
    }
}
