package id.web.trisandrean.sannmusic.data

import id.web.trisandrean.sannmusic.util.Urls

/**
 * A user playlist.
 *
 * [id] is used for cover URL paths.
 */
data class Playlist(
    val id: String,
    val name: String,
    val trackCount: Int,
    /** Version of the custom cover, passed along with the cover URL. */
    val coverVersion: Long,
    /** True when the playlist has its own cover picture. */
    val hasCustomCover: Boolean,
    /** Folders whose covers stand in when there is no custom cover. */
    val coverDirs: List<String>,
    /** Owner's username. */
    val createdBy: String? = null,
    val createdAt: Long = 0L,
    /** Usernames this playlist is shared with. */
    val sharedWith: List<String> = emptyList(),
) {
    val coverUrl: String?
        get() = when {
            hasCustomCover -> Urls.playlistCoverUrl(id, coverVersion)
            coverDirs.isNotEmpty() -> Urls.coverUrl(coverDirs.first())
            else -> null
        }
}
