/*
 * Keeps the login session (server URL, token, username, admin flag) and two playback switches in
 * one private SharedPreferences file. Every read looks the file up again through the application
 * context, and every write uses apply(), which saves asynchronously. Server values are trimmed of
 * whitespace and trailing slashes before they are stored or compared.
 */
package id.web.trisandrean.sannmusic.data

import android.content.Context

/**
 * Persists the server URL + bearer token (`SharedPreferences` "sannmusic":
 * `server`, `token`, `username`, `is_admin`).
 */
object TokenStore {
    private const val PREFS = "sannmusic"
    private const val KEY_SERVER = "server"
    private const val KEY_TOKEN = "token"
    private const val KEY_USER = "username"
    private const val KEY_ADMIN = "is_admin"
    private const val KEY_COMPRESS = "compress_mobile_data"
    private const val KEY_LYRICS_ONLINE = "lyrics_online"

    const val DEFAULT_SERVER = "https://primary.example"
    const val MIRROR_SERVER = "https://mirror.example"

    /**
     * Going through applicationContext means any Context, an activity included, reaches the same
     * preferences file.
     */
    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun token(context: Context): String? = prefs(context).getString(KEY_TOKEN, null)

    fun username(context: Context): String? = prefs(context).getString(KEY_USER, null)

    fun isAdmin(context: Context): Boolean = prefs(context).getBoolean(KEY_ADMIN, false)

    fun setAdmin(context: Context, isAdmin: Boolean) {
        prefs(context).edit().putBoolean(KEY_ADMIN, isAdmin).apply()
    }

    /** Compress-on-mobile-data switch. */
    fun compressOnMobile(context: Context): Boolean = prefs(context).getBoolean(KEY_COMPRESS, false)

    fun setCompressOnMobile(context: Context, value: Boolean) {
        prefs(context).edit().putBoolean(KEY_COMPRESS, value).apply()
    }

    /** Online-lyrics switch. */
    fun lyricsOnline(context: Context): Boolean = prefs(context).getBoolean(KEY_LYRICS_ONLINE, true)

    fun setLyricsOnline(context: Context, value: Boolean) {
        prefs(context).edit().putBoolean(KEY_LYRICS_ONLINE, value).apply()
    }

    /**
     * The elvis covers a stored null, so callers always get a non-null URL.
     */
    fun server(context: Context): String =
        prefs(context).getString(KEY_SERVER, DEFAULT_SERVER) ?: DEFAULT_SERVER

    fun setServer(context: Context, server: String) {
        prefs(context).edit().putString(KEY_SERVER, server.trim().trimEnd('/')).apply()
    }

    /**
     * The *other* known server given [server] — the mirror pair ([DEFAULT_SERVER]
     * ↔ [MIRROR_SERVER]) — or null if [server] isn't one of them.
     */
    fun otherServer(server: String): String? = when (server.trim().trimEnd('/')) {
        DEFAULT_SERVER -> MIRROR_SERVER
        MIRROR_SERVER -> DEFAULT_SERVER
        else -> null
    }

    /**
     * isAdmin defaults to false, so a save that leaves it out also resets any earlier admin flag.
     */
    fun save(context: Context, server: String, token: String, username: String, isAdmin: Boolean = false) {
        prefs(context).edit()
            .putString(KEY_SERVER, server.trim().trimEnd('/'))
            .putString(KEY_TOKEN, token)
            .putString(KEY_USER, username)
            .putBoolean(KEY_ADMIN, isAdmin)
            .apply()
    }

    fun clear(context: Context) {
        // Keep the server URL.
        val server = server(context)
        prefs(context).edit()
            .clear()
            .putString(KEY_SERVER, server)
            .apply()
    }
}
