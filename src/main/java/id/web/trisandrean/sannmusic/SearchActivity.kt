/*
 * Search screen that waits for typing to pause, sends the trimmed query to ApiClient.search, and
 * turns the reply into sectioned rows for SearchAdapter. Each keystroke reschedules one
 * main-thread Runnable. runSearch drops any reply whose query no longer matches the field.
 * showResults groups results into songs, albums, artists and other folders by path shape, then
 * filters them by the selected chip. lastQuery and lastResults let a chip tap re-render without a
 * new request. Tapping a folder brings MainActivity forward at that folder, and tapping a song
 * queues its parent folder's tracks, starting at that song.
 */
package id.web.trisandrean.sannmusic

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import id.web.trisandrean.sannmusic.data.ApiClient
import id.web.trisandrean.sannmusic.data.SearchResult
import id.web.trisandrean.sannmusic.data.ServerStatus
import id.web.trisandrean.sannmusic.databinding.ActivitySearchBinding
import id.web.trisandrean.sannmusic.databinding.ItemSearchChipBinding
import id.web.trisandrean.sannmusic.playback.PlayerController
import id.web.trisandrean.sannmusic.ui.SearchAdapter
import id.web.trisandrean.sannmusic.ui.SearchRow
import id.web.trisandrean.sannmusic.util.applyEdgeToEdge
import id.web.trisandrean.sannmusic.util.padForSystemBars
import android.content.Intent

/**
 * Full-screen search. Debounces keystrokes, then queries the backend. Results
 * are grouped into a hero "Top result", flat sections, and horizontal shelves.
 */
class SearchActivity : AppCompatActivity() {

    companion object {
        /** Launch Library on this folder (artist/album) instead of playing. */
        const val EXTRA_OPEN_FOLDER = "open_folder"
        /**
         * Trimmed queries shorter than this never reach the network; they render an empty list and
         * also keep the empty-state message hidden.
         */
        private const val MIN_QUERY_LENGTH = 2
        /**
         * Every edit cancels and reposts the pending search, so typing "abc" quickly sends a
         * single request 300 ms after the "c".
         */
        private const val DEBOUNCE_MS = 300L
    }

    private lateinit var binding: ActivitySearchBinding
    private lateinit var adapter: SearchAdapter
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One shared Runnable instance, so removeCallbacks cancels exactly the search that is
     * scheduled.
     */
    private val pending = Runnable { runSearch() }
    /**
     * Insertion-ordered and keyed by filter key; paintChips walks it to restyle every chip.
     */
    private val chips = LinkedHashMap<String, TextView>()

    /** Currently selected filter chip: "all", "songs", "albums", "artists" or "folders". */
    private var filter = "all"
    /**
     * Trimmed query last rendered; showResults compares against it to spot a new query and reset
     * the filter to "all".
     */
    private var lastQuery = ""
    /**
     * Kept so setFilter can regroup the same results locally.
     */
    private var lastResults: List<SearchResult> = emptyList()

    /**
     * Registered only between onStart and onStop, so an offline report while the screen is visible
     * closes it.
     */
    private val serverListener = ServerStatus.Listener { offline ->
        if (offline) finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyEdgeToEdge()
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.searchRoot.padForSystemBars(true, true, true)

        // A tap on any row hands its SearchResult to openResult.
        adapter = SearchAdapter { result -> openResult(result) }
        binding.results.layoutManager = LinearLayoutManager(this)
        binding.results.adapter = adapter

        setupChips()

        binding.cancel.setOnClickListener { finish() }
        binding.clear.setOnClickListener {
            binding.query.setText("")
        }

        binding.query.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                binding.clear.isVisible = !s.isNullOrEmpty()
                // Removing before posting keeps at most one search pending; clearing the field
                // goes through here too, so the empty query is rendered after the delay.
                handler.removeCallbacks(pending)
                handler.postDelayed(pending, DEBOUNCE_MS)
            }
        })

        binding.query.requestFocus()
        // Posted so the field is attached and focused before showSoftInput is asked to open the
        // keyboard.
        binding.query.post {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.query, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun onStart() {
        super.onStart()
        ServerStatus.addListener(serverListener)
    }

    override fun onStop() {
        super.onStop()
        ServerStatus.removeListener(serverListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a search still scheduled so it cannot fire after the activity is destroyed.
        handler.removeCallbacks(pending)
    }

    // --- Filter chips -----------------------------------------------------

    private fun setupChips() {
        val specs = listOf(
            "all" to R.string.search_chip_all,
            "songs" to R.string.search_songs,
            "albums" to R.string.search_albums,
            "artists" to R.string.search_artists,
            "folders" to R.string.search_folders
        )
        // Chips are added in spec order, and each one except the first gets an 8 dp start margin;
        // its key is captured for the click.
        specs.forEachIndexed { index, (key, labelRes) ->
            val chip = ItemSearchChipBinding
                .inflate(layoutInflater, binding.searchChips, false).root
            chip.text = getString(labelRes)
            if (index > 0) {
                (chip.layoutParams as ViewGroup.MarginLayoutParams)
                    .marginStart = chip.dp(8)
            }
            chip.setOnClickListener { setFilter(key) }
            binding.searchChips.addView(chip)
            chips[key] = chip
        }
        paintChips()
    }

    private fun setFilter(key: String) {
        // Tapping the active chip does nothing; any other chip re-renders lastResults without a
        // network call.
        if (filter == key) return
        filter = key
        paintChips()
        showResults(lastQuery, lastResults)
    }

    private fun paintChips() {
        chips.forEach { (key, chip) ->
            val selected = key == filter
            chip.setBackgroundResource(
                if (selected) R.drawable.bg_search_chip_active else R.drawable.bg_search_chip
            )
            chip.setTextColor(
                ContextCompat.getColor(
                    this,
                    if (selected) R.color.on_accent else R.color.text_primary
                )
            )
        }
    }

    /**
     * Truncates the scaled value; for example, 8 dp at density 2.75 gives 22 px, and at density
     * 1.5 gives 12 px.
     */
    private fun android.view.View.dp(value: Int): Int =
        (value * resources.displayMetrics.density).toInt()

    // --- Search + render --------------------------------------------------

    private fun runSearch() {
        // For example, "  a " trims to "a", which has length 1 and is below the minimum, so the
        // list is cleared instead of searched.
        val query = binding.query.text?.toString()?.trim().orEmpty()
        if (query.length < MIN_QUERY_LENGTH) {
            showResults(query, emptyList())
            return
        }
        ApiClient.search(query, object : ApiClient.Callback<List<SearchResult>> {
            override fun onSuccess(value: List<SearchResult>) {
                // Stale-reply guard: if the user has typed on since this request, its result is
                // discarded so an older response cannot overwrite a newer one.
                if (binding.query.text?.toString()?.trim() != query) return
                showResults(query, value)
            }

            override fun onError(error: Exception) {
                // A failure renders as an empty list, which shows the empty-state message for a
                // query of valid length.
                if (binding.query.text?.toString()?.trim() != query) return
                showResults(query, emptyList())
            }
        })
    }

    private fun showResults(query: String, results: List<SearchResult>) {
        // A freshly typed query always starts back on the "All" tab.
        if (query != lastQuery) {
            lastQuery = query
            if (filter != "all") {
                filter = "all"
                paintChips()
            }
        }
        lastResults = results

        // Songs need a non-null track; a non-folder result without a track lands in no group.
        val songs = results.filter { !it.isDir && it.track != null }
        val dirs = results.filter { it.isDir }
        // The two sets never overlap: artists have exactly one slash and albums under Artists/
        // have two or more.
        val artists = dirs.filter(::isArtistFolder)
        val albums = dirs.filter(::isAlbumFolder)

        val rows = mutableListOf<SearchRow>()
        when (filter) {
            "songs" -> if (songs.isNotEmpty()) {
                rows += SearchRow.Header(getString(R.string.search_songs))
                rows += songs.map { SearchRow.Song(it) }
            }

            "albums" -> {
                // When no folder reads as an album, fall back to every non-artist folder.
                val albumShelf = albums.ifEmpty { dirs.filterNot(::isArtistFolder) }
                if (albumShelf.isNotEmpty()) {
                    rows += SearchRow.Header(getString(R.string.search_albums))
                    rows += SearchRow.AlbumShelf(albumShelf)
                }
            }

            "artists" -> if (artists.isNotEmpty()) {
                rows += SearchRow.Header(getString(R.string.search_artists))
                rows += artists.map { SearchRow.Artist(it) }
            }

            "folders" -> if (dirs.isNotEmpty()) {
                rows += SearchRow.Header(getString(R.string.search_folders))
                rows += dirs.map { SearchRow.Folder(it) }
            }

            else -> {
                // The top card only appears in the "all" view.
                val top = topSearchResult(query, dirs)
                if (top != null) {
                    rows += SearchRow.Header(getString(R.string.top_result))
                    rows += SearchRow.Top(top.value, top.isArtist, top.sub)
                    // Enrich the sub-line as soon as the artist's albums are known.
                    if (top.isArtist) loadArtistAlbumCount(top.value)
                }
                if (songs.isNotEmpty()) {
                    rows += SearchRow.Header(getString(R.string.search_songs))
                    rows += songs.map { SearchRow.Song(it) }
                }
                if (albums.isNotEmpty()) {
                    rows += SearchRow.Header(getString(R.string.search_albums))
                    rows += SearchRow.AlbumShelf(albums)
                }
                if (artists.isNotEmpty()) {
                    rows += SearchRow.Header(getString(R.string.search_artists))
                    rows += artists.map { SearchRow.Artist(it) }
                }
                // Any other folder (neither a known artist nor a known album).
                val folders = dirs.filterNot { isArtistFolder(it) || isAlbumFolder(it) }
                if (folders.isNotEmpty()) {
                    rows += SearchRow.Header(getString(R.string.search_folders))
                    rows += folders.map { SearchRow.Folder(it) }
                }
            }
        }
        // Rows are built in section order: top result, songs, albums, artists, then any leftover
        // folders.
        adapter.submit(rows)

        // The message is chosen for the active filter and formatted with the query, even when it
        // stays hidden.
        binding.emptyTitle.text = when (filter) {
            "songs" -> getString(R.string.search_empty_songs, query)
            "albums" -> getString(R.string.search_empty_albums, query)
            "artists" -> getString(R.string.search_empty_artists, query)
            "folders" -> getString(R.string.search_empty_folders, query)
            else -> getString(R.string.search_empty, query)
        }
        // Hidden for short queries, so typing one character shows a blank list rather than a "no
        // results" message.
        binding.empty.isVisible =
            rows.isEmpty() && query.length >= MIN_QUERY_LENGTH
    }

    private data class TopResult(val value: SearchResult, val isArtist: Boolean, val sub: String)

    /** Pick a "Top result" card: an artist prefix match first, then any folder whose name starts with the query. */
    private fun topSearchResult(
        query: String,
        folders: List<SearchResult>
    ): TopResult? {
        /**
         * A blank query never yields a card.
         */
        if (query.isBlank()) return null
        /**
         * Artist prefix matches win even over earlier non-artist matches. For example, the query
         * "ali" with [Albums/Alien, Artists/Alice] picks Artists/Alice as an artist card. The
         * match is on name, ignoring case.
         */
        folders.firstOrNull { isArtistFolder(it) && it.name.startsWith(query, true) }
            ?.let { return TopResult(it, true, getString(R.string.sub_artist)) }
        /**
         * Otherwise the first folder whose name has the prefix is used, labelled as an album or a
         * plain folder by isAlbumFolder.
         */
        folders.firstOrNull { it.name.startsWith(query, true) }
            ?.let { return TopResult(it, false, if (isAlbumFolder(it)) getString(R.string.sub_album) else getString(R.string.overline_folder)) }
        return null
    }

    /** Fill in the artist's "X Albums" sub-line once its folder has been listed. */
    private fun loadArtistAlbumCount(artist: SearchResult) {
        ApiClient.library(artist.path, object : ApiClient.Callback<ApiClient.LibraryPage> {
            override fun onSuccess(value: ApiClient.LibraryPage) {
                // Each subfolder in the artist's listing counts as one album; with none, the card
                // keeps its generic artist sub-line.
                val albumCount = value.items.count { it.isDir }
                if (albumCount <= 0) return
                // A count of 1 uses the singular string, and any higher count is formatted into
                // the plural one.
                val sub = if (albumCount == 1) getString(R.string.search_top_artist_album) else getString(R.string.search_top_artist_albums, albumCount)
                // The adapter matches the card by path, so a card replaced by a newer search is
                // not updated.
                adapter.updateTopSub(artist.path, sub)
            }

            // On failure the generic artist sub-line stays.
            override fun onError(error: Exception) = Unit
        })
    }

    /** `Artists/Alice` -> an artist folder (exactly one level deep under Artists). */
    private fun isArtistFolder(result: SearchResult): Boolean =
        result.path.startsWith("Artists/") && result.path.count { it == '/' } == 1

    /** A folder reads as an album under `Albums/`, or at least two levels deep
     *  under `Artists/` (e.g. `Artists/Alice/Album`). */
    private fun isAlbumFolder(result: SearchResult): Boolean {
        // Non-directories are never albums, whereas isArtistFolder checks only the path.
        if (!result.isDir) return false
        if (result.path.startsWith("Albums/")) return true
        if (!result.path.startsWith("Artists/")) return false
        // `Artists/<artist>/<album>` is two levels deep; anything shallower is
        // handled as an artist folder by isArtistFolder().
        return result.path.count { it == '/' } >= 2
    }

    private fun openResult(result: SearchResult) {
        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity is brought forward with the
        // folder extra and activities above it are cleared.
        if (result.isDir) {
            // Open the folder in the main screen.
            startActivity(
                Intent(this, MainActivity::class.java)
                    .putExtra(EXTRA_OPEN_FOLDER, result.path)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            )
            return
        }
        // A non-folder result without a track opens nothing.
        val track = result.track ?: return
        // Queue the tracks of this result's folder, starting at the chosen one.
        val folder = result.path.substringBeforeLast('/', "")
        ApiClient.library(folder, object : ApiClient.Callback<ApiClient.LibraryPage> {
            override fun onSuccess(value: ApiClient.LibraryPage) {
                val folderTracks = value.items.mapNotNull { it.track }
                // Matched by path; -1 when the song is missing from the listing, and
                // coerceAtLeast(0) then starts the queue at the first track.
                val startAt = folderTracks.indexOfFirst { it.path == result.path }
                // An empty listing or a failed request falls back to a queue of just the tapped
                // track.
                if (folderTracks.isEmpty()) {
                    PlayerController.playQueue(listOf(track), 0, folderLabel(folder))
                } else {
                    PlayerController.playQueue(
                        folderTracks,
                        startAt.coerceAtLeast(0),
                        folderLabel(folder)
                    )
                }
            }

            override fun onError(error: Exception) {
                PlayerController.playQueue(listOf(track), 0, folderLabel(folder))
            }
        })
    }

    /** Display name for a playback queue, from the folder it came out of. */
    private fun folderLabel(folder: String): String =
        folder.substringAfterLast('/').ifEmpty { getString(R.string.search) }
}
