/*
 * Builds the home screen of a music client from three asynchronous loads: recent tracks,
 * playlists, and library items that feed a "recently added" shelf. Each load stores its result in
 * a nullable field and then calls render, which returns early until all three are non-null. Once
 * they are, render rebuilds the whole content layout: filter chips, greeting, quick-play grid and
 * up to four shelf sections. Sections carry a category tag, so a chip tap only hides or shows them
 * and never refetches. Folder tiles in the quick grid register their equalizer views with a player
 * listener, which is attached only between onStart and onStop.
 */
package id.web.trisandrean.sannmusic.ui

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import com.google.android.material.shape.ShapeAppearanceModel
import id.web.trisandrean.sannmusic.MainActivity
import id.web.trisandrean.sannmusic.R
import id.web.trisandrean.sannmusic.TracksActivity
import id.web.trisandrean.sannmusic.data.ApiClient
import id.web.trisandrean.sannmusic.data.LibraryItem
import id.web.trisandrean.sannmusic.data.Playlist
import id.web.trisandrean.sannmusic.data.Track
import id.web.trisandrean.sannmusic.databinding.FragmentHomeBinding
import id.web.trisandrean.sannmusic.databinding.ItemHomeFolderRowBinding
import id.web.trisandrean.sannmusic.databinding.ItemHomeSectionHeaderBinding
import id.web.trisandrean.sannmusic.databinding.ItemQuickTileBinding
import id.web.trisandrean.sannmusic.databinding.ItemSearchChipBinding
import id.web.trisandrean.sannmusic.databinding.ItemShelfCardBinding
import id.web.trisandrean.sannmusic.playback.PlayerController
import id.web.trisandrean.sannmusic.util.Urls
import java.util.Calendar

/**
 * Home tab: greeting, quick-play grid, then recently added / played,
 * your playlists and recent folders.
 */
class HomeFragment : Fragment(), Reloadable {

    /**
     * Non-null only between onCreateView and onDestroyView. The binding getter throws when this is
     * null, so asynchronous callbacks check the field itself before touching any view.
     */
    private var _binding: FragmentHomeBinding? = null
    private val binding get() = _binding!!

    /**
     * Each of the three datasets stays null until its load reports back. A failed load stores an
     * empty list instead, so render can still proceed.
     */
    private var recent: List<Track>? = null
    private var playlists: List<Playlist>? = null
    /**
     * Holds either the raw root listing, when no bucket matches, or the merged children of the
     * matching buckets.
     */
    private var rootItems: List<LibraryItem>? = null  // recently-added proxy: root buckets

    // Home custom tabs — pure client-side filter over the same datasets the
    // sections render (render() already fetched everything; filtering is just
    // which sections are shown).
    private var homeFilter: String = FILTER_ALL
    /**
     * Rebuilt together with the chips on every render. A chip click repaints every entry so that
     * only the selected key looks active.
     */
    private val chipBindings = mutableListOf<Pair<String, ItemSearchChipBinding>>()

    // Equalizer views of the quick-grid folder tiles, keyed by folder path.
    // Tiles are rebuilt on every full render, so the references are rebuilt
    // with them.
    private val quickPlaying = mutableListOf<Pair<ImageView, String>>()
    /**
     * Re-evaluates the equalizer marks whenever the player moves to another media item.
     */
    private val playerListener = object : Player.Listener {
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) =
            refreshQuickPlaying()
    }

    /**
     * The root is inflated empty here. All visible content is added in code by render.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Starts the first load once the view exists. The results arrive later through callbacks.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = load()

    override fun onStart() {
        super.onStart()
        PlayerController.addListener(playerListener)
        // Refreshes at once, because transitions that happened while the fragment was stopped were
        // not observed.
        refreshQuickPlaying()
    }

    override fun onStop() {
        super.onStop()
        PlayerController.removeListener(playerListener)
    }

    /**
     * Clearing all three fields makes render wait until every dataset has been fetched again. The
     * page is therefore not redrawn from a mix of old and new data.
     */
    override fun reloadData() {
        recent = null; playlists = null; rootItems = null
        _binding?.progress?.visibility = View.VISIBLE
        _binding?.welcome?.visibility = View.GONE
        load()
    }
    /**
     * Clearing the binding makes late callbacks find no view, so render and applyFilter return
     * without drawing.
     */
    override fun onDestroyView() { super.onDestroyView(); _binding = null }

    /**
     * Starts the three requests together. Every completion calls render, but only the one that
     * fills the last empty field actually draws.
     */
    private fun load() {
        ApiClient.recent(object : ApiClient.Callback<List<Track>> {
            override fun onSuccess(value: List<Track>) { recent = value; render() }
            override fun onError(error: Exception) { recent = emptyList(); render() }
        })
        ApiClient.playlists(object : ApiClient.Callback<List<Playlist>> {
            override fun onSuccess(value: List<Playlist>) { playlists = value; render() }
            override fun onError(error: Exception) { playlists = emptyList(); render() }
        })
        loadRecentlyAdded()
    }

    /** "Recently added" = newest items under the Artists + Albums buckets of the
     *  library root. */
    private fun loadRecentlyAdded() {
        // An empty path requests the library root.
        ApiClient.library("", object : ApiClient.Callback<ApiClient.LibraryPage> {
            override fun onSuccess(value: ApiClient.LibraryPage) {
                // Keeps only directories whose names are in RECENT_BUCKETS.
                val buckets = value.items.filter { it.isDir && it.name in RECENT_BUCKETS }
                // Without matching buckets, the root items themselves feed the recently-added
                // shelf.
                if (buckets.isEmpty()) { rootItems = value.items; render(); return }
                mergeBuckets(buckets.map { it.path })
            }
            override fun onError(error: Exception) { rootItems = emptyList(); render() }
        })
    }

    /**
     * Fans out one library request per bucket and joins them with a countdown. Every success or
     * error decrements remaining, and the callback that reaches zero publishes what was merged.
     * For example, with two buckets where one fails, only the other bucket's items are rendered.
     * The caller passes a non-empty list, because with zero paths nothing would ever publish.
     */
    private fun mergeBuckets(paths: List<String>) {
        val merged = mutableListOf<LibraryItem>()
        var remaining = paths.size
        paths.forEach { path ->
            ApiClient.library(path, object : ApiClient.Callback<ApiClient.LibraryPage> {
                override fun onSuccess(value: ApiClient.LibraryPage) {
                    // Items land in response order. recentlyAdded re-sorts them by mtime
                    // afterwards.
                    merged.addAll(value.items)
                    if (--remaining == 0) { rootItems = merged; render() }
                }
                override fun onError(error: Exception) {
                    if (--remaining == 0) { rootItems = merged; render() }
                }
            })
        }
    }

    // ── rendering ────────────────────────────────────────────────────

    private fun render() {
        // The three early returns make this a no-op until every load has reported.
        val recentTracks = recent ?: return
        val playlistList = playlists ?: return
        val added = rootItems ?: return
        // The view may already be gone when the last callback arrives.
        if (_binding == null) return
        val content = binding.content
        // Old views and the stored chip and equalizer references are dropped together. Otherwise
        // later repaints would target detached views.
        content.removeAllViews()
        chipBindings.clear()
        quickPlaying.clear()

        // Chips, greeting and grid get no tag, so applyFilter never hides them. Only the sections
        // added below respond to the filter.
        addChips(content)
        addGreeting(content)
        addQuickGrid(content, recentTracks, playlistList)

        val recentAdded = recentlyAdded(added)
        val recentFolders = recentFolderCounts(recentTracks)
        // A single recently-added item is not enough for a shelf; at least two are required.
        if (recentAdded.size >= 2) addRecentlyAddedSection(content, recentAdded)
        if (recentTracks.isNotEmpty()) addRecentlyPlayedSection(content, recentTracks.take(MAX_RECENT))
        if (playlistList.isNotEmpty()) addPlaylistsSection(content, playlistList.take(MAX_PLAYLISTS))
        if (recentFolders.isNotEmpty()) addRecentFoldersSection(content, recentFolders.take(MAX_FOLDERS))

        binding.progress.visibility = View.GONE
        // The welcome text appears only when none of the four sections was added, using the same
        // thresholds as the conditions above. The quick grid, with at least Favorites, is still
        // shown.
        binding.welcome.visibility = if (recentTracks.isEmpty() && playlistList.isEmpty() &&
            recentFolders.isEmpty() && recentAdded.size < 2) View.VISIBLE else View.GONE

        // Reapplies the selected chip to the freshly built sections, so the filter survives
        // reloads.
        applyFilter()
    }

    // ── custom tabs (filter chips) ───────────────────────────────────

    private fun addChips(content: LinearLayout) {
        // The 16dp padding lines the first chip up with the content margin. With clipToPadding
        // off, chips still scroll through the padded area.
        val scroll = HorizontalScrollView(requireContext()).apply {
            isHorizontalScrollBarEnabled = false
            clipToPadding = false
            setPadding(dp(16), 0, dp(16), 0)
        }
        val row = LinearLayout(requireContext()).apply { orientation = LinearLayout.HORIZONTAL }
        scroll.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT))
        // Four filter keys paired with their labels. The list order is the on-screen order.
        listOf(FILTER_ALL to R.string.home_filter_all, FILTER_MUSIC to R.string.home_filter_music,
            FILTER_PLAYLISTS to R.string.home_filter_playlists, FILTER_FOLDERS to R.string.home_filter_folders)
            .forEachIndexed { i, (key, label) ->
                val b = ItemSearchChipBinding.inflate(layoutInflater, row, false)
                b.chip.setText(label)
                paintChip(b, key == homeFilter)
                // A click only changes visibility through applyFilter. No data is reloaded.
                b.chip.setOnClickListener {
                    homeFilter = key
                    chipBindings.forEach { (k, cb) -> paintChip(cb, k == homeFilter) }
                    applyFilter()
                }
                chipBindings.add(key to b)
                row.addView(b.root, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(32)).apply {
                    // Puts an 8dp gap between chips, with none before the first.
                    if (i > 0) marginStart = dp(8)
                })
            }
        content.addView(scroll, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT).apply { bottomMargin = dp(8) })
    }

    /** Pill sizing is fixed; only the background/text color flips. */
    private fun paintChip(b: ItemSearchChipBinding, active: Boolean) {
        // An active chip gets the accent background with on_accent text. An inactive chip gets the
        // plain background with primary text.
        val ctx = b.root.context
        if (active) {
            b.chip.setBackgroundResource(R.drawable.bg_search_chip_active)
            b.chip.setTextColor(ContextCompat.getColor(ctx, R.color.on_accent))
        } else {
            b.chip.setBackgroundResource(R.drawable.bg_search_chip)
            b.chip.setTextColor(ContextCompat.getColor(ctx, R.color.text_primary))
        }
    }

    private fun addGreeting(content: LinearLayout) {
        content.addView(TextView(requireContext()).apply {
            // Hour buckets: 0–11 morning, 12–17 afternoon, 18–23 evening. For example, 17:59 reads
            // afternoon and 18:00 reads evening. The hour is read only during render, so the
            // greeting changes only on a re-render.
            text = when (Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) {
                in 0..11 -> getString(R.string.home_greeting_morning)
                in 12..17 -> getString(R.string.home_greeting_afternoon)
                else -> getString(R.string.home_greeting_evening)
            }
            setTextColor(ContextCompat.getColor(context, R.color.text_primary))
            textSize = 30f
            typeface = ResourcesCompat.getFont(context, R.font.montserrat_extrabold)
            letterSpacing = -0.021f
        }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            marginStart = dp(16); marginEnd = dp(16); topMargin = dp(10); bottomMargin = dp(18)
        })
    }

    /**
     * The three kinds of quick tile. bindQuickTile switches over them exhaustively.
     */
    private sealed class Quick {
        object Favorites : Quick()
        data class Folder(val path: String) : Quick()
        data class PlaylistTile(val playlist: Playlist) : Quick()
    }

    private fun addQuickGrid(content: LinearLayout, recentTracks: List<Track>, playlistList: List<Playlist>) {
        // Favorites pinned first, then up to 7 recent folders, then playlists —
        // up to 8 tiles, two per row.
        val dirs = recentDirs(recentTracks, 7)
        // Favorites always comes first, then up to 7 folders, then playlists fill what is left of
        // MAX_QUICK. For example, 3 folders make size 4, so 4 playlists are taken for 8 tiles.
        // With 7 folders, size is already 8 and no playlist is taken. coerceAtLeast keeps the take
        // count from going negative.
        val tiles = buildList<Quick> {
            add(Quick.Favorites)
            dirs.forEach { add(Quick.Folder(it)) }
            playlistList.take((MAX_QUICK - size).coerceAtLeast(0)).forEach { add(Quick.PlaylistTile(it)) }
        }
        val grid = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        // chunked(2) yields rows of two tiles, and the last row may hold one.
        tiles.chunked(2).forEachIndexed { rowIndex, pair ->
            val row = LinearLayout(requireContext()).apply { orientation = LinearLayout.HORIZONTAL }
            pair.forEachIndexed { i, tile ->
                val tileBinding = ItemQuickTileBinding.inflate(layoutInflater, row, false)
                bindQuickTile(tileBinding, tile)
                // Width 0 with weight 1 splits the row evenly. The first tile's 10dp end margin
                // forms the gutter.
                row.addView(tileBinding.root, LinearLayout.LayoutParams(0, dp(QUICK_TILE), 1f).apply {
                    if (i == 0) marginEnd = dp(10)
                })
            }
            // A weighted Space keeps a lone final tile at half width instead of stretching it.
            if (pair.size == 1) row.addView(Space(requireContext()), LinearLayout.LayoutParams(0, 1, 1f))
            grid.addView(row, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                if (rowIndex > 0) topMargin = dp(10)
            })
        }
        content.addView(grid, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            marginStart = dp(16); marginEnd = dp(16); bottomMargin = dp(28)
        })
        // Marks the currently playing folder right after rebuilding, without waiting for the next
        // transition.
        refreshQuickPlaying()
    }

    private fun bindQuickTile(tileBinding: ItemQuickTileBinding, tile: Quick) {
        val cover = tileBinding.cover
        // Every tile starts from the same baseline of hidden icon, hidden equalizer and default
        // background. The branch below then overrides what it needs.
        tileBinding.icon.visibility = View.GONE
        tileBinding.eq.visibility = View.GONE
        cover.setBackgroundResource(R.drawable.bg_cover_4)
        when (tile) {
            is Quick.Favorites -> {
                cover.setImageDrawable(null)
                // Favorites replaces the default background and shows the icon instead of cover
                // art.
                cover.setBackgroundResource(R.drawable.bg_fav_tile)
                tileBinding.icon.visibility = View.VISIBLE
                tileBinding.title.setText(R.string.tab_favorites)
                tileBinding.root.setOnClickListener {
                    (activity as? MainActivity)?.openTab(R.id.nav_favorites)
                }
            }
            is Quick.Folder -> {
                // The tile's label is the folder path's last segment, and the full path is the
                // placeholder seed.
                CoverArt.load(cover, Urls.coverUrl(tile.path), tile.path, tile.path.substringAfterLast('/'))
                tileBinding.title.setText(tile.path.substringAfterLast('/'))
                // Only folder tiles register an equalizer, so favorites and playlist tiles never
                // show one.
                quickPlaying.add(tileBinding.eq to tile.path)
                tileBinding.root.setOnClickListener { (activity as? MainActivity)?.openFolder(tile.path) }
            }
            is Quick.PlaylistTile -> {
                val p = tile.playlist
                // Playlists without their own cover but with coverDirs get a mosaic of folder
                // covers. All others load coverUrl, seeded by "playlist:<id>".
                if (!p.hasCustomCover && p.coverDirs.isNotEmpty()) {
                    CoverArt.loadMosaic(cover, p.coverDirs.map { Urls.coverUrl(it) },
                        p.coverDirs, p.coverDirs.map { it.substringAfterLast('/') })
                } else {
                    CoverArt.load(cover, p.coverUrl, "playlist:${p.id}", p.name)
                }
                tileBinding.title.setText(p.name)
                tileBinding.root.setOnClickListener { openPlaylist(p.id) }
            }
        }
    }

    /** Show the equalizer on whichever quick tiles match what's playing. */
    private fun refreshQuickPlaying() {
        // The current media id is compared against folder paths. With no controller or no current
        // item, every equalizer is hidden.
        val current = PlayerController.controller()?.currentMediaItem?.mediaId
        // A tile matches on an exact path or on the folder followed by "/". For example, folder
        // "Artists/A" matches "Artists/A/x.mp3" and nested subfolders, but not "Artists/AB/x.mp3".
        quickPlaying.forEach { (bars, folder) ->
            bars.visibility = if (current != null &&
                (current == folder || current.startsWith("$folder/"))
            ) View.VISIBLE else View.GONE
        }
    }

    // ── sections ─────────────────────────────────────────────────────

    private fun addRecentlyAddedSection(content: LinearLayout, added: List<LibraryItem>) {
        // If any item is an artist folder, every card uses the ROUND_CARD width so the shelf stays
        // uniform. Only artist folders get round covers and centered titles.
        val anyRound = added.any { isArtistFolder(it) }
        val section = newSection(FILTER_MUSIC)
        addSectionHeader(section, R.string.home_recently_added, R.string.show_all) {
            (activity as? MainActivity)?.openTab(R.id.nav_artists)
        }
        val shelf = newShelf(section)
        added.forEach { item ->
            val round = isArtistFolder(item)
            shelfCard(shelf,
                coverUrl = Urls.coverUrl(item.path),
                title = if (item.isDir) item.name else (item.track?.title ?: item.name.substringBeforeLast('.')),
                seed = item.path,
                round = round,
                widthDp = if (anyRound) ROUND_CARD else SHELF_CARD,
                badge = true,
                titleCentered = round) { openAdded(item) }
        }
        content.addView(section, sectionParams())
    }

    private fun addRecentlyPlayedSection(content: LinearLayout, tracks: List<Track>) {
        val section = newSection(FILTER_MUSIC)
        addSectionHeader(section, R.string.home_recently_played, R.string.show_all) {
            startActivity(Intent(requireContext(), TracksActivity::class.java)
                .putExtra(TracksActivity.EXTRA_RECENT, true))
        }
        val shelf = newShelf(section)
        // Tapping a card plays the track inside its folder's queue rather than alone.
        tracks.forEach { track ->
            shelfCard(shelf,
                coverUrl = Urls.coverUrl(track.path),
                title = track.title,
                subtitle = track.artist,
                seed = track.path) { playFromFolder(track.path) }
        }
        content.addView(section, sectionParams())
    }

    private fun addPlaylistsSection(content: LinearLayout, list: List<Playlist>) {
        val section = newSection(FILTER_PLAYLISTS)
        addSectionHeader(section, R.string.home_your_playlists, R.string.show_all) {
            (activity as? MainActivity)?.openTab(R.id.nav_playlists)
        }
        val shelf = newShelf(section)
        list.forEach { p ->
            shelfCard(shelf,
                coverUrl = p.coverUrl,
                title = p.name,
                subtitle = getString(R.string.track_count, p.trackCount),
                seed = "playlist:${p.id}",
                mosaic = p.coverDirs.takeIf { !p.hasCustomCover }) {
                openPlaylist(p.id)
            }
        }
        content.addView(section, sectionParams())
    }

    /** Folders the recently played tracks live in. */
    private fun addRecentFoldersSection(content: LinearLayout, folders: List<Pair<String, Int>>) {
        val section = newSection(FILTER_FOLDERS)
        addSectionHeader(section, R.string.home_recent_folders, R.string.browse_all) {
            (activity as? MainActivity)?.openTab(R.id.nav_folders)
        }
        val rows = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        // Only the path is taken; the count has already set the order, with the most-played folder
        // first.
        folders.forEach { (path) ->
            val row = ItemHomeFolderRowBinding.inflate(layoutInflater, rows, false)
            row.name.text = path.substringAfterLast('/')
            // Shows the path with a leading slash.
            row.path.text = "/$path"
            row.root.setOnClickListener { (activity as? MainActivity)?.openFolder(path) }
            rows.addView(row.root)
        }
        section.addView(rows)
        content.addView(section, sectionParams())
    }

    // ── shared building blocks ───────────────────────────────────────

    /** A section container carrying its [category] as a tag, so
     *  [applyFilter] can hide the whole section with one setVisibility. */
    private fun newSection(category: String): LinearLayout =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            // applyFilter reads this tag as a String, and any other tag type would be treated as
            // untagged.
            tag = category
        }

    /**
     * The link is made visible and wired only when both its text and its handler are given.
     */
    private fun addSectionHeader(parent: LinearLayout, title: Int, linkText: Int? = null, onLink: (() -> Unit)? = null) {
        val header = ItemHomeSectionHeaderBinding.inflate(layoutInflater, parent, false)
        header.title.setText(title)
        if (linkText != null && onLink != null) {
            header.link.visibility = View.VISIBLE
            header.link.setText(linkText)
            header.link.setOnClickListener { onLink() }
        }
        parent.addView(header.root)
    }

    /**
     * Returns the inner row rather than the scroll view, because cards must be added to the row.
     */
    private fun newShelf(parent: LinearLayout): LinearLayout {
        val scroll = HorizontalScrollView(requireContext()).apply {
            isHorizontalScrollBarEnabled = false
            clipToPadding = false
            setPadding(dp(16), 0, dp(16), 0)
        }
        val row = LinearLayout(requireContext()).apply { orientation = LinearLayout.HORIZONTAL }
        scroll.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        parent.addView(scroll)
        return row
    }

    /**
     * widthDp sets both the card width and the square cover size. round sets every corner to half
     * that size, which draws a circle. For example, 120dp at density 2 is 240px, with 120px
     * corners.
     */
    private fun shelfCard(
        row: LinearLayout, coverUrl: String?, title: String,
        subtitle: String? = null, seed: String = title, round: Boolean = false, widthDp: Int = SHELF_CARD,
        badge: Boolean = false, titleCentered: Boolean = false,
        mosaic: List<String>? = null, onClick: () -> Unit,
    ) {
        val cardBinding = ItemShelfCardBinding.inflate(layoutInflater, row, false)
        val px = dp(widthDp)
        cardBinding.root.layoutParams = LinearLayout.LayoutParams(px, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            marginEnd = dp(14)
        }
        cardBinding.cover.layoutParams = LinearLayout.LayoutParams(px, px)
        if (round) {
            cardBinding.cover.shapeAppearanceModel = ShapeAppearanceModel.builder()
                .setAllCornerSizes(px / 2f).build()
        }
        // A non-empty mosaic takes precedence over coverUrl.
        if (!mosaic.isNullOrEmpty()) {
            CoverArt.loadMosaic(cardBinding.cover, mosaic.map { Urls.coverUrl(it) },
                mosaic, mosaic.map { it.substringAfterLast('/') })
        } else CoverArt.load(cardBinding.cover, coverUrl, seed, title)
        cardBinding.title.text = title
        cardBinding.title.gravity = if (titleCentered) Gravity.CENTER_HORIZONTAL else Gravity.START
        cardBinding.badge.visibility = if (badge) View.VISIBLE else View.GONE
        (cardBinding.badge.layoutParams as? LinearLayout.LayoutParams)?.gravity =
            if (titleCentered) Gravity.CENTER_HORIZONTAL else Gravity.START
        // A null or blank subtitle collapses its view.
        if (subtitle.isNullOrBlank()) cardBinding.subtitle.visibility = View.GONE
        else { cardBinding.subtitle.visibility = View.VISIBLE; cardBinding.subtitle.text = subtitle }
        cardBinding.root.setOnClickListener { onClick() }
        row.addView(cardBinding.root)
    }

    private fun sectionParams() = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
    ).apply { bottomMargin = dp(28) }

    /** Show only the sections matching the active filter (FILTER_ALL = all). */
    private fun applyFilter() {
        // Also reached from chip clicks, so it rechecks the view itself.
        val b = _binding ?: return
        for (i in 0 until b.content.childCount) {
            val child = b.content.getChildAt(i)
            // Children without a String tag, such as the chips, greeting and grid, always stay
            // visible.
            val key = child.tag as? String ?: continue  // chip row untagged → stays
            // For example, the "playlists" filter hides the music and folders sections, while
            // "all" hides none.
            child.isGone = homeFilter != FILTER_ALL && homeFilter != key
        }
    }

    // ── derivations ──────────────────────────────────────────────────

    private fun isArtistFolder(item: LibraryItem) =
        item.isDir && item.path.substringBefore('/') == ARTISTS_BUCKET

    /**
     * Drops items without an mtime, then keeps the newest MAX_ADDED, newest first.
     */
    private fun recentlyAdded(root: List<LibraryItem>) =
        root.filter { it.mtime != null }.sortedByDescending { it.mtime }.take(MAX_ADDED)

    /**
     * Maps each track to its parent directory and drops root-level tracks, which yield "". The
     * remaining directories keep the order of their first appearance in tracks, up to cap.
     */
    private fun recentDirs(tracks: List<Track>, cap: Int) = tracks
        .map { it.path.substringBeforeLast('/', "") }
        .filter { it.isNotEmpty() }.distinct().take(cap)

    /**
     * Counts tracks per parent folder and sorts by count, highest first. For example,
     * ["A/1","A/2","B/3"] gives [("A",2),("B",1)].
     */
    private fun recentFolderCounts(tracks: List<Track>) = tracks
        .map { it.path.substringBeforeLast('/', "") }
        .filter { it.isNotEmpty() }
        .groupingBy { it }.eachCount()
        .entries.sortedByDescending { it.value }
        .map { it.key to it.value }

    private fun openAdded(item: LibraryItem) {
        // Directories open in the folder browser. Files play within their folder's queue.
        if (item.isDir) (activity as? MainActivity)?.openFolder(item.path) else playFromFolder(item.path)
    }

    private fun openPlaylist(id: String) {
        // Looks the playlist up by id in the current data. If it is not found, the tap does
        // nothing.
        val p = playlists?.find { it.id == id } ?: return
        startActivity(Intent(requireContext(), TracksActivity::class.java)
            .putExtra(TracksActivity.EXTRA_PLAYLIST_ID, p.id)
            .putExtra(TracksActivity.EXTRA_PLAYLIST_NAME, p.name)
            .putExtra(TracksActivity.EXTRA_PLAYLIST_COVER, p.coverUrl))
    }

    /** Play a recent track within its folder's queue, falling back to a
     *  single-track queue when the folder can't be listed or has no tracks. */
    private fun playFromFolder(trackPath: String) {
        // The track is looked up only in recent, for the fallback. Recently-added files not in
        // recent yield null, so a failed listing then plays nothing.
        val track = recent?.find { it.path == trackPath }
        // A root-level track yields "", which lists the library root.
        val dir = trackPath.substringBeforeLast('/', "")
        ApiClient.library(dir, object : ApiClient.Callback<ApiClient.LibraryPage> {
            override fun onSuccess(value: ApiClient.LibraryPage) {
                val folder = value.items.mapNotNull { it.track }
                // If the track is missing from the listing, index is -1. It is clamped to 0, so
                // the queue starts at the folder's first track.
                val index = folder.indexOfFirst { it.path == trackPath }
                if (folder.isEmpty()) fallback(track)
                else PlayerController.playQueue(folder, index.coerceAtLeast(0), folderName(dir))
            }
            override fun onError(error: Exception) = fallback(track)
        })
    }

    private fun fallback(track: Track?) {
        // With no known track there is nothing to play, so the call does nothing.
        if (track != null) {
            PlayerController.playQueue(listOf(track), 0, getString(R.string.home_recently_played))
        }
    }

    private fun folderName(path: String): String {
        val name = path.substringAfterLast('/')
        // The root directory "" has no last segment, so the recently-played label names the queue
        // instead.
        return name.ifEmpty { getString(R.string.home_recently_played) }
    }

    /** dp → px by the display density. */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    private companion object {
        const val ARTISTS_BUCKET = "Artists"
        const val FILTER_ALL = "all"
        const val FILTER_FOLDERS = "folders"
        const val FILTER_MUSIC = "music"
        const val FILTER_PLAYLISTS = "playlists"
        // Cap on the recently-added shelf.
        const val MAX_ADDED = 12
        const val MAX_RECENT = 20
        const val MAX_PLAYLISTS = 6
        const val MAX_FOLDERS = 8
        const val MAX_QUICK = 8
        // Quick tile height, in dp.
        const val QUICK_TILE = 62
        // Card widths in dp; round cards are narrower than standard shelf cards.
        const val ROUND_CARD = 120
        const val SHELF_CARD = 140
        // Root directory names treated as sources for the recently-added shelf.
        val RECENT_BUCKETS = setOf(ARTISTS_BUCKET, "Albums")
    }
}
