package theme.ui

/**
 * A theme of the more themes grid: its name, its thumbnail's address and the package whose store
 * page a tap opens.
 */
data class ThemeItem(val name: String, val imageUrl: String, val packageName: String)
