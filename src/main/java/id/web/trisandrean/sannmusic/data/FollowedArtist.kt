package id.web.trisandrean.sannmusic.data

/** An artist the user follows. */
data class FollowedArtist(val path: String, val name: String, val addedAt: Long)
