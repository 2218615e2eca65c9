/*
 * Turns server JSON into the app's model objects and turns a Track into a Media3 MediaItem.
 * Parsing is lenient: a null array gives an empty list, and malformed entries are dropped through
 * mapNotNull and runCatching instead of failing the whole list. stringOrNull treats both an empty
 * string and the literal "null" as absent. trackFrom is the shared core behind the track,
 * library-item and search-result parsers.
 */
package id.web.trisandrean.sannmusic.data

import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import id.web.trisandrean.sannmusic.App
import id.web.trisandrean.sannmusic.util.Network
import id.web.trisandrean.sannmusic.util.Urls
import org.json.JSONArray
import org.json.JSONObject

// Small JSON helpers — org.json throws on missing keys, so use opt* + checks.

private fun JSONObject.stringOrNull(key: String): String? =
    optString(key).takeIf { it.isNotEmpty() && it != "null" }

/**
 * Empty entries are dropped, but unlike stringOrNull a literal "null" string is kept.
 */
fun JSONArray?.strings(): List<String> {
    if (this == null) return emptyList()
    return (0 until length()).map { optString(it) }.filter { it.isNotEmpty() }
}

/**
 * Throws if "path" is missing, so callers wrap it in runCatching. Example: path
 * "Band/Album/song.mp3" with no name or title gives name "song.mp3" and title "song".
 */
private fun trackFrom(json: JSONObject): Track {
    val path = json.getString("path")
    val name = json.stringOrNull("name") ?: path.substringAfterLast('/')
    val meta = json.optJSONObject("metadata")
    // Missing values read as 0, so the check turns them into null and lets the top-level value
    // take over. A nested metadata value wins over a top-level one, as with the tags below.
    val dur = meta?.optLong("duration")?.takeIf { it > 0 } ?: json.optLong("duration").takeIf { it > 0 }
    fun tag(key: String) = meta?.stringOrNull(key) ?: json.stringOrNull(key)
    return Track(
        path = path,
        name = name,
        title = tag("title") ?: name.substringBeforeLast('.'),
        artist = tag("artist"),
        album = tag("album"),
        duration = dur,
    )
}

/**
 * An entry that is not an object, or that trackFrom rejects, is skipped.
 */
fun tracksFrom(array: JSONArray?): List<Track> {
    if (array == null) return emptyList()
    return (0 until array.length()).mapNotNull { i ->
        array.optJSONObject(i)?.let { runCatching { trackFrom(it) }.getOrNull() }
    }
}

/**
 * The id is required, and nothing here catches the exception that getString throws when it is
 * missing.
 */
fun playlistFrom(json: JSONObject): Playlist = Playlist(
    id = json.getString("id"),
    name = json.stringOrNull("name") ?: "Playlist",
    trackCount = json.optInt("trackCount", 0),
    coverVersion = json.optLong("coverVersion", 0),
    hasCustomCover = json.optBoolean("hasCustomCover", false),
    coverDirs = json.optJSONArray("coverDirs").strings(),
    createdBy = json.stringOrNull("createdBy"),
    createdAt = json.optLong("createdAt", 0),
    sharedWith = json.optJSONArray("sharedWith").strings(),
)

fun followedArtistsFrom(array: JSONArray?): List<FollowedArtist> {
    if (array == null) return emptyList()
    return (0 until array.length()).mapNotNull { i ->
        val o = array.optJSONObject(i) ?: return@mapNotNull null
        // Entries without a usable path are skipped. The name falls back to the last path segment.
        val path = o.stringOrNull("path") ?: return@mapNotNull null
        FollowedArtist(path = path, name = o.stringOrNull("name") ?: path.substringAfterLast('/'), addedAt = o.optLong("addedAt"))
    }
}

/**
 * Albums are keyed by their JSON key. A year of 0 or below, or a missing year, becomes null.
 * Status is "none" only when the key is absent.
 */
fun artistInfoFrom(json: JSONObject): ArtistInfo {
    val albumsJson = json.optJSONObject("albums")
    val albums = mutableMapOf<String, ArtistAlbum>()
    if (albumsJson != null) {
        val keys = albumsJson.keys()
        while (keys.hasNext()) {
            val k = keys.next()
            val a = albumsJson.optJSONObject(k) ?: continue
            albums[k] = ArtistAlbum(type = a.stringOrNull("type"), label = a.stringOrNull("label"), year = a.optInt("year", 0).takeIf { it > 0 })
        }
    }
    return ArtistInfo(
        status = json.optString("status", "none"),
        name = json.stringOrNull("name"),
        type = json.stringOrNull("type"),
        area = json.stringOrNull("area"),
        begin = json.stringOrNull("begin"),
        end = json.stringOrNull("end"),
        tags = json.optJSONArray("tags").strings(),
        members = json.optJSONArray("members").strings(),
        bio = json.stringOrNull("bio"),
        bannerUrl = json.stringOrNull("banner"),
        photoUrl = json.stringOrNull("photo"),
        albums = albums,
    )
}

fun usersFrom(array: JSONArray?): List<UserSummary> {
    if (array == null) return emptyList()
    return (0 until array.length()).mapNotNull { i ->
        val o = array.optJSONObject(i) ?: return@mapNotNull null
        // Users without a username are dropped.
        UserSummary(username = o.stringOrNull("username") ?: return@mapNotNull null, isAdmin = o.optBoolean("isAdmin", false))
    }
}

/**
 * A file entry whose track fails to parse is dropped entirely, while folders always get a null
 * track. The default childCount of -1 becomes null, so a missing count stays distinct from 0.
 */
fun libraryItemsFrom(array: JSONArray?): List<LibraryItem> {
    if (array == null) return emptyList()
    return (0 until array.length()).mapNotNull { i ->
        val o = array.optJSONObject(i) ?: return@mapNotNull null
        val isDir = o.optBoolean("isDir", false)
        LibraryItem(
            name = o.stringOrNull("name") ?: return@mapNotNull null,
            path = o.stringOrNull("path") ?: return@mapNotNull null,
            isDir = isDir,
            folderType = if (isDir) o.stringOrNull("folderType") else null,
            track = if (isDir) null else runCatching { trackFrom(o) }.getOrNull() ?: return@mapNotNull null,
            mtime = o.optLong("mtime").takeIf { it > 0 },
            childCount = if (isDir) o.optInt("childCount", -1).takeIf { it >= 0 } else null,
        )
    }
}

/**
 * An entry counts as a folder if its type is "folder" or it has isDir. Unlike library items, a
 * file whose track fails to parse is kept with a null track.
 */
fun searchResultsFrom(array: JSONArray?): List<SearchResult> {
    if (array == null) return emptyList()
    return (0 until array.length()).mapNotNull { i ->
        val o = array.optJSONObject(i) ?: return@mapNotNull null
        val isDir = (o.stringOrNull("type") == "folder") || o.optBoolean("isDir", false)
        SearchResult(
            name = o.stringOrNull("name") ?: return@mapNotNull null,
            path = o.stringOrNull("path") ?: return@mapNotNull null,
            isDir = isDir,
            track = if (isDir) null else runCatching { trackFrom(o) }.getOrNull(),
        )
    }
}

// ── Track → Media3 MediaItem ─────────────────────────────────────────────────

/**
 * Stream compression (per [Network.compressStreams]) is requested only for
 * tracks that are not also stored offline.
 */
fun Track.toMediaItem(): MediaItem {
    val metadata = MediaMetadata.Builder()
        .setTitle(title)
        .setArtist(artist)
        .setAlbumTitle(album)
        .setIsBrowsable(false)
        .setIsPlayable(true)
        .setArtworkUri(Uri.parse(Urls.coverUrl(path)))
    // The duration is multiplied by 1000 for milliseconds, so 215 becomes 215000.
    duration?.takeIf { it > 0 }?.let { metadata.setDurationMs(it * 1000) }
    // Compression is off for any path held in OfflineStore, even when Network allows it.
    val compress = Network.compressStreams() && !OfflineStore.containsPath(App.instance, path)
    // The path serves as the media id, and the stream URI is built from the same path plus the
    // compression flag.
    return MediaItem.Builder()
        .setMediaId(path)
        .setUri(Urls.streamUrl(path, compress))
        .setMediaMetadata(metadata.build())
        .build()
}
