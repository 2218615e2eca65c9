package id.web.trisandrean.sannmusic.util

import android.net.Uri
import id.web.trisandrean.sannmusic.App
import id.web.trisandrean.sannmusic.data.TokenStore

/**
 * Absolute media URLs on the current server. The token rides as the `token` query parameter
 * (image loads carry no header); [offlineCacheKey] strips it again for cache keys.
 */
object Urls {
    fun coverUrl(path: String): String = url("/api/cover", "path" to path)

    fun streamUrl(path: String, compress: Boolean = false): String =
        url("/api/stream", "path" to path, "compress" to if (compress) "1" else null)

    fun playlistCoverUrl(id: String, version: Long): String =
        url("/api/playlists/${Uri.encode(id)}/cover", "v" to version.toString())

    private fun url(endpoint: String, vararg params: Pair<String, String?>): String {
        // Trailing slashes are stripped so the server root and the endpoint's leading slash do not
        // double up.
        val builder = Uri.parse(TokenStore.server(App.instance).trimEnd('/') + endpoint).buildUpon()
        // Null values are skipped, so compress is sent only when true.
        for ((name, value) in params) if (value != null) builder.appendQueryParameter(name, value)
        // Appended last; signed out, the URL carries no token.
        TokenStore.token(App.instance)?.let { builder.appendQueryParameter("token", it) }
        return builder.build().toString()
    }
}
