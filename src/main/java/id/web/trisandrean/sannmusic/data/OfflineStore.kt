package id.web.trisandrean.sannmusic.data

import android.content.Context
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * Persists the set of collections the user has downloaded for offline play —
 * any combination of album folders, playlists, and Favorites.
 *
 * Stored as one JSON file in the app's private files dir. The on-disk format
 * changed from a list of album records to general collection records; a
 * legacy file is still read.
 */
object OfflineStore {
    /**
     * Private app storage, so the file is removed with the app's data.
     */
    private const val FILE_NAME = "offline.json"
    /**
     * Only written, never checked on load.
     */
    private const val VERSION = 2

    /** All downloaded collections. */
    fun load(context: Context): List<OfflineCollection> {
        // Any exception, including malformed JSON, yields an empty list rather than an error, so
        // callers cannot tell a corrupt file from no downloads.
        return try {
            val file = File(context.filesDir, FILE_NAME)
            if (!file.exists()) return emptyList()
            val root = JSONObject(file.readText())

            // Current shape: {version, collections:[{...}]}.
            val collections = root.optJSONArray("collections")
            // The presence of "collections" alone selects the current shape; "version" is never
            // read back.
            if (collections != null) {
                return (0 until collections.length()).mapNotNull { i ->
                    val o = collections.optJSONObject(i) ?: return@mapNotNull null
                    collectionFrom(o)
                }
            }

            // Legacy shape: {albums:[{path,title,savedAt,tracks:[{...}]}]}.
            val albums = root.optJSONArray("albums") ?: return emptyList()
            (0 until albums.length()).mapNotNull { i ->
                val o = albums.optJSONObject(i) ?: return@mapNotNull null
                // Legacy entries without a non-empty path are dropped, because the path is their
                // only identity.
                val path = o.optString("path").takeIf { it.isNotEmpty() }
                    ?: return@mapNotNull null
                OfflineCollection(
                    kind = OfflineKind.ALBUM,
                    id = path,
                    title = o.optString("title").takeIf { it.isNotEmpty() }
                        ?: path.substringAfterLast('/'),
                    subtitle = null,
                    seed = path,
                    savedAt = o.optLong("savedAt"),
                    tracks = tracksFrom(o.optJSONArray("tracks"))
                )
            }
        } catch (e: Throwable) {
            // Corrupt/unreadable cache — treat as nothing downloaded.
            emptyList()
        }
    }

    /** The downloaded record for [kind]/[id], or null when not offlined. */
    fun find(context: Context, kind: OfflineKind, id: String): OfflineCollection? =
        load(context).firstOrNull { it.kind == kind && it.id == id }

    /** True when [kind]/[id] is marked downloaded. */
    fun contains(context: Context, kind: OfflineKind, id: String): Boolean =
        find(context, kind, id) != null

    /** True when this album [path] is marked downloaded. */
    fun containsPath(context: Context, path: String): Boolean =
        contains(context, OfflineKind.ALBUM, path)

    /** Add (or replace) a downloaded collection. */
    fun save(context: Context, collection: OfflineCollection) {
        // Every save reloads and rewrites the whole file, so there is at most one record per kind
        // and id; a replaced record moves to the end of the list.
        val list = load(context).filterNot {
            it.kind == collection.kind && it.id == collection.id
        }
        write(context, list + collection)
    }

    /** Remove a downloaded collection. */
    fun remove(context: Context, kind: OfflineKind, id: String) {
        val list = load(context).filterNot { it.kind == kind && it.id == id }
        write(context, list)
    }

    private fun collectionFrom(o: JSONObject): OfflineCollection? {
        val kind = OfflineKind.from(o.optString("kind"))
        // Records with a missing or empty id are skipped. An unknown kind does not skip the
        // record; it becomes ALBUM.
        val id = o.optString("id").takeIf { it.isNotEmpty() } ?: return null
        return OfflineCollection(
            kind = kind,
            id = id,
            title = o.optString("title").takeIf { it.isNotEmpty() }
                ?: id.substringAfterLast('/'),
            subtitle = o.optString("subtitle").takeIf { it.isNotEmpty() },
            seed = o.optString("seed").takeIf { it.isNotEmpty() } ?: id,
            savedAt = o.optLong("savedAt"),
            tracks = tracksFrom(o.optJSONArray("tracks")),
            coverUrls = o.optJSONArray("coverUrls").let { arr ->
                (0 until (arr?.length() ?: 0)).mapNotNull { k ->
                    arr?.optString(k)?.takeIf { it.isNotEmpty() }
                }
            }
        )
    }

    /**
     * Always rewrites the whole file in the current shape, so the first save or remove after
     * loading a legacy file converts it. The text goes to a temporary file that then replaces the
     * old one, so a failed write leaves the previous file whole. Any exception is swallowed.
     */
    private fun write(context: Context, collections: List<OfflineCollection>) {
        try {
            val arr = JSONArray()
            for (c in collections) {
                val tracks = JSONArray()
                for (t in c.tracks) {
                    tracks.put(
                        JSONObject().apply {
                            put("path", t.path)
                            put("name", t.name)
                            put("title", t.title)
                            put("artist", t.artist)
                            put("album", t.album)
                            put("duration", t.duration)
                        }
                    )
                }
                arr.put(
                    JSONObject().apply {
                        put("kind", c.kind.wire)
                        put("id", c.id)
                        put("title", c.title)
                        // A null subtitle is stored as JSONObject.NULL; optString reads that back
                        // as "null", not as an empty string.
                        put("subtitle", c.subtitle)
                        put("seed", c.seed)
                        put("savedAt", c.savedAt)
                        // JSONArray(collection) keeps null entries; on load, empty strings are
                        // filtered out.
                        put("coverUrls", JSONArray(c.coverUrls))
                        put("tracks", tracks)
                    }
                )
            }
            // The root object wraps the array so the loader can tell this shape from the legacy
            // "albums" root.
            val root = JSONObject().apply {
                put("version", VERSION)
                put("collections", arr)
            }
            val temp = File(context.filesDir, "$FILE_NAME.tmp")
            temp.writeText(root.toString())
            temp.renameTo(File(context.filesDir, FILE_NAME))
        } catch (e: Throwable) {
            // Write failures are ignored.
        }
    }
}
