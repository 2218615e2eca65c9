/*
 * Holds one Home block: a title, its cards and an optional link.
 */
package id.web.trisandrean.sannmusic.ui

import androidx.annotation.StringRes
import id.web.trisandrean.sannmusic.R

/** A stacked block on the Home screen. */
data class HomeSection(
    val title: String,
    val entries: List<HomeEntry>,
    val link: Link? = null,
) {
    /**
     * Each link carries its button label's string resource.
     */
    enum class Link(@StringRes val labelRes: Int) {
        PLAYLISTS(R.string.show_all),
        FOLDERS(R.string.browse_all),
    }
}
