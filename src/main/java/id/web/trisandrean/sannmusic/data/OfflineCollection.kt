package id.web.trisandrean.sannmusic.data

/**
 * One saved (downloaded) collection. [kind] together with [id] uniquely
 * identifies it — a folder path for [OfflineKind.ALBUM], a playlist id for
 * [OfflineKind.PLAYLIST], and [FAVORITES_ID] for the favorites collection.
 */
data class OfflineCollection(
    val kind: OfflineKind,
    val id: String,
    val title: String,
    val subtitle: String?,
    val seed: String,
    val savedAt: Long,
    val tracks: List<Track>,
    val coverUrls: List<String> = emptyList()
) {
    /** Composite identity of [kind] and [id]. */
    val key: String get() = "${kind.wire}:$id"

    /**
     * key, seed and id all share the same string for folders, for example "album:/Music/Rock" with
     * seed "/Music/Rock".
     */
    companion object {
        /** Reserved id for the Favorites collection. */
        const val FAVORITES_ID = "favorites"

        /** Build a downloaded-folder record from a folder [path] and its [tracks]. */
        fun album(path: String, tracks: List<Track>): OfflineCollection =
            OfflineCollection(
                kind = OfflineKind.ALBUM,
                id = path,
                title = path.trimEnd('/').substringAfterLast('/'),
                subtitle = null,
                seed = path,
                savedAt = System.currentTimeMillis(),
                tracks = tracks
            )

        /** Build a downloaded-playlist record. */
        fun playlist(
            id: String,
            title: String,
            subtitle: String?,
            tracks: List<Track>,
            coverUrls: List<String> = emptyList()
        ): OfflineCollection =
            OfflineCollection(
                kind = OfflineKind.PLAYLIST,
                id = id,
                title = title,
                subtitle = subtitle,
                seed = id,
                savedAt = System.currentTimeMillis(),
                tracks = tracks,
                coverUrls = coverUrls
            )

        /** Build the Favorites collection. */
        fun favorites(title: String, tracks: List<Track>): OfflineCollection =
            OfflineCollection(
                kind = OfflineKind.FAVORITES,
                id = FAVORITES_ID,
                title = title,
                subtitle = null,
                seed = FAVORITES_ID,
                savedAt = System.currentTimeMillis(),
                tracks = tracks
            )
    }
}
