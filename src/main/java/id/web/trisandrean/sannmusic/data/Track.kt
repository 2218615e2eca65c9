package id.web.trisandrean.sannmusic.data

/** A music file. */
data class Track(
    val path: String,
    val name: String,       // filename
    val title: String,
    val artist: String?,
    val album: String?,
    val duration: Long?,
)
