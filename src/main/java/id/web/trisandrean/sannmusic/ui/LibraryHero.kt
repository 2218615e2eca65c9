package id.web.trisandrean.sannmusic.ui

import androidx.annotation.DrawableRes
import id.web.trisandrean.sannmusic.R

/** Header block drawn above the library items. */
data class LibraryHero(
    val overline: String,
    val title: String,
    val meta: String,
    val coverUrl: String?,
    /** Whether Play/Shuffle have anything to play. */
    val playable: Boolean,
    /** Folder path to save, or null when there is nothing to save. */
    val savePath: String? = null,
    @DrawableRes val coverPlaceholder: Int = R.drawable.ic_folder_placeholder,
    @DrawableRes val backgroundRes: Int = R.drawable.bg_hero_green,
    val showBack: Boolean = true,
    val showOverline: Boolean = false,
)
