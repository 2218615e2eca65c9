/*
 * Shows one track collection, either a server playlist named by an id extra or the recently played
 * list, and lets the user play, shuffle, queue, save offline or add its tracks to a playlist.
 * onCreate reads the extras, builds the hero and buttons, then load() fetches the tracks through
 * ApiClient, and its callback feeds submit(), which stores them in items and rebuilds the rows.
 * Play, like and offline state are redrawn by refresh methods called after loading and from
 * listeners registered in onStart and removed in onStop. Most actions read items, and do nothing
 * or show a message while it is empty.
 */
package id.web.trisandrean.sannmusic

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import coil.Coil
import coil.request.ImageRequest
import id.web.trisandrean.sannmusic.data.ApiClient
import id.web.trisandrean.sannmusic.data.LikesStore
import id.web.trisandrean.sannmusic.data.OfflineCollection
import id.web.trisandrean.sannmusic.data.OfflineKind
import id.web.trisandrean.sannmusic.data.ServerStatus
import id.web.trisandrean.sannmusic.data.Track
import id.web.trisandrean.sannmusic.databinding.ActivityTracksBinding
import id.web.trisandrean.sannmusic.databinding.ItemAlbumTrackBinding
import id.web.trisandrean.sannmusic.playback.OfflineManager
import id.web.trisandrean.sannmusic.playback.PlayerController
import id.web.trisandrean.sannmusic.ui.AddToPlaylist
import id.web.trisandrean.sannmusic.ui.CoverArt
import id.web.trisandrean.sannmusic.ui.MiniPlayer
import id.web.trisandrean.sannmusic.ui.SheetMenu
import id.web.trisandrean.sannmusic.ui.SongMenu
import id.web.trisandrean.sannmusic.util.Tints
import id.web.trisandrean.sannmusic.util.Urls
import id.web.trisandrean.sannmusic.util.applyEdgeToEdge
import id.web.trisandrean.sannmusic.util.padForSystemBars

/**
 * Collection detail — a saved **playlist** (full page with creator + cover) or
 * **Recently played**.
 *
 * A tall colored hero (cover + collection title + creator) over the shared mini-player.
 */
class TracksActivity : AppCompatActivity() {

    /**
     * Intent extra keys for callers, action keys that tag overflow sheet entries, and the seed
     * used in place of a playlist id in recent mode.
     */
    companion object {
        const val EXTRA_PLAYLIST_ID = "playlist_id"
        const val EXTRA_PLAYLIST_NAME = "playlist_name"
        const val EXTRA_PLAYLIST_COVER = "playlist_cover"
        const val EXTRA_RECENT = "recent_mode"

        private const val ACTION_OFFLINE = "offline"
        private const val ACTION_PLAYLIST = "playlist"
        private const val ACTION_QUEUE = "queue"

        private const val RECENT_SEED = "recently-played"
    }

    private lateinit var binding: ActivityTracksBinding
    private lateinit var miniPlayer: MiniPlayer

    private var recentMode: Boolean = false
    private var playlistId: String? = null
    private var playlistName: String = ""
    private var creator: String? = null
    private var items: List<Track> = emptyList()
    private var coverUrls: List<String> = emptyList()

    /**
     * Pairs each track with its inflated row so refreshLikes can toggle hearts without rebuilding
     * the list; bindTracks clears and refills it.
     */
    private val rows = mutableListOf<Pair<Track, ItemAlbumTrackBinding>>()

    /**
     * Gives the tint and cover calls a key in both modes: the playlist id, or RECENT_SEED when
     * there is none.
     */
    private val seed: String get() = playlistId ?: RECENT_SEED

    /**
     * A track change or a play/pause change can alter whether this list is the one playing, so
     * both redraw the play button.
     */
    private val playerListener = object : Player.Listener {
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) = refreshPlayState()
        override fun onIsPlayingChanged(isPlaying: Boolean) = refreshPlayState()
    }
    private val likesListener = object : LikesStore.Listener {
        override fun onLikesChanged() = refreshLikes()
    }
    private val offlineListener = object : OfflineManager.Listener {
        // Offline events arrive for every collection; only the one whose key matches this playlist
        // is handled, and a failure also shows a toast.
        override fun onOfflineChanged(key: String, failed: Boolean) {
            if (key != OfflineManager.playlistKey(playlistId ?: "")) return
            refreshDownload()
            if (failed) toast(getString(R.string.save_failed))
        }
    }
    /**
     * Losing the server closes the page.
     */
    private val serverListener = ServerStatus.Listener { offline ->
        if (offline) finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        recentMode = intent.getBooleanExtra(EXTRA_RECENT, false)
        playlistId = intent.getStringExtra(EXTRA_PLAYLIST_ID)
        // A playlist launch without an id cannot load anything, so the activity finishes before
        // inflating; finishing inside onCreate goes straight to onDestroy, so onStart never
        // reaches the uninitialized miniPlayer.
        if (!recentMode && playlistId == null) {
            finish()
            return
        }
        // The extra's name is only shown until the playlist loads, when the server's name replaces
        // it.
        playlistName = if (recentMode) getString(R.string.home_recently_played)
        else intent.getStringExtra(EXTRA_PLAYLIST_NAME).orEmpty()

        applyEdgeToEdge()
        binding = ActivityTracksBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tracksRoot.padForSystemBars(true, true)

        // Order matters: bindActions refreshes buttons against the still empty items, and load()
        // later fills them in.
        miniPlayer = MiniPlayer(binding.miniPlayer, this)
        bindHero()
        bindActions()
        load()
    }

    private fun bindHero() {
        binding.back.setOnClickListener { finish() }
        binding.title.text = playlistName

        // Playlist mode leaves cover and creator untouched here; load fills them once the page
        // arrives.
        if (recentMode) {
            // Recently played has no creator and no custom cover — generic tile.
            binding.creatorRow.isVisible = false
            binding.meta.setText(R.string.loading)
            CoverArt.load(
                binding.cover,
                null,
                RECENT_SEED,
                getString(R.string.home_recently_played),
                CoverArt.Style.TILE
            )
        }
        // Initial tint from the seed; a custom playlist cover may retint the hero later in
        // bindCover.
        tint(Tints.forSeed(seed))
    }

    /**
     * Three-stop vertical gradient, from the palette's top color to its deep color to the page
     * color, so the hero fades into the page.
     */
    private fun tint(palette: Tints.Palette) {
        binding.tracksRoot.background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                palette.top,
                palette.deep,
                ContextCompat.getColor(this, R.color.page)
            )
        )
    }

    private fun bindActions() {
        // Ignored without a playlist id. A saved playlist asks to remove, an empty one only shows
        // a toast, otherwise saving starts.
        binding.download.setOnClickListener {
            val id = playlistId ?: return@setOnClickListener
            when {
                OfflineManager.isSaved(this, OfflineKind.PLAYLIST, id) -> confirmRemove()
                items.isEmpty() -> toast(getString(R.string.empty_tracks))
                else -> {
                    toast(getString(R.string.saving_offline))
                    savePlaylist()
                }
            }
        }

        binding.add.setOnClickListener { AddToPlaylist.show(this, items) }
        binding.more.setOnClickListener { showActions() }
        binding.shuffle.setOnClickListener { playQueue(shuffled = true) }
        binding.play.setOnClickListener { playPause() }

        // Recents hide download and add.
        binding.download.isVisible = !recentMode
        binding.add.isVisible = !recentMode
        refreshDownload()
        refreshPlayState()
    }

    /**
     * The progress bar stays visible until submit or failed hides it.
     */
    private fun load() {
        binding.progress.isVisible = true
        if (recentMode) {
            ApiClient.recent(object : ApiClient.Callback<List<Track>> {
                override fun onSuccess(value: List<Track>) = submit(value)

                override fun onError(error: Exception) = failed(error)
            })
        } else {
            // playlistId is non-null here, since onCreate finishes when neither mode applies.
            ApiClient.playlist(playlistId!!, object : ApiClient.Callback<ApiClient.PlaylistPage> {
                override fun onSuccess(value: ApiClient.PlaylistPage) {
                    // The server name becomes the label for queues, the remove dialog and the
                    // overflow sheet.
                    playlistName = value.name
                    creator = value.createdBy
                    binding.title.text = value.name
                    bindCreator()
                    bindCover(value)
                    submit(value.tracks)
                }

                override fun onError(error: Exception) = failed(error)
            })
        }
    }

    /**
     * Without a creator the method returns and the row is left as it is.
     */
    private fun bindCreator() {
        val user = creator ?: return
        binding.creatorRow.isVisible = true
        binding.creator.text = user
        // Monogram avatar for the creator.
        CoverArt.load(
            binding.creatorAvatar,
            null,
            user,
            user,
            CoverArt.Style.ARTIST
        )
    }

    private fun bindCover(page: ApiClient.PlaylistPage) {
        // URLs for every cover dir are kept for the offline save and remove calls, not only for
        // display.
        coverUrls = page.coverDirs.map { Urls.coverUrl(it) }
        val custom = page.coverUrl
        // The custom cover is used only when the page flags it and supplies a URL; otherwise a
        // mosaic is built.
        if (page.hasCustomCover && custom != null) {
            Coil.imageLoader(binding.cover.context).enqueue(
                ImageRequest.Builder(binding.cover.context)
                    .data(custom)
                    .target(binding.cover)
                    .placeholder(R.drawable.ic_placeholder)
                    .error(R.drawable.ic_placeholder)
                    .build()
            )
            // Colors from the artwork tint the hero.
            Tints.load(this, custom, seed) { tint(it) }
        } else {
            // Collage of up to four of the tracks' own artwork, stable tile as fallback.
            val dirs = page.coverDirs.take(4)
            // With no dirs the mosaic is seeded by the playlist id and name instead.
            val seeds = dirs.ifEmpty { listOf(page.id, page.name) }
            // Each fallback is the initials of the dir's last segment: "Artist/Album/" trims to
            // "Artist/Album" and yields the initials of "Album".
            val fallbacks = dirs.map { CoverArt.initials(it.trimEnd('/').substringAfterLast('/')) }
                .ifEmpty { listOf(CoverArt.initials(page.name)) }
            CoverArt.loadMosaic(binding.cover, coverUrls, seeds, fallbacks)
        }
    }

    /**
     * Hides progress, stores the list, then redraws rows and every button that depends on items.
     */
    private fun submit(list: List<Track>) {
        binding.progress.isVisible = false
        items = list
        // Recent mode shows a plain track count, a playlist shows its playlist meta text; both use
        // the singular string only for exactly one track.
        binding.meta.text = if (recentMode) trackCountLabel(list.size)
        else playlistMetaLabel(list.size)
        bindTracks()
        binding.empty.isVisible = list.isEmpty()
        refreshDownload()
        refreshPlayState()
    }

    /**
     * Rebuilds all rows from items each time, so repeated loads never leave stale rows or row
     * pairs.
     */
    private fun bindTracks() {
        binding.tracks.removeAllViews()
        rows.clear()
        items.forEachIndexed { index, track ->
            val row = ItemAlbumTrackBinding.inflate(layoutInflater, binding.tracks, false)
            row.title.text = track.title
            // Subtitle falls back from artist to album to the various artists string.
            row.subtitle.text = track.artist ?: track.album ?: getString(R.string.various_artists)
            // The captured index starts the whole list there: tapping the third row queues every
            // track and begins at index 2, labeled with playlistName.
            row.root.setOnClickListener {
                PlayerController.playQueue(items, index, playlistName)
            }
            // Overflow opens the shared song menu.
            row.more.setOnClickListener { SongMenu.show(this, track) }
            rows.add(track to row)
            binding.tracks.addView(row.root)
        }
        refreshLikes()
    }

    /**
     * Likes are looked up by track path.
     */
    private fun refreshLikes() {
        for ((track, row) in rows) {
            row.heart.isVisible = LikesStore.isLiked(track.path)
        }
    }

    /**
     * Saved shows a filled check button, unsaved an outlined download button; while a save is
     * running the button is disabled and half transparent. Without a playlist id both flags are
     * false.
     */
    private fun refreshDownload() {
        val id = playlistId
        val saved = id != null && OfflineManager.isSaved(this, OfflineKind.PLAYLIST, id)
        val saving = id != null && OfflineManager.isSaving(OfflineManager.playlistKey(id))
        binding.download.setBackgroundResource(
            if (saved) R.drawable.bg_fab else R.drawable.bg_circle_outline
        )
        binding.download.setImageResource(if (saved) R.drawable.ic_check else R.drawable.ic_download)
        binding.download.setColorFilter(
            ContextCompat.getColor(this, if (saved) R.color.on_accent else R.color.text_primary)
        )
        binding.download.contentDescription =
            getString(if (saved) R.string.saved_offline else R.string.save_offline)
        binding.download.isEnabled = !saving
        binding.download.alpha = if (saving) 0.5f else 1f
    }

    /**
     * Shows pause only when the current media item's id matches a track path in this list and the
     * player is playing; another collection playing leaves the play icon.
     */
    private fun refreshPlayState() {
        val currentId = PlayerController.controller()?.currentMediaItem?.mediaId
        val isOurs = currentId != null && items.any { it.path == currentId }
        val playing = isOurs && PlayerController.controller()?.isPlaying == true
        binding.play.setImageResource(
            if (playing) R.drawable.ic_pause_filled else R.drawable.ic_play_filled
        )
        binding.play.contentDescription = getString(if (playing) R.string.pause else R.string.play)
    }

    /**
     * If the current item is not from this list, starts this list from its first track instead of
     * pausing or resuming other playback.
     */
    private fun playPause() {
        if (items.isEmpty()) return
        val controller = PlayerController.controller()
        val currentId = controller?.currentMediaItem?.mediaId
        if (currentId == null || items.none { it.path == currentId }) {
            playQueue(shuffled = false)
            return
        }
        controller?.let { if (it.isPlaying) it.pause() else it.play() }
    }

    private fun playQueue(shuffled: Boolean) {
        if (items.isEmpty()) return
        // A shuffled copy is queued from index 0, so the first track is random.
        val list = if (shuffled) items.shuffled() else items
        PlayerController.playQueue(list, 0, playlistName)
    }

    private fun savePlaylist() {
        val id = playlistId ?: return
        OfflineManager.save(
            this,
            OfflineCollection.playlist(id, playlistName, creator, items, coverUrls)
        )
    }

    private fun confirmRemove() {
        AlertDialog.Builder(this)
            .setTitle(R.string.offline_remove_title)
            .setMessage(getString(R.string.offline_remove_message, playlistName))
            .setPositiveButton(R.string.delete) { _, _ ->
                val id = playlistId ?: return@setPositiveButton
                OfflineManager.remove(
                    this,
                    OfflineCollection.playlist(id, playlistName, creator, items, coverUrls)
                )
                // Redraws the button right away rather than waiting for an offline event.
                refreshDownload()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /** The actions the playlist overflow sheet offers. */
    private fun showActions() {
        // Returns when the view binding is not inflated yet.
        if (!::binding.isInitialized) return
        val saved = playlistId?.let { OfflineManager.isSaved(this, OfflineKind.PLAYLIST, it) }
            ?: false
        // A playlist gets offline, add-to-playlist and queue entries; recent mode gets only the
        // queue entry.
        val actions = buildList {
            if (!recentMode) {
                add(
                    ACTION_OFFLINE to SheetMenu.Action(
                        getString(
                            if (saved) R.string.offline_remove_title else R.string.save_offline
                        ),
                        if (saved) R.drawable.ic_check_circle else R.drawable.ic_download,
                        if (saved) R.color.accent else R.color.text_dim
                    )
                )
                add(
                    ACTION_PLAYLIST to SheetMenu.Action(getString(R.string.add_to_playlist), R.drawable.ic_plus)
                )
            }
            add(ACTION_QUEUE to SheetMenu.Action(getString(R.string.add_to_queue), R.drawable.ic_note))
        }
        // The sheet reports a position, mapped back to its key through actions, which lists
        // entries in the same order as passed.
        SheetMenu.show(this, null, playlistName, actions.map { it.second }) { i ->
            when (actions[i].first) {
                // An unsaved playlist goes through the download button's click, reusing its
                // empty-list and saving checks.
                ACTION_OFFLINE -> if (saved) confirmRemove() else binding.download.performClick()
                ACTION_QUEUE -> addAllToQueue()
                ACTION_PLAYLIST -> AddToPlaylist.show(this, items)
            }
        }
    }

    /**
     * Adds each track in list order, then shows one toast for the batch.
     */
    private fun addAllToQueue() {
        if (items.isEmpty()) return
        items.forEach { PlayerController.addToQueue(it) }
        toast(getString(R.string.toast_added_queue))
    }

    private fun failed(error: Exception) {
        binding.progress.isVisible = false
        // Shows the exception message, or a generic error when it has none.
        Toast.makeText(this, error.message ?: getString(R.string.error_generic), Toast.LENGTH_LONG).show()
    }

    /**
     * Listeners live only while visible; the refreshes catch changes that happened while stopped.
     */
    override fun onStart() {
        super.onStart()
        PlayerController.addListener(playerListener)
        LikesStore.addListener(likesListener)
        OfflineManager.addListener(offlineListener)
        ServerStatus.addListener(serverListener)
        miniPlayer.start()
        refreshPlayState()
        refreshLikes()
    }

    /**
     * Removes exactly the listeners added in onStart.
     */
    override fun onStop() {
        super.onStop()
        PlayerController.removeListener(playerListener)
        LikesStore.removeListener(likesListener)
        OfflineManager.removeListener(offlineListener)
        ServerStatus.removeListener(serverListener)
        miniPlayer.stop()
    }

    /**
     * One track uses the singular string; zero and every other count use the formatted plural.
     */
    private fun trackCountLabel(count: Int): String =
        if (count == 1) getString(R.string.track_count_one)
        else getString(R.string.track_count, count)

    private fun playlistMetaLabel(count: Int): String =
        if (count == 1) getString(R.string.playlist_meta_one)
        else getString(R.string.playlist_meta, count)

    private fun toast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
