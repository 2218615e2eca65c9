/*
 * Shows one library tab as a browsable folder tree fetched through ApiClient. The tab's root
 * renders as a folder grid, an album grid or an artist list, and any deeper folder renders as a
 * hero header above its contents. Every navigation funnels through load(), which fetches the
 * scoped path, stores the returned path and listing in currentDir and items, then calls bind() to
 * choose between root view and folder page. Root views are recognised by currentDir equalling the
 * bucket name, and their chip, sort and follow state live in fields that persist across reloads.
 * Player, offline and likes listeners are attached in onStart and detached in onStop, so rows
 * refresh only while the fragment is started.
 */
package id.web.trisandrean.sannmusic.ui

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import id.web.trisandrean.sannmusic.AlbumActivity
import id.web.trisandrean.sannmusic.ArtistActivity
import id.web.trisandrean.sannmusic.R
import id.web.trisandrean.sannmusic.data.ApiClient
import id.web.trisandrean.sannmusic.data.FollowedArtist
import id.web.trisandrean.sannmusic.data.LibraryItem
import id.web.trisandrean.sannmusic.data.LikesStore
import id.web.trisandrean.sannmusic.data.OfflineKind
import id.web.trisandrean.sannmusic.data.OfflineStore
import id.web.trisandrean.sannmusic.data.Track
import id.web.trisandrean.sannmusic.databinding.FragmentLibraryBinding
import id.web.trisandrean.sannmusic.databinding.ItemSearchChipBinding
import id.web.trisandrean.sannmusic.playback.MediaCache
import id.web.trisandrean.sannmusic.playback.OfflineManager
import id.web.trisandrean.sannmusic.playback.PlayerController
import id.web.trisandrean.sannmusic.util.AlbumMeta
import id.web.trisandrean.sannmusic.util.Urls
import id.web.trisandrean.sannmusic.util.toastFailure

/**
 * One browser that renders its contents from whatever is routed to its tab:
 * the bucket roots (folders / Artists / Albums) and any folder drilled into
 * below them.
 */
class LibraryFragment : Fragment(), Reloadable {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window, so async callbacks check this field before touching views.
     */
    private var _binding: FragmentLibraryBinding? = null
    private val binding get() = _binding!!

    /**
     * Read from the arguments set by withBucket on every access; empty when no argument was set,
     * which also makes the root fetch path empty.
     */
    private val bucket: String get() = arguments?.getString(ARG_BUCKET).orEmpty()
    /**
     * After a successful load this holds the server's returned path, so once the root has loaded
     * it equals bucket rather than ""; every "currentDir == bucket" root check relies on that.
     */
    private var currentDir: String = ""        // "" = this tab's own root
    /**
     * Last fetched listing for currentDir; chips, filters, the hero, saving and play queues all
     * read from it.
     */
    private var items: List<LibraryItem> = emptyList()

    // Filter / sort state for the Artists and Albums roots.
    private var artistFollowingOnly = false
    /**
     * Active album chip key and sort key, applied in submitAlbums and kept across reloads of the
     * Albums root.
     */
    private var albumFilter = FILTER_ALL
    private var albumSort = SORT_RECENT
    /**
     * Paths of followed artists, compared with item.path for the Following chip, its count and the
     * adapter rows.
     */
    private var followed: Set<String> = emptySet()
    /**
     * True when the Albums root shows the compact list instead of the poster grid.
     */
    private var listMode = false
    /**
     * The spacing decoration currently on the list, kept so it can be removed before another is
     * added; without that, gaps would stack up on every rebind.
     */
    private var gridDecoration: GridSpacingDecoration? = null
    /**
     * Chip bindings keyed by filter key, cleared and refilled whenever buildChips rebuilds the
     * row.
     */
    private val chipBindings = mutableListOf<Pair<String, ItemSearchChipBinding>>()

    // Bucket-root folder grid and Artists list — bucket roots only.
    private val folderAdapter = FolderCardAdapter { open(it) }
    private val artistAdapter = ArtistAdapter { openArtist(it) }

    private val albumAdapter = AlbumCardAdapter { openAlbum(it) }

    /** Refreshes the now-playing row when the current track changes. */
    private val playerListener = object : Player.Listener {
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            libraryAdapter.refreshNowPlaying()
        }
    }

    /** Folder contents: hero + track rows + album download affordances. */
    private val libraryAdapter = LibraryAdapter(
        onItem = { open(it) },
        onPlay = { playFolder(shuffled = false) },
        onShuffle = { playFolder(shuffled = true) },
        onBack = { goUp() },
        onSave = { saveCurrentFolder() },
    )

    /**
     * On a failed save the message depends on whether MediaCache has an instance; on success only
     * the folder on screen refreshes, found by comparing the event key with albumKey(currentDir).
     */
    private val offlineListener = object : OfflineManager.Listener {
        override fun onOfflineChanged(key: String, failed: Boolean) {
            if (failed) {
                toast(getString(
                    if (MediaCache.get() == null) R.string.offline_unavailable else R.string.save_failed
                ))
            } else if (key == OfflineManager.albumKey(currentDir)) {
                libraryAdapter.refreshNowPlaying()
            }
            // Saved state shifted — refresh the album grid for the "Saved Offline" chip.
            if (bucket == "Albums") submitAlbums()
        }
    }

    /** Refreshes the rows when likes change. */
    private val likesListener = object : LikesStore.Listener {
        override fun onLikesChanged() {
            libraryAdapter.refreshNowPlaying()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentLibraryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Albums tab: sort picker + view toggle wire once.
        binding.sortRow.setOnClickListener { showSortSheet() }
        // The icon shows the mode a tap switches to; the list is rebuilt only while a root is
        // showing, and otherwise the new mode applies the next time bindAlbumsRoot runs.
        binding.viewToggle.setOnClickListener {
            listMode = !listMode
            binding.viewToggle.setImageResource(
                if (listMode) R.drawable.ic_grid_view else R.drawable.ic_list_view
            )
            if (currentDir == bucket) bindAlbumsRoot()
        }
        // Loads currentDir, which is "" for a fresh tab or the last path handed to openDir before
        // the view existed.
        load(currentDir)
        if (bucket == "Artists") loadFollows()
    }

    /**
     * submitAlbums rereads the offline store on each call, so resuming at the Albums root picks up
     * albums saved or removed elsewhere.
     */
    override fun onResume() {
        super.onResume()
        // Follows may have changed on an artist page — refetch when the tab is revisited.
        if (bucket == "Artists") loadFollows()
        // Saved state may have changed elsewhere — refresh while the root is showing.
        if (bucket == "Albums" && currentDir == bucket) submitAlbums()
    }

    override fun onStart() {
        super.onStart()
        // Paired with the removals in onStop, so these shared listeners never call into a stopped
        // fragment.
        PlayerController.addListener(playerListener)
        OfflineManager.addListener(offlineListener)
        LikesStore.addListener(likesListener)
    }

    override fun onStop() {
        super.onStop()
        PlayerController.removeListener(playerListener)
        OfflineManager.removeListener(offlineListener)
        LikesStore.removeListener(likesListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once this is null, every pending network callback and list builder returns early.
        _binding = null
    }

    // --- Navigation ---------------------------------------------------------

    /** Routes this fragment to the given bucket. */
    fun withBucket(name: String): LibraryFragment = apply {
        // Replaces the arguments bundle; call before the fragment is attached, since bucket is
        // read from it.
        arguments = Bundle().apply { putString(ARG_BUCKET, name) }
    }

    /** Returns to the bucket root unless already there. */
    fun resetToRoot() {
        // Loading "" fetches the bucket root; because currentDir equals bucket once the root is
        // loaded, this skips a refetch when already there.
        if (currentDir != bucket) load("")
    }

    /**
     * Drill into a directory owned by this tab ("" = root). Before the view
     * exists, the path is remembered and loaded once the view is created.
     */
    fun openDir(path: String) {
        // Only records the path; onViewCreated then loads currentDir, so the last path routed
        // before creation wins.
        if (_binding == null) {                 // routed to a not-yet-created view
            currentDir = path
            return
        }
        load(path)
    }

    /** Re-query the current directory. */
    override fun reloadData() {
        // Does nothing without a view, because onViewCreated loads currentDir anyway.
        if (_binding != null) load(currentDir)
    }

    // --- Data ---------------------------------------------------------------

    /** Path actually fetched — "" means the bucket root. */
    private fun scopedDir(dir: String): String =
        if (dir.isEmpty()) bucket else dir

    /**
     * Shows the spinner and fetches asynchronously, e.g. with bucket "Albums", "" is fetched as
     * "Albums". On success the returned path replaces currentDir; on error currentDir and items
     * keep their old values and only a toast appears.
     */
    private fun load(dir: String) {
        val binding = _binding ?: return
        binding.progress.isVisible = true
        binding.empty.isGone = true
        // Hides the list only when the fetch path itself is empty, meaning there is no bucket and
        // no directory.
        if (scopedDir(dir).isEmpty()) binding.list.isGone = true
        ApiClient.library(scopedDir(dir), object : ApiClient.Callback<ApiClient.LibraryPage> {
            override fun onSuccess(value: ApiClient.LibraryPage) {
                // The reply may land after onDestroyView, when the binding captured above is
                // stale, so the live field is checked.
                if (_binding == null) return
                binding.progress.isGone = true
                binding.list.isGone = false
                currentDir = value.path
                items = value.items
                bind(value.path)
                // The empty message appears only at a root with no subfolders; deeper folders
                // still render their hero when empty.
                binding.empty.isVisible =
                    value.path == bucket && visibleItems(value.path).isEmpty()
            }

            override fun onError(error: Exception) {
                if (_binding == null) return
                binding.progress.isGone = true
                binding.list.isGone = false
                toastFailure(requireContext(), error)
            }
        })
    }

    private fun loadFollows() {
        ApiClient.followedArtists(object : ApiClient.Callback<List<FollowedArtist>> {
            override fun onSuccess(value: List<FollowedArtist>) {
                // Stored even when the view is gone or a subfolder is open, so the next root bind
                // already has the current set.
                followed = value.map { it.path }.toSet()
                // Network can land after a tab switch — drop late arrivals on a
                // torn-down view rather than crash the rebind.
                if (_binding == null || bucket != "Artists" || currentDir != bucket) return
                buildArtistChips()
                submitArtists()
            }

            override fun onError(error: Exception) = Unit
        })
    }

    // --- Rendering ----------------------------------------------------------

    /**
     * Bucket roots render the tab's own collection view (Albums, Artists, or
     * the folder grid); deeper folders get the hero page. Loose root-level
     * files are hidden at the bucket root.
     */
    private fun bind(path: String) {
        val binding = _binding ?: return
        // Drops the previous root's grid spacing before any layout switch.
        gridDecoration?.let {
            binding.list.removeItemDecoration(it)
            gridDecoration = null
        }
        binding.bucketBar.isGone = true
        binding.azRail.isGone = true
        // At a root the title view is hidden but still labelled; any bucket other than Artists and
        // Albums is treated as a folder bucket.
        if (path == bucket) {
            binding.pageTitle.isGone = true
            binding.pageTitle.setText(
                when (bucket) {
                    "Artists" -> R.string.tab_artists
                    "Albums" -> R.string.tab_albums
                    else -> R.string.tab_folders
                }
            )
            when (bucket) {
                "Albums" -> bindAlbumsRoot()
                "Artists" -> bindArtistsRoot()
                else -> bindFolderRoot()
            }
            return
        }
        // Deeper folders use a plain vertical list headed by the hero row built from items.
        binding.pageTitle.isVisible = false
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = libraryAdapter
        libraryAdapter.submit(heroFor(path), items)
    }

    /** Folder buckets — the root's subfolders as a 2-column poster grid. */
    private fun bindFolderRoot() {
        val binding = _binding ?: return
        binding.list.layoutManager =
            GridLayoutManager(requireContext(), GRID_COLUMNS)
        binding.list.adapter = folderAdapter
        // Spacing arguments are given in dp and converted to pixels by dp().
        val decoration = GridSpacingDecoration(dp(16), dp(16), dp(18))
        binding.list.addItemDecoration(decoration)
        gridDecoration = decoration
        // Ordered by lowercased name, so case does not affect position.
        folderAdapter.submit(
            visibleItems("").sortedBy { it.name.lowercase() }
        )
    }

    /**
     * Albums — filter chips + a "Sort by" row over a 2-column poster grid,
     * or a compact list when the view toggle is on (the toggle icon names
     * the target state).
     */
    private fun bindAlbumsRoot() {
        val binding = _binding ?: return
        // Repeated here because the view toggle calls this method directly, without going through
        // bind().
        gridDecoration?.let {
            binding.list.removeItemDecoration(it)
            gridDecoration = null
        }
        binding.bucketBar.isVisible = true
        binding.sortRow.isVisible = true
        binding.azRail.isGone = true
        // Follows albumSort, so a sort picked earlier still shows after a reload.
        binding.sortLabel.setText(
            if (albumSort == SORT_NAME) R.string.sort_title
            else R.string.home_recently_added
        )
        binding.viewToggle.setImageResource(
            if (listMode) R.drawable.ic_grid_view else R.drawable.ic_list_view
        )
        buildAlbumChips()
        binding.list.adapter = albumAdapter
        albumAdapter.compact = listMode
        if (listMode) {
            binding.list.layoutManager = LinearLayoutManager(requireContext())
        } else {
            binding.list.layoutManager = GridLayoutManager(requireContext(), GRID_COLUMNS)
            // 20dp row gap.
            val decoration = GridSpacingDecoration(dp(16), dp(16), dp(20))
            // Only grid mode gets spacing; in list mode gridDecoration stays null.
            binding.list.addItemDecoration(decoration)
            gridDecoration = decoration
        }
        submitAlbums()
    }

    private fun buildAlbumChips() {
        val filters = listOf(
            FILTER_ALL to getString(R.string.home_filter_all),
            FILTER_RADIO to getString(R.string.albums_radio),
            FILTER_SOUNDTRACKS to getString(R.string.albums_soundtracks),
            FILTER_SAVED to getString(R.string.albums_saved_offline),
        )
        // A chip tap stores its key, rebuilds the row to move the highlight, then refilters.
        buildChips(filters, albumFilter) { key ->
            albumFilter = key
            buildAlbumChips()
            submitAlbums()
        }
    }

    /**
     * Takes the directories in items, keeps those matching the active chip, and orders them by the
     * active sort.
     */
    private fun submitAlbums() {
        val binding = _binding ?: return
        // Returns unless the chip bar is showing on the Albums tab; the offline listener and
        // onResume call this in any state, and bind() hides the bar inside subfolders.
        if (!binding.bucketBar.isVisible || bucket != "Albums") return
        // Ids of albums saved offline, matched against item.path by the Saved chip.
        val saved = OfflineStore.load(requireContext())
            .filter { it.kind == OfflineKind.ALBUM }
            .map { it.id }
            .toSet()
        // Loose files never appear; e.g. with Radio active, a directory stays only if
        // AlbumMeta.of(path).radio is true.
        val filtered = items.filter { it.isDir }.filter { item ->
            val meta = AlbumMeta.of(item.path)
            when (albumFilter) {
                FILTER_SOUNDTRACKS -> meta.soundtrack
                FILTER_RADIO -> meta.radio
                FILTER_SAVED -> item.path in saved
                else -> true
            }
        }
        // Title sort compares lowercased AlbumMeta titles; Recent sorts by mtime, newest first,
        // with a missing mtime counted as 0, so mtimes 300, null, 100 come out as 300, 100, null.
        albumAdapter.submit(
            when (albumSort) {
                SORT_NAME -> filtered.sortedBy {
                    AlbumMeta.of(it.path).title.lowercase()
                }
                else -> filtered.sortedByDescending { it.mtime ?: 0L }
            }
        )
    }

    /**
     * Bottom-sheet picker for the album grid's ordering:
     * Title = album meta title; Recently Added = mtime descending.
     */
    private fun showSortSheet() {
        // List order fixes sheet positions, Recent at 0 and Title at 1, and the callback maps the
        // tapped position back through this list.
        val options = listOf(
            SORT_RECENT to getString(R.string.home_recently_added),
            SORT_NAME to getString(R.string.sort_title),
        )
        // The active option gets a check icon in the accent colour; the other gets no icon and dim
        // text.
        val actions = options.map { (key, label) ->
            SheetMenu.Action(
                label,
                if (albumSort == key) R.drawable.ic_check else null,
                if (albumSort == key) R.color.accent else R.color.text_dim,
            )
        }
        SheetMenu.show(requireContext(), null, getString(R.string.sort_by), actions) { position ->
            albumSort = options[position].first
            // Sets the label directly instead of rebinding the root, so chips and layout are left
            // alone.
            binding.sortLabel.text = options[position].second
            submitAlbums()
        }
    }

    private fun openAlbum(item: LibraryItem) {
        startActivity(
            Intent(requireContext(), AlbumActivity::class.java)
                .putExtra(AlbumActivity.EXTRA_PATH, item.path)
        )
    }

    /**
     * The Artists root shows the chip bar without the sort row and uses a vertical list, which
     * gives the letter rail a LinearLayoutManager to scroll.
     */
    private fun bindArtistsRoot() {
        val binding = _binding ?: return
        binding.bucketBar.isVisible = true
        binding.sortRow.isGone = true
        buildArtistChips()
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = artistAdapter
        submitArtists()
    }

    private fun buildArtistChips() {
        // Both counts come from the unfiltered directories and the full followed set, so the
        // labels stay the same whichever chip is active.
        val artistCount = items.count { it.isDir }
        val filters = listOf(
            FILTER_ALL to getString(R.string.chip_all_count, artistCount),
            FILTER_FOLLOWING to getString(R.string.chip_following_count, followed.size),
        )
        // The selection is stored as a boolean and mapped back to a key only for highlighting.
        val active = if (artistFollowingOnly) FILTER_FOLLOWING else FILTER_ALL
        buildChips(filters, active) { key ->
            artistFollowingOnly = key == FILTER_FOLLOWING
            buildArtistChips()
            submitArtists()
        }
    }

    private fun submitArtists() {
        val binding = _binding ?: return
        // Like submitAlbums, runs only while the chip bar is showing on the Artists tab.
        if (!binding.bucketBar.isVisible || bucket != "Artists") return
        // With Following active, only directories whose path is in followed remain; otherwise
        // every directory is listed.
        val artists = items.filter { it.isDir }
            .filter { !artistFollowingOnly || it.path in followed }
        // The adapter returns a map from heading to adapter position, which the letter rail uses
        // for jumps.
        val headings = artistAdapter.submit(artists, followed)
        buildLetterRail(headings)
    }

    private fun openArtist(item: LibraryItem) {
        startActivity(
            Intent(requireContext(), ArtistActivity::class.java)
                .putExtra(ArtistActivity.EXTRA_PATH, item.path)
                .putExtra(ArtistActivity.EXTRA_NAME, item.name)
        )
    }

    /** Rebuilds the chip row from (key, label) pairs, highlighting the active one. */
    private fun buildChips(
        entries: List<Pair<String, String>>,
        active: String,
        onClick: (String) -> Unit,
    ) {
        // Rebuilds from scratch, dropping old chip views and bindings, so the row always matches
        // the given entries and active key.
        val row = _binding?.chipRow ?: return
        row.removeAllViews()
        chipBindings.clear()
        // Each chip is 34dp tall, and every chip after the first gets an 8dp start margin.
        entries.forEachIndexed { index, (key, label) ->
            val chip = ItemSearchChipBinding.inflate(layoutInflater, row, false)
            chip.chip.text = label
            paintChip(chip, active = key == active)
            chip.chip.setOnClickListener { onClick(key) }
            chipBindings += key to chip
            row.addView(
                chip.root,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    dp(34),
                ).apply { if (index > 0) marginStart = dp(8) },
            )
        }
    }

    /**
     * Active chips use the active background with on-accent text; the rest use the plain
     * background with primary text.
     */
    private fun paintChip(binding: ItemSearchChipBinding, active: Boolean) {
        val ctx = binding.root.context
        binding.chip.setBackgroundResource(
            if (active) R.drawable.bg_search_chip_active else R.drawable.bg_search_chip
        )
        binding.chip.setTextColor(
            ContextCompat.getColor(ctx, if (active) R.color.on_accent else R.color.text_primary)
        )
    }

    /**
     * The A–Z strip beside the artist list. Every letter renders — jumpable
     * ones accent, absent ones faint — followed by any other single-character
     * headings. Reads the heading map returned by the adapter in submitArtists().
     */
    private fun buildLetterRail(headings: Map<String, Int>) {
        val binding = _binding ?: return
        val rail = binding.azRail
        rail.removeAllViews()
        // Hidden when the adapter returned no headings, although the cells are still built.
        rail.isVisible = headings.isNotEmpty()
        // Extra single-character headings outside A–Z are appended in sorted order, and longer
        // headings never appear; e.g. headings B, Z and "#" give 27 cells, A–Z then "#", with B, Z
        // and "#" accented.
        val others = headings.keys.filter { it.length == 1 && it[0] !in 'A'..'Z' }.sorted()
        val letters = ('A'..'Z').map { it.toString() } + others
        // Each cell is a fixed 15dp, so the 26 letters alone need 390dp.
        val cellHeight = dp(15)
        for (key in letters) {
            val has = key in headings
            val label = TextView(requireContext()).apply {
                text = key
                gravity = Gravity.CENTER
                setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        if (has) R.color.accent else R.color.text_muted,
                    )
                )
                textSize = 10f
                typeface = ResourcesCompat.getFont(requireContext(), R.font.montserrat_semibold)
                // Only headings present get a listener, and a tap scrolls that heading's position
                // to the top of the list.
                if (has) setOnClickListener {
                    // Letters missing from the heading map are no-ops.
                    val pos = headings[key] ?: return@setOnClickListener
                    (binding.list.layoutManager as? LinearLayoutManager)
                        ?.scrollToPositionWithOffset(pos, 0)
                }
            }
            rail.addView(
                label,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    cellHeight,
                ),
            )
        }
    }

    /**
     * Truncates toward zero: at density 2.625, dp(15) is 39.375, which becomes 39 pixels.
     */
    private fun dp(value: Int): Int =
        (value * resources.displayMetrics.density).toInt()

    // --- Helpers ------------------------------------------------------------

    /** Bucket root shows folders only; inner folders show everything. */
    private fun visibleItems(path: String): List<LibraryItem> {
        // At a root only directories count; elsewhere both files and folders do.
        return if (path == bucket) items.filter { it.isDir } else items
    }

    /**
     * The count line prefers tracks, using the singular string for exactly one, and falls back to
     * the total item count when the folder has no tracks, e.g. 3 subfolders and no songs give
     * item_count with 3.
     */
    private fun heroFor(path: String): LibraryHero {
        val songs = audioIn(items)
        val count = when {
            songs.size == 1 -> getString(R.string.track_count_one)
            songs.isNotEmpty() -> getString(R.string.track_count, songs.size)
            else -> getString(R.string.item_count, items.size)
        }
        // The title is the last path segment, e.g. "Albums/Live Set" gives "Live Set"; play and
        // save appear only when there is at least one track, and showBack is true for every
        // non-root path.
        return LibraryHero(
            overline = getString(R.string.overline_folder),
            title = path.trimEnd().substringAfterLast('/'),
            meta = count,
            coverUrl = Urls.coverUrl(path),
            playable = songs.isNotEmpty(),
            savePath = path.takeIf { songs.isNotEmpty() },
            showBack = path != bucket,
        )
    }

    /**
     * Keeps the items that carry a non-null track, in listing order, so directories drop out.
     */
    private fun audioIn(source: List<LibraryItem>): List<Track> {
        return source.mapNotNull { it.track }
    }

    /**
     * Checks in order for no tracks, a save already running for this folder's key, and no media
     * cache (which shows a toast); only then does it start saving every track in the folder.
     */
    private fun saveCurrentFolder() {
        val songs = audioIn(items)
        if (songs.isEmpty()) return
        val group = OfflineManager.albumKey(currentDir)
        if (OfflineManager.isSaving(group)) return  // already in flight
        if (MediaCache.get() == null) {             // cache not available
            toast(getString(R.string.offline_unavailable))
            return
        }
        OfflineManager.saveAlbum(requireContext(), currentDir, songs)
    }

    private fun toast(message: String) {
        val ctx = context ?: return
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Directories navigate inside the tab, and files start playback.
     */
    private fun open(item: LibraryItem) {
        if (item.isDir) {
            load(item.path)
            return
        }
        // Play the tapped song as a queue of the songs in this folder.
        val songs = audioIn(items)
        // Matches by path; if the tapped item is not among the tracks, -1 is clamped to 0 and the
        // queue starts at its first track.
        val index = songs.indexOfFirst { it.path == item.path }
        PlayerController.playQueue(songs, index.coerceAtLeast(0), folderName())
    }

    private fun playFolder(shuffled: Boolean) {
        val songs = audioIn(items)
        if (songs.isEmpty()) return
        // Shuffling reorders a new list and playback still starts at index 0, so the first
        // shuffled track plays first.
        val ordered = if (shuffled) songs.shuffled() else songs
        PlayerController.playQueue(ordered, 0, folderName())
    }

    private fun goUp() {
        // Drops the last segment, e.g. "Albums/A/B" becomes "Albums/A" and "Albums" becomes "",
        // which load() scopes back to the bucket root; trimEnd strips trailing whitespace only.
        val parent = currentDir.trimEnd().substringBeforeLast('/', missingDelimiterValue = "")
        load(parent.trimEnd())
    }

    /**
     * Last segment of currentDir, passed with each queue given to PlayerController.
     */
    private fun folderName(): String = currentDir.trimEnd().substringAfterLast('/')

    private companion object {
        const val ARG_BUCKET = "bucket"
        const val FILTER_ALL = "all"
        const val FILTER_FOLLOWING = "following"
        const val FILTER_RADIO = "radio"
        const val FILTER_SAVED = "saved"
        const val FILTER_SOUNDTRACKS = "soundtracks"
        // Shared column count for the folder grid and the album grid.
        const val GRID_COLUMNS = 2        // Folders / Albums
        const val SORT_NAME = "name"
        const val SORT_RECENT = "recent"
    }
}
