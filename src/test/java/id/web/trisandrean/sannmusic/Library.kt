/*
 * Builds a fixed music library in memory and serves it through a FakeServer. One list of file
 * paths is the only source: folder listings, item JSON and modification times are all derived from
 * it. A folder's time comes from its newest file, so list order sets "Recently added". serve()
 * installs the list and search routes; track() and tracks() also build bodies that tests stub
 * elsewhere.
 */
package id.web.trisandrean.sannmusic

import okhttp3.mockwebserver.MockResponse
import org.json.JSONArray
import org.json.JSONObject

/** A small music library, answered by a [FakeServer] in the shapes stubs/server.js gives. */
object Library {
    /**
     * Night Drive sits under an artist folder; Summer Mix sits under Albums, with its artist
     * before " - ".
     */
    const val NIGHT_DRIVE = "Artists/Aurora Vale/Night Drive"
    const val NEON_ROAD = "$NIGHT_DRIVE/01 - Neon Road.wav"
    const val MIDNIGHT_GLOW = "$NIGHT_DRIVE/02 - Midnight Glow.wav"
    const val SUMMER_MIX = "Albums/Various - Summer Mix"
    const val SUNRISE = "$SUMMER_MIX/01 - Sunrise.wav"
    const val WAVES = "$SUMMER_MIX/02 - Waves.wav"

    /** Every file, oldest first (a later file and its folders are newer). */
    val files = ('C'..'Z').map { "Artists/$it Side/Demo/01 - Take.wav" } + listOf(
        NEON_ROAD, MIDNIGHT_GLOW,
        "Artists/Bay Lights/2019 - City Lights/01 - Static.wav",
        "Albums/Kiss FM Radio/01 - Jingle.wav",
        SUNRISE, WAVES,
        "Albums/Space Trip (Original Soundtrack)/01 - Launch.wav",
        "Podcasts/Episode One.wav",
    )

    /**
     * Uses the last file equal to path or inside it. For example, NIGHT_DRIVE's last file is
     * MIDNIGHT_GLOW at index 25, giving base + 25000. An unknown path gets index -1, so base -
     * 1000.
     */
    private fun mtime(path: String) = 1_700_000_000_000L + 1000L * files.indexOfLast { it == path || it.startsWith("$path/") }

    /**
     * Direct children of dir, where an empty dir means the root. Names without a dot (folders)
     * sort before names with one (files), each group alphabetically. The root gives Albums,
     * Artists, Podcasts.
     */
    private fun children(dir: String): List<String> = files
        .filter { dir.isEmpty() || it.startsWith("$dir/") }
        .map { it.removePrefix(if (dir.isEmpty()) "" else "$dir/").substringBefore('/') }
        .distinct().sortedWith(compareBy({ '.' in it }, { it }))
        .map { if (dir.isEmpty()) it else "$dir/$it" }

    fun track(path: String): JSONObject {
        val parts = path.split('/')
        val name = parts.last()
        // For SUNRISE, parts[1] is "Various - Summer Mix", giving artist "Various" and album
        // "Summer Mix". A file directly under an artist folder gets neither.
        val (artist, album) = when {
            parts[0] == "Artists" && parts.size >= 4 -> parts[1] to parts[2]
            parts[0] == "Albums" && " - " in parts[1] -> parts[1].substringBefore(" - ") to parts[1].substringAfter(" - ")
            parts[0] == "Albums" -> "" to parts[1]
            else -> "" to ""
        }
        // Strips a leading 1 to 3 digit number and its "-" or "." separator: "01 - Sunrise.wav"
        // becomes "Sunrise".
        val title = name.substringBeforeLast('.').replace(Regex("""^\d{1,3}\s*[-.]\s*"""), "")
        return JSONObject().put("name", name).put("path", path).put("isDir", false).put("mtime", mtime(path)).put("duration", 5)
            .put("metadata", JSONObject().put("title", title).put("artist", artist).put("album", album).put("duration", 5))
    }

    /**
     * A path found in files is a track. A folder's type follows its depth: Artists/X is an artist;
     * Artists/X/Y or Albums/X is an album; anything else, such as Podcasts, is a folder.
     */
    private fun item(path: String): JSONObject = if (path in files) track(path) else {
        val depth = path.count { it == '/' }
        val type = when {
            path.startsWith("Artists/") && depth == 1 -> "artist"
            path.startsWith("Artists/") && depth == 2 || path.startsWith("Albums/") && depth == 1 -> "album"
            else -> "folder"
        }
        JSONObject().put("name", path.substringAfterLast('/')).put("path", path).put("isDir", true)
            .put("childCount", children(path).size).put("mtime", mtime(path)).put("folderType", type)
    }

    /**
     * Wraps the given tracks as {"tracks":[...]}; no arguments gives an empty list.
     */
    fun tracks(vararg paths: String) = JSONObject().put("tracks", JSONArray(paths.map { track(it) })).toString()

    /** Answers GET /api/list for every folder of [files], and GET /api/search by name over them. */
    fun serve(fake: FakeServer) {
        synchronized(fake.routes) {
            // Searches every folder and file path, matching q against the last segment, ignoring
            // case; a missing q matches everything.
            fake.routes["GET /api/search"] = { request ->
                val needle = request.requestUrl!!.queryParameter("q").orEmpty().lowercase()
                val paths = files.flatMap { file -> file.split('/').indices.map { file.split('/').take(it + 1).joinToString("/") } }
                val found = paths.distinct().sorted().filter { needle in it.substringAfterLast('/').lowercase() }
                    .map { item(it).put("type", if (it in files) "file" else "folder") }
                MockResponse().setBody(JSONObject().put("results", JSONArray(found)).toString())
            }
            // A missing dir lists the root.
            fake.routes["GET /api/list"] = { request ->
                val dir = request.requestUrl!!.queryParameter("dir").orEmpty()
                val items = JSONArray(children(dir).map { item(it) })
                MockResponse().setBody(JSONObject().put("path", dir).put("items", items).toString())
            }
        }
    }
}
