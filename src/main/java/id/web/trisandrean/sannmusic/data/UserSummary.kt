package id.web.trisandrean.sannmusic.data

/** One user account entry. */
data class UserSummary(
    val username: String,
    val isAdmin: Boolean,
)
