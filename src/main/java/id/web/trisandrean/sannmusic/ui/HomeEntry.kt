/*
 * Holds the data for one card in a home row, with defaults for every optional display field.
 */
package id.web.trisandrean.sannmusic.ui

import androidx.annotation.DrawableRes
import id.web.trisandrean.sannmusic.R

/** One card inside a home row. */
data class HomeEntry(
    val kind: Kind,
    val value: String,
    val title: String,
    val subtitle: String? = null,
    val coverUrl: String? = null,
    @DrawableRes val coverPlaceholder: Int = R.drawable.ic_placeholder,
    val badge: Boolean = false,
    val isDir: Boolean = false,
) {
    /**
     * Four card kinds; kind travels with the card for whoever handles it.
     */
    enum class Kind { RECENT, PLAYLIST, FOLDER_CHIP, ADDED }
}
