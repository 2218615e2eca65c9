/*
 * ApiClient sends the app's REST calls to the server asynchronously, parses each JSON reply into
 * app types and hands the result or error to a Callback on the main thread. Most public methods go
 * through go, which targets the stored server; send builds the request with buildRequest, enqueues
 * it, retries once on the alternate address after a network failure, and then sorts the response
 * into session expiry, HTTP error or parsed value. The stored server and token in TokenStore are
 * shared state: they are read for every request, and a server that answers is written back as the
 * stored one. Health is reported to ServerStatus unless trackServer is false, and checkServer uses
 * its own short probe path.
 */
package id.web.trisandrean.sannmusic.data

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import id.web.trisandrean.sannmusic.App
import id.web.trisandrean.sannmusic.LoginActivity
import id.web.trisandrean.sannmusic.util.Urls
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

/**
 * Thin OkHttp client for the SannMusic server's REST API. Requests carry
 * `Authorization: Bearer <token>` when a token is stored; a 401 clears the session
 * and returns to login, except on login itself, where it is the refused sign-in's error.
 *
 * Callbacks run on the main thread.
 */
object ApiClient {

    /**
     * At most one method is called per request, always on the main thread; after a 401 on any path
     * other than login, neither is called because the app goes to the login screen instead.
     */
    interface Callback<T> {
        fun onSuccess(value: T)
        fun onError(error: Exception)
    }

    /**
     * Main client for every call made through send: 15 s to connect and 30 s to read a response.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    // Separate short-timeout client for health probes.
    private val healthClient = OkHttpClient.Builder()
        .connectTimeout(3, TimeUnit.SECONDS)
        .readTimeout(3, TimeUnit.SECONDS)
        .build()

    /**
     * Media type for every JSON request body built in buildRequest.
     */
    private val jsonType = "application/json; charset=utf-8".toMediaType()
    /**
     * Bound to the main looper so onMain can post work from OkHttp's worker threads.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Short-timeout client for blocking crash reports.
    private val crashClient = OkHttpClient.Builder()
        .connectTimeout(3, TimeUnit.SECONDS)
        .writeTimeout(3, TimeUnit.SECONDS)
        .build()

    /**
     * Runs the block at once when already on the main thread, otherwise queues it; either way the
     * block runs on the main thread.
     */
    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else handler.post(block)
    }

    /** Current server URL from TokenStore, without a trailing slash. */
    private fun base(): String = TokenStore.server(App.instance).trimEnd('/')

    private fun buildRequest(server: String, path: String, method: String, body: JSONObject?): Request {
        val builder = Request.Builder().url(server.trimEnd('/') + path)
        // The token is read each time a request is built, so a retry or a later call picks up the
        // current token.
        TokenStore.token(App.instance)?.let { builder.header("Authorization", "Bearer $it") }
        val requestBody = body?.toString()?.toRequestBody(jsonType)
        builder.method(method, requestBody)
        return builder.build()
    }

    /**
     * Default route: always the stored server, with one mirror retry allowed.
     */
    private fun <T> go(
        path: String,
        method: String,
        body: JSONObject? = null,
        parse: (String) -> T,
        callback: Callback<T>?,
        trackServer: Boolean = true,
    ) = send(base(), path, method, body, parse, callback, allowMirrorRetry = true, trackServer)

    /**
     * Internal: execute against a specific [server]. On an IO error (when
     * [allowMirrorRetry]) retry once against the stored alternate mirror. On any
     * response, promote that server to primary if it isn't already.
     */
    private fun <T> send(
        server: String,
        path: String,
        method: String,
        body: JSONObject?,
        parse: (String) -> T,
        callback: Callback<T>?,
        allowMirrorRetry: Boolean,
        trackServer: Boolean = true,
    ) {
        // enqueue returns at once; both callbacks below run on an OkHttp worker thread, which is
        // why every result goes through onMain.
        client.newCall(buildRequest(server, path, method, body)).enqueue(object : okhttp3.Callback {
            override fun onFailure(call: Call, e: IOException) {
                // The retry passes allowMirrorRetry = false, so a call makes at most two attempts:
                // if the primary and then the mirror both fail, onError gets the mirror's
                // exception.
                val alt = if (allowMirrorRetry) TokenStore.otherServer(server) else null
                if (alt != null) {
                    // Retry once against the other address.
                    send(alt, path, method, body, parse, callback, allowMirrorRetry = false, trackServer)
                } else {
                    // Unreachable is reported only once there is no further address to try.
                    if (trackServer) ServerStatus.reportUnreachable()
                    onMain { callback?.onError(e) }
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // Any HTTP answer, including a 500, counts as reachable, because the server did
                // respond.
                if (trackServer) ServerStatus.reportReachable()
                // Promote the mirror that actually answered to primary.
                if (server != base()) TokenStore.setServer(App.instance, server)
                // use closes the response even on the early returns; the body is read fully before
                // the status is checked so the error branch can use it.
                response.use { resp ->
                    val text = resp.body?.string().orEmpty()
                    // Login is exempt so a refused sign-in reaches the callback as an error
                    // instead of restarting the login screen. The return leaves onResponse, since
                    // use is inline.
                    if (resp.code == 401 && path != "/api/auth/login") {
                        onMain { sessionExpired() }
                        return
                    }
                    if (!resp.isSuccessful) {
                        // The message comes from the reply's "error" field; a non-JSON body or a
                        // missing field leaves it empty, so a 503 with an HTML page becomes "HTTP
                        // 503".
                        val msg = runCatching { JSONObject(text).optString("error") }
                            .getOrNull().orEmpty()
                        onMain { callback?.onError(IOException(msg.ifEmpty { "HTTP ${resp.code}" })) }
                        return
                    }
                    // Parse failures, such as a JSONException from a missing required key, arrive
                    // as onError; a Throwable that is not an Exception is wrapped in an
                    // IOException.
                    runCatching { parse(text) }
                        .onSuccess { value -> onMain { callback?.onSuccess(value) } }
                        .onFailure { error -> onMain { callback?.onError(if (error is Exception) error else IOException(error)) } }
                }
            }
        })
    }

    /**
     * The session is cleared before the login screen starts. NEW_TASK is needed to start an
     * activity from the application context, and CLEAR_TASK removes the existing back stack.
     */
    private fun sessionExpired() {
        TokenStore.clear(App.instance)
        val intent = Intent(App.instance, LoginActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        App.instance.startActivity(intent)
    }

    // ── Auth ────────────────────────────────────────────────────────────────

    data class LoginResult(val token: String, val username: String, val isAdmin: Boolean)

    /**
     * Sends to the server the user typed, with whitespace and trailing slashes trimmed, not to the
     * stored one. Because send stores any answering server that differs from the current one, a
     * refused login also leaves this address stored.
     */
    fun login(server: String, username: String, password: String, callback: Callback<LoginResult>) {
        val body = JSONObject().put("username", username).put("password", password)
        // Login is not tracked for server health.
        send(server.trim().trimEnd('/'), "/api/auth/login", "POST", body, { text ->
            val json = JSONObject(text)
            // A reply without "token" makes getString throw, which send turns into onError; a
            // blank username falls back to the one entered, and a missing isAdmin means false.
            LoginResult(
                token = json.getString("token"),
                username = json.optString("username").ifEmpty { username },
                isAdmin = json.optBoolean("isAdmin", false),
            )
        }, callback, allowMirrorRetry = true, trackServer = false)
    }

    /** Probe whether the current (primary→mirror) server is reachable. Without a
     * stored token this reports false. True = server reachable. */
    fun checkServer(callback: (Boolean) -> Unit) {
        // Without a token no request is made and the callback runs at once on the calling thread,
        // not through onMain.
        if (TokenStore.token(App.instance) == null) {
            callback(false); return
        }
        // The probe does not touch ServerStatus and never triggers sessionExpired, even on a 401.
        probeServer(base(), callback, allowMirrorRetry = true)
    }

    /**
     * Uses the 3-second health client against /api/auth/me, which exercises the stored token as
     * well as the address.
     */
    private fun probeServer(server: String, callback: (Boolean) -> Unit, allowMirrorRetry: Boolean) {
        healthClient.newCall(buildRequest(server, "/api/auth/me", "GET", null))
            .enqueue(object : okhttp3.Callback {
                override fun onFailure(call: Call, e: IOException) {
                    val alt = if (allowMirrorRetry) TokenStore.otherServer(server) else null
                    // Same single mirror fallback as send; when both fail, the result is false.
                    if (alt != null) probeServer(alt, callback, allowMirrorRetry = false)
                    else onMain { callback(false) }
                }
                override fun onResponse(call: Call, response: Response) {
                    // The answering address is stored as the server unless it replied 401.
                    response.use { resp ->
                        if (server != base() && resp.code != 401) TokenStore.setServer(App.instance, server)
                        // Any answer below 500 counts as reachable (401 included).
                        onMain { callback(resp.code < 500) }
                    }
                }
            })
    }

    // ── Library ─────────────────────────────────────────────────────────────

    fun playlists(callback: Callback<List<Playlist>>) {
        // A missing "playlists" array gives an empty list, and any entry that playlistFrom rejects
        // is dropped instead of failing the whole call.
        go("/api/playlists", "GET", null, { text ->
            val json = JSONObject(text)
            val arr = json.optJSONArray("playlists")
            (0 until (arr?.length() ?: 0)).mapNotNull { i ->
                arr?.optJSONObject(i)?.let { runCatching { playlistFrom(it) }.getOrNull() }
            }
        }, callback)
    }

    fun playlist(id: String, callback: Callback<PlaylistPage>) {
        // Fields missing from the reply fall back to defaults: the requested id, the name
        // "Playlist", version 0 and no custom cover.
        go("/api/playlists/$id", "GET", null, { text ->
            val json = JSONObject(text)
            val coverVersion = json.optLong("coverVersion", 0)
            val hasCustomCover = json.optBoolean("hasCustomCover", false)
            val coverDirs = json.optJSONArray("coverDirs").strings()
            // createdBy is null when the field is empty or holds the text "null".
            PlaylistPage(
                id = json.optString("id", id),
                name = json.optString("name").ifEmpty { "Playlist" },
                tracks = tracksFrom(json.optJSONArray("tracks")),
                createdBy = json.optString("createdBy").takeIf { it.isNotEmpty() && it != "null" },
                createdAt = json.optLong("createdAt", 0),
                coverDirs = coverDirs,
                hasCustomCover = hasCustomCover,
                coverVersion = coverVersion,
                coverUrl = when {
                    // The cover is chosen in order: a custom cover keyed by version, for example
                    // version 3 giving a URL that changes whenever the version does; otherwise the
                    // cover of the first cover directory; otherwise null.
                    hasCustomCover -> Urls.playlistCoverUrl(id, coverVersion)
                    coverDirs.isNotEmpty() -> Urls.coverUrl(coverDirs.first())
                    else -> null
                },
                sharedWith = json.optJSONArray("sharedWith").strings(),
            )
        }, callback)
    }

    /** Client-side projection of GET /api/playlists/{id}. */
    data class PlaylistPage(
        val id: String,
        val name: String,
        val tracks: List<Track>,
        val createdBy: String?,
        val createdAt: Long,
        val coverDirs: List<String>,
        val hasCustomCover: Boolean,
        val coverVersion: Long,
        val coverUrl: String?,
        val sharedWith: List<String>,
    )

    /**
     * Fields of /api/auth/me that the client reads.
     */
    data class Me(val username: String, val isAdmin: Boolean)

    fun me(callback: Callback<Me>) {
        go("/api/auth/me", "GET", null, { text ->
            val json = JSONObject(text)
            // A missing username becomes an empty string and a missing isAdmin false.
            Me(json.optString("username"), json.optBoolean("isAdmin", false))
        }, callback)
    }

    /** Change the current user's own password. */
    fun changePassword(current: String, next: String, callback: Callback<Unit>? = null) {
        val body = JSONObject().put("currentPassword", current).put("newPassword", next)
        // The parser ignores the body and yields Unit; the password-change methods below use the
        // same pattern.
        go("/api/auth/password", "PUT", body, { }, callback)
    }

    fun users(callback: Callback<List<UserSummary>>) {
        go("/api/auth/users", "GET", null, { text -> usersFrom(JSONObject(text).optJSONArray("users")) }, callback)
    }

    fun createUser(username: String, password: String, isAdmin: Boolean, callback: Callback<Unit>? = null) {
        val body = JSONObject().put("username", username).put("password", password).put("isAdmin", isAdmin)
        go("/api/auth/users", "POST", body, { }, callback)
    }

    fun setUserPassword(username: String, password: String, callback: Callback<Unit>? = null) {
        val body = JSONObject().put("password", password)
        // The username is encoded so characters such as "/" or "?" cannot change the request path.
        go("/api/auth/users/${Uri.encode(username)}", "PUT", body, { }, callback)
    }

    fun deleteUser(username: String, callback: Callback<Unit>? = null) {
        go("/api/auth/users/${Uri.encode(username)}", "DELETE", null, { }, callback)
    }

    // ── Follows ─────────────────────────────────────────────────────────────
    // Every mutation returns the resulting followed-artist list.

    fun followedArtists(callback: Callback<List<FollowedArtist>>) {
        go("/api/follows", "GET", null, { text -> followedArtistsFrom(JSONObject(text).optJSONArray("artists")) }, callback)
    }

    fun follow(path: String, callback: Callback<List<FollowedArtist>>? = null) {
        // follow and unfollow both send the artist path in a JSON body, DELETE included, and parse
        // the returned list the same way as followedArtists.
        go("/api/follows", "POST", JSONObject().put("path", path), { text -> followedArtistsFrom(JSONObject(text).optJSONArray("artists")) }, callback)
    }

    fun unfollow(path: String, callback: Callback<List<FollowedArtist>>? = null) {
        go("/api/follows", "DELETE", JSONObject().put("path", path), { text -> followedArtistsFrom(JSONObject(text).optJSONArray("artists")) }, callback)
    }

    // ── Artist info ─────────────────────────────────────────────────────────

    data class ScanStatus(val scanning: Boolean, val trackCount: Int)

    /**
     * With retry set, "&retry=1" is added after the encoded path.
     */
    fun artistInfo(path: String, retry: Boolean = false, callback: Callback<ArtistInfo>) {
        val encoded = Uri.encode(path)
        val suffix = if (retry) "&retry=1" else ""
        go("/api/artist-info?path=$encoded$suffix", "GET", null, { text -> artistInfoFrom(JSONObject(text)) }, callback)
    }

    // ── Library maintenance ──────────────────────────────

    fun scan(callback: Callback<Unit>? = null) {
        // An empty JSON object is sent because OkHttp requires a body for POST.
        go("/api/scan", "POST", JSONObject(), { }, callback)
    }

    fun scanStatus(callback: Callback<ScanStatus>) {
        go("/api/scan/status", "GET", null, { text ->
            val json = JSONObject(text)
            // Missing fields read as not scanning and zero tracks.
            ScanStatus(json.optBoolean("scanning"), json.optInt("trackCount"))
        }, callback)
    }

    fun hiddenPaths(callback: Callback<List<String>>) {
        go("/api/admin/hidden", "GET", null, { text ->
            val json = JSONObject(text)
            // Empty strings in "paths" are dropped, and a missing array gives an empty list.
            val arr = json.optJSONArray("paths")
            (0 until (arr?.length() ?: 0)).mapNotNull { i ->
                arr?.optString(i)?.takeIf { it.isNotEmpty() }
            }
        }, callback)
    }

    // ── Favorites ──────────────────────────────────────────────────────────

    fun favorites(callback: Callback<List<Track>>) {
        go("/api/favorites", "GET", null, { text -> tracksFrom(JSONObject(text).optJSONArray("tracks")) }, callback)
    }

    /**
     * title and artist are included only when non-empty; the server receives a one-element
     * "tracks" array.
     */
    fun addFavorite(track: Track, callback: Callback<Unit>? = null) {
        val meta = JSONObject().put("path", track.path).put("name", track.name)
        track.title.takeIf { it.isNotEmpty() }?.let { meta.put("title", it) }
        track.artist?.takeIf { it.isNotEmpty() }?.let { meta.put("artist", it) }
        val body = JSONObject().put("tracks", JSONArray().put(meta))
        go("/api/favorites", "POST", body, { }, callback)
    }

    fun removeFavorite(path: String, callback: Callback<Unit>? = null) {
        go("/api/favorites", "DELETE", JSONObject().put("path", path), { }, callback)
    }

    // ── Playlists (create + add) ───────────────────────────────────────────

    fun createPlaylist(name: String, callback: Callback<Playlist>) {
        val body = JSONObject().put("name", name)
        go("/api/playlists", "POST", body, { text -> playlistFrom(JSONObject(text)) }, callback)
    }

    /**
     * Only path and name are sent, unlike addFavorite, which adds title and artist.
     */
    fun addToPlaylist(playlistId: String, track: Track, callback: Callback<Unit>? = null) {
        val meta = JSONObject().put("path", track.path).put("name", track.name)
        val body = JSONObject().put("tracks", JSONArray().put(meta))
        go("/api/playlists/$playlistId/tracks", "POST", body, { }, callback)
    }

    // ── Library browse / search ────────────────────────────────────────────

    data class LibraryPage(val path: String, val items: List<LibraryItem>)

    fun library(dir: String, callback: Callback<LibraryPage>) {
        /**
         * The directory is URL-encoded as the dir query value.
         */
        val q = "?dir=${Uri.encode(dir)}"
        go("/api/list$q", "GET", null, { text ->
            val json = JSONObject(text)
            LibraryPage(json.optString("path"), libraryItemsFrom(json.optJSONArray("items")))
        }, callback)
    }

    fun recent(callback: Callback<List<Track>>) {
        go("/api/recent", "GET", null, { text -> tracksFrom(JSONObject(text).optJSONArray("tracks")) }, callback)
    }

    /**
     * The query is encoded, so spaces and "&" in search text stay inside q.
     */
    fun search(query: String, callback: Callback<List<SearchResult>>) {
        val q = Uri.encode(query)
        go("/api/search?q=$q", "GET", null, { text ->
            searchResultsFrom(JSONObject(text).optJSONArray("results"))
        }, callback)
    }

    // ── Lyrics ─────────────────────────────────────────────────────────────

    /** Fetches the lyric lines for a track. */
    fun lyrics(trackName: String, artistName: String, albumName: String, durationSeconds: Int, callback: Callback<List<LyricLine>>) {
        // Each text parameter is encoded separately; the duration is sent as whole seconds.
        val q = "track_name=${Uri.encode(trackName)}" +
            "&artist_name=${Uri.encode(artistName)}" +
            "&album_name=${Uri.encode(albumName)}" +
            "&duration=$durationSeconds"
        go("/api/lyrics?$q", "GET", null, { text ->
            lyricsFrom(JSONObject(text))
        }, callback)
    }

    /** Report an uncaught client crash to the server log (best-effort, blocking).
     * Never throws. */
    fun reportCrash(trace: String) {
        // The trace is cut to its first 4000 characters to keep the request small.
        val event = JSONObject().put("ts", "crash").put("event", trace.take(4000))
        val body = JSONObject().put("events", JSONArray().put(event))
        // runCatching swallows any failure, including a missing server. execute blocks the calling
        // thread for at most about the crash client's timeouts, and no mirror retry or health
        // report happens; close releases the response.
        runCatching {
            crashClient.newCall(buildRequest(base(), "/api/debug/log", "POST", body)).execute().close()
        }
    }

    // ── Recent ──────────────────────────────────────────────────────────────

    /** Best-effort: record a play on the server. */
    fun postRecent(track: Track) {
        // Same metadata shape as addFavorite; no callback is given, so success and failure are
        // both silent.
        val meta = JSONObject().put("path", track.path).put("name", track.name)
        track.title.takeIf { it.isNotEmpty() }?.let { meta.put("title", it) }
        track.artist?.takeIf { it.isNotEmpty() }?.let { meta.put("artist", it) }
        val body = JSONObject().put("tracks", JSONArray().put(meta))
        // Mirror on IO error, but don't affect server connectivity state.
        send(base(), "/api/recent", "POST", body, { }, callback = null, allowMirrorRetry = true, trackServer = false)
    }

}
