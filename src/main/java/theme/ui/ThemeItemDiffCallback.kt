/*
 * DiffUtil treats grid items with the same package name as the same theme, and rebinds such a
 * match only when any field differs under data-class equality.
 */
package theme.ui

import androidx.recyclerview.widget.DiffUtil

class ThemeItemDiffCallback : DiffUtil.ItemCallback<ThemeItem>() {
    override fun areItemsTheSame(oldItem: ThemeItem, newItem: ThemeItem) = oldItem.packageName == newItem.packageName

    override fun areContentsTheSame(oldItem: ThemeItem, newItem: ThemeItem) = oldItem == newItem
}
