package id.web.trisandrean.sannmusic.util

import android.net.Uri
import androidx.media3.datasource.cache.CacheKeyFactory

/**
 * Cache key factory that keys by the URI without its `token` query parameter, so cached
 * data keeps the same key when the token changes. Falls back to the data spec's key, or
 * an empty string.
 */
val TOKEN_STRIPPING_KEY_FACTORY: CacheKeyFactory = CacheKeyFactory { dataSpec ->
    dataSpec.uri?.let { offlineCacheKey(it) } ?: dataSpec.key ?: ""
}

/**
 * Returns [uri] with the `token` query parameter removed; all other parameters are
 * re-appended in their original order.
 */
fun offlineCacheKey(uri: Uri): String {
    // clearQuery drops every parameter, so the loop re-adds all except token.
    val b = uri.buildUpon().clearQuery()
    for (name in uri.queryParameterNames) {
        if (name == "token") continue
        // Repeated parameters keep every value in order, so distinct URIs keep distinct keys.
        for (value in uri.getQueryParameters(name)) b.appendQueryParameter(name, value)
    }
    return b.build().toString()
}
