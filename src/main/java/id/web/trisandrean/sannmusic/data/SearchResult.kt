package id.web.trisandrean.sannmusic.data

/** A search hit — a track, or a directory. */
data class SearchResult(
    val name: String,
    val path: String,
    val isDir: Boolean,
    val track: Track?,
)
