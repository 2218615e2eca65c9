/*
 * Carries one artist's profile, with albums mapped by string key to ArtistAlbum.
 */
package id.web.trisandrean.sannmusic.data

/**
 * Only status, tags, members and albums are non-null; the rest may be absent.
 */
data class ArtistInfo(
    val status: String,
    val name: String?,
    val type: String?,
    val area: String?,
    val begin: String?,
    val end: String?,
    val tags: List<String>,
    val members: List<String>,
    val bio: String?,
    val bannerUrl: String?,
    val photoUrl: String?,
    val albums: Map<String, ArtistAlbum>
)
