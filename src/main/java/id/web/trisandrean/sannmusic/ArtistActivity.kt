/*
 * Shows one artist's page, where the artist is a library folder path passed in the launching
 * intent. onCreate sets up the header and buttons, then starts four independent ApiClient requests
 * (folder listing, recent plays, artist info, followed artists) whose callbacks fill the albums
 * grid, the recently played rows, the tags and the follow state. Those callbacks write the shared
 * fields albums, recentTracks and followed, which the play, shuffle, follow and menu actions read
 * later; until a request answers, its action sees the empty default. Player, likes and server
 * listeners are attached in onStart and detached in onStop, and going offline closes the page.
 */
package id.web.trisandrean.sannmusic

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.Player

import coil.load

import id.web.trisandrean.sannmusic.data.ApiClient
import id.web.trisandrean.sannmusic.data.ArtistInfo
import id.web.trisandrean.sannmusic.data.FollowedArtist
import id.web.trisandrean.sannmusic.data.LibraryItem
import id.web.trisandrean.sannmusic.data.LikesStore
import id.web.trisandrean.sannmusic.data.ServerStatus
import id.web.trisandrean.sannmusic.data.Track
import id.web.trisandrean.sannmusic.databinding.ActivityArtistBinding
import id.web.trisandrean.sannmusic.databinding.ItemArtistTrackBinding
import id.web.trisandrean.sannmusic.databinding.ItemFolderCardBinding
import id.web.trisandrean.sannmusic.playback.OfflineManager
import id.web.trisandrean.sannmusic.playback.PlayerController
import id.web.trisandrean.sannmusic.ui.CoverArt
import id.web.trisandrean.sannmusic.ui.MiniPlayer
import id.web.trisandrean.sannmusic.ui.SheetMenu
import id.web.trisandrean.sannmusic.ui.SongMenu
import id.web.trisandrean.sannmusic.util.AlbumMeta
import id.web.trisandrean.sannmusic.util.applyEdgeToEdge
import id.web.trisandrean.sannmusic.util.padForSystemBars
import id.web.trisandrean.sannmusic.util.Tints
import id.web.trisandrean.sannmusic.util.Urls

/**
 * Artist page. An artist is a library folder, so everything here hangs off
 * its path.
 */
class ArtistActivity : AppCompatActivity() {

    /**
     * Intent keys for launching this screen. EXTRA_PATH is required, because onCreate finishes at
     * once without it; EXTRA_NAME is optional.
     */
    companion object {
        const val EXTRA_PATH = "artist_path"
        const val EXTRA_NAME = "artist_name"
    }

    private lateinit var binding: ActivityArtistBinding
    private lateinit var miniPlayer: MiniPlayer

    /**
     * Stored without trailing slashes, so every "$path/" prefix test matches exactly one
     * separator: "Music/Foo/" becomes "Music/Foo", which matches "Music/Foo/a.mp3" but not
     * "Music/FooBar/a.mp3".
     */
    private lateinit var path: String
    private lateinit var artistName: String
    /**
     * Both lists start empty and are replaced only by request callbacks. A play, shuffle or
     * add-to-queue tap made before they arrive falls through to the empty-tracks toast.
     */
    private var albums: List<LibraryItem> = emptyList()
    private var recentTracks: List<Track> = emptyList()

    /**
     * False until loadFollows answers. toggleFollow flips it before the server confirms.
     */
    private var followed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra and a path of only slashes both end up empty, and the screen closes
        // before any view is inflated.
        path = intent.getStringExtra(EXTRA_PATH)?.trimEnd('/') ?: ""
        if (path.isEmpty()) { finish(); return }
        // Without a name extra, the last path segment is used: "Music/Foo" gives "Foo".
        artistName = intent.getStringExtra(EXTRA_NAME) ?: path.substringAfterLast('/')

        applyEdgeToEdge()
        binding = ActivityArtistBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.artistRoot.padForSystemBars(true, true)

        // Created here but only started in onStart, which pairs with stop in onStop.
        miniPlayer = MiniPlayer(binding.miniPlayer, this)

        bindHero()
        binding.back.setOnClickListener { finish() }
        binding.follow.setOnClickListener { toggleFollow() }
        binding.more.setOnClickListener { showActions() }
        binding.shuffle.setOnClickListener { playArtist(shuffle = true) }
        binding.play.setOnClickListener { playPause() }

        // Draws the not-followed style straight away, so the button has a look before loadFollows
        // corrects it.
        applyFollow()
        // The four requests do not depend on each other, and their callbacks may arrive in any
        // order.
        loadLibrary()
        loadRecent()
        loadInfo()
        loadFollows()
    }

    private fun bindHero() {
        val tint = Tints.forSeed(path)
        // Vertical gradient from the tint's top colour down to the page background colour.
        binding.bannerWrap.background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(tint.top, ContextCompat.getColor(this, R.color.page)),
        )
        CoverArt.load(binding.avatar, Urls.coverUrl(path), path, artistName, CoverArt.Style.ARTIST)
        binding.name.text = artistName
    }

    /** All album folders under the artist, alphabetised. */
    private fun loadLibrary() {
        ApiClient.library(path, object : ApiClient.Callback<ApiClient.LibraryPage> {
            override fun onSuccess(value: ApiClient.LibraryPage) {
                // The spinner is hidden on both success and error.
                binding.progress.visibility = View.GONE
                // Only directories count as albums. Sorting on the lowercased name orders without
                // regard to case, so "abba" comes before "Beatles".
                albums = value.items.filter { it.isDir }.sortedBy { it.name.lowercase() }
                // Exactly one album uses the singular string. Zero and larger counts go through
                // the formatted plural string.
                binding.libraryCount.text = if (albums.size == 1) {
                    getString(R.string.artist_albums_in_library_one)
                } else {
                    getString(R.string.artist_albums_in_library, albums.size)
                }
                bindAlbums()
            }
            override fun onError(error: Exception) {
                binding.progress.visibility = View.GONE
                toast(error.message ?: getString(R.string.error_generic))
            }
        })
    }

    /**
     * “Recently played” here means: recent plays that came from this artist.
     * Plays are keyed by path, so we narrow by prefix.
     */
    private fun loadRecent() {
        ApiClient.recent(object : ApiClient.Callback<List<Track>> {
            override fun onSuccess(value: List<Track>) {
                // Order matters here: filter, then de-duplicate keeping each path's first
                // occurrence, then cap at six. Ten plays spread over three songs therefore give
                // three rows.
                recentTracks = value
                    .filter { it.path.startsWith("$path/") }
                    .distinctBy { it.path }
                    .take(6)
                bindRecent()
            }
            override fun onError(error: Exception) { /* section stays hidden */ }
        })
    }

    /** Banner, tags and origin for the artist header. */
    private fun loadInfo() {
        ApiClient.artistInfo(path, callback = object : ApiClient.Callback<ArtistInfo> {
            override fun onSuccess(value: ArtistInfo) {
                // Any status other than "ok" leaves the default banner label and hidden tags
                // untouched.
                if (value.status == "ok") bindInfo(value)
            }
            override fun onError(error: Exception) { /* keep the default hero */ }
        })
    }

    private fun bindInfo(info: ArtistInfo) {
        // Show the banner image in place of the label when one exists.
        val banner = info.bannerUrl
        // A null or blank URL keeps the text label showing instead of the image.
        if (!banner.isNullOrBlank()) {
            binding.banner.visibility = View.VISIBLE
            binding.bannerLabel.visibility = View.GONE
            binding.banner.load(banner)
        }

        // Up to three tags, then area and begin merged into a single chip when at least one
        // exists. Tags [a, b, c, d], area "X" and begin "1990" give "a · b · c · X, 1990".
        val chips = buildList {
            addAll(info.tags.take(3))
            listOfNotNull(info.area, info.begin)
                .joinToString(", ")
                .takeIf { it.isNotEmpty() }
                ?.let { add(it) }
        }
        binding.tags.text = chips.joinToString(" · ")
        binding.tags.visibility = if (chips.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun loadFollows() {
        ApiClient.followedArtists(object : ApiClient.Callback<List<FollowedArtist>> {
            override fun onSuccess(value: List<FollowedArtist>) {
                // Followed only when a returned entry's path equals this path exactly.
                followed = value.any { it.path == path }
                applyFollow()
            }
            override fun onError(error: Exception) { /* default: not followed */ }
        })
    }

    private fun toggleFollow() {
        // The pre-tap state decides whether follow or unfollow is sent, and it is the value
        // restored if the request fails.
        val wasFollowed = followed
        followed = !wasFollowed
        applyFollow()                                  // optimistic

        val callback = object : ApiClient.Callback<List<FollowedArtist>> {
            override fun onSuccess(value: List<FollowedArtist>) {
                // On success the server's returned list replaces the optimistic guess.
                followed = value.any { it.path == path }
                applyFollow()
            }
            override fun onError(error: Exception) {
                followed = wasFollowed                 // revert on failure
                applyFollow()
                toast(error.message ?: getString(R.string.error_generic))
            }
        }
        if (wasFollowed) ApiClient.unfollow(path, callback) else ApiClient.follow(path, callback)
    }

    private fun applyFollow() {
        if (followed) {
            binding.follow.setBackgroundResource(R.drawable.bg_follow_pill)
            binding.follow.setTextColor(ContextCompat.getColor(this, R.color.accent))
            binding.follow.text = getString(R.string.following)
            // mutate gives this drawable its own state, so the accent tint does not spread to
            // other users of the same icon.
            val star = ContextCompat.getDrawable(this, R.drawable.ic_star_filled)?.mutate()
            star?.setTint(ContextCompat.getColor(this, R.color.accent))
            binding.follow.setCompoundDrawablesRelativeWithIntrinsicBounds(star, null, null, null)
        } else {
            binding.follow.setBackgroundResource(R.drawable.bg_follow_pill_idle)
            binding.follow.setTextColor(ContextCompat.getColor(this, R.color.text_primary))
            binding.follow.text = getString(R.string.follow)
            // Passing 0 for every side clears the star.
            binding.follow.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    /**
     * Each track is kept with its row binding, so refreshLikes can update hearts without
     * rebuilding the list. bindRecent clears and refills it.
     */
    private val rows = mutableListOf<Pair<Track, ItemArtistTrackBinding>>()

    private fun bindRecent() {
        // The section is rebuilt from scratch on each call, so repeated loads never duplicate
        // rows.
        binding.recentTracks.removeAllViews()
        rows.clear()
        binding.recentSection.visibility = if (recentTracks.isEmpty()) View.GONE else View.VISIBLE

        recentTracks.forEachIndexed { i, track ->
            val row = ItemArtistTrackBinding.inflate(layoutInflater, binding.recentTracks, false)
            row.index.text = (i + 1).toString()
            row.title.text = track.title
            // Tracks with no album fall back to the artist name.
            row.subtitle.text = track.album ?: artistName

            // Tapping a row queues the whole recent list and starts playback at that row.
            row.root.setOnClickListener { PlayerController.playQueue(recentTracks, i, artistName) }
            row.more.setOnClickListener {
                SongMenu.show(this@ArtistActivity, track)
            }
            rows.add(track to row)
            binding.recentTracks.addView(row.root)
        }
        refreshLikes()
    }

    private fun refreshLikes() {
        for ((track, row) in rows) {
            // Called from bindRecent, onStart and the likes listener, so the hearts follow like
            // changes made on other screens.
            row.heart.visibility = if (LikesStore.isLiked(track.path)) View.VISIBLE else View.GONE
        }
    }

    /** Two album cards per row. */
    private fun bindAlbums() {
        binding.albums.removeAllViews()
        binding.albumSection.visibility = if (albums.isEmpty()) View.GONE else View.VISIBLE
        val gap = dp(16)

        // chunked(2) pairs the albums, so five albums give rows of 2, 2 and 1.
        albums.chunked(2).forEachIndexed { rowIdx, pair ->
            val row = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                setPadding(dp(16), 0, dp(16), 0)
            }
            pair.forEachIndexed { i, item ->
                val card = ItemFolderCardBinding.inflate(layoutInflater, row, false)
                bindAlbumCard(card, item)
                row.addView(
                    card.root,
                    LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f).also {
                        if (i > 0) it.marginStart = gap
                    },
                )
            }
            // An invisible spacer with the same weight and gap fills the second slot.
            if (pair.size == 1) {          // keep the lone card at half width
                row.addView(
                    View(this),
                    LinearLayout.LayoutParams(0, 1, 1f)
                        .also { it.marginStart = gap },
                )
            }
            // Every row after the first is pushed down 18dp.
            binding.albums.addView(
                row,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                ).also { if (rowIdx > 0) it.topMargin = dp(18) },
            )
        }
    }

    private fun bindAlbumCard(card: ItemFolderCardBinding, item: LibraryItem) {
        // Title and artist are derived from the folder path.
        val meta = AlbumMeta.of(item.path)
        CoverArt.load(card.cover, Urls.coverUrl(item.path), item.path, meta.artLabel, CoverArt.Style.ALBUM)
        card.name.text = meta.title
        // Soundtracks show a soundtrack label instead of an artist line.
        card.subtitle.text = if (meta.soundtrack) getString(R.string.soundtrack)
                             else meta.artist ?: getString(R.string.various_artists)
        // The check mark is shown only for folders OfflineManager reports as saved.
        card.savedCheck.visibility =
            if (OfflineManager.isSavedPath(this, item.path)) View.VISIBLE else View.GONE

        card.root.setOnClickListener {
            startActivity(Intent(this, AlbumActivity::class.java).putExtra(AlbumActivity.EXTRA_PATH, item.path))
        }
    }

    private fun showActions() {
        // The callback below picks by position, so index 0 must stay follow and index 1
        // add-to-queue.
        val actions = listOf(
            SheetMenu.Action(
                if (followed) getString(R.string.unfollow) else getString(R.string.follow),
                R.drawable.ic_star_filled,
                if (followed) R.color.accent else R.color.text_dim,
            ),
            SheetMenu.Action(getString(R.string.add_to_queue), R.drawable.ic_note),
        )
        SheetMenu.show(this, null, artistName, actions) { i ->
            when (i) {
                0 -> toggleFollow()
                1 -> addRecentToQueue()
                else -> {}
            }
        }
    }

    /**
     * Only the recently played tracks are queued, each appended in list order.
     */
    private fun addRecentToQueue() {
        if (recentTracks.isEmpty()) {
            toast(getString(R.string.empty_tracks))
            return
        }
        recentTracks.forEach { PlayerController.addToQueue(it) }
        toast(getString(R.string.toast_added_queue))
    }

    // region Playback

    private val playerListener = object : Player.Listener {
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) = refreshPlayState()
        override fun onIsPlayingChanged(isPlaying: Boolean) = refreshPlayState()
    }

    private val likesListener = object : LikesStore.Listener {
        override fun onLikesChanged() = refreshLikes()
    }

    /**
     * Leaves the page when the server goes offline. Nothing is done when it comes back.
     */
    private val serverListener = ServerStatus.Listener { offline ->
        if (offline) finish()
    }

    private fun refreshPlayState() {
        val controller = PlayerController.controller()
        val id = controller?.currentMediaItem?.mediaId
        // Playback counts as this artist's only when the current media id starts with "$path/",
        // the same prefix test loadRecent applies to track paths.
        val ours = id != null && id.startsWith("$path/")
        // The pause icon shows only while this artist's item is actually playing. Paused or
        // foreign playback shows play.
        val playing = ours && controller?.isPlaying == true
        binding.play.setImageResource(if (playing) R.drawable.ic_pause_filled else R.drawable.ic_play_filled)
        binding.play.contentDescription = getString(if (playing) R.string.pause else R.string.play)
    }

    private fun playPause() {
        val controller = PlayerController.controller()
        val id = controller?.currentMediaItem?.mediaId
        // Only this artist's current item is paused or resumed. Anything else, including no
        // controller, starts a fresh queue from this artist.
        if (id != null && id.startsWith("$path/")) {
            if (controller.isPlaying) controller.pause() else controller.play()
            return
        }
        playArtist(shuffle = false)
    }

    /** Start an artist's tracks. Prefer the recently-played queue; otherwise pull
     *  the first album's tracks. */
    private fun playArtist(shuffle: Boolean) {
        // Recent tracks win even when albums exist.
        if (recentTracks.isNotEmpty()) {
            play(recentTracks, shuffle)
            return
        }
        // The first album in the case-insensitive alphabetical order is used.
        val first = albums.firstOrNull() ?: run {
            toast(getString(R.string.empty_tracks))
            return
        }
        ApiClient.library(first.path, object : ApiClient.Callback<ApiClient.LibraryPage> {
            override fun onSuccess(value: ApiClient.LibraryPage) {
                // Only entries carrying a track are kept; subfolders of the album are skipped.
                val tracks = value.items.mapNotNull { it.track }
                if (tracks.isEmpty()) toast(getString(R.string.empty_tracks)) else play(tracks, shuffle)
            }
            override fun onError(error: Exception) { toast(error.message ?: getString(R.string.error_generic)) }
        })
    }

    private fun play(list: List<Track>, shuffle: Boolean) {
        // Shuffling reorders a new list, and the queue always starts from its first entry.
        val queue = if (shuffle) list.shuffled() else list
        PlayerController.playQueue(queue, 0, artistName)
    }

    // endregion

    override fun onStart() {
        super.onStart()
        // Listeners are attached only while the screen is visible.
        PlayerController.addListener(playerListener)
        LikesStore.addListener(likesListener)
        ServerStatus.addListener(serverListener)
        miniPlayer.start()
        // Both refreshes run here because changes made while the screen was stopped reached no
        // listener.
        refreshPlayState()
        refreshLikes()
    }

    override fun onStop() {
        super.onStop()
        // Each removal mirrors a registration in onStart, so nothing stays attached to a stopped
        // activity.
        PlayerController.removeListener(playerListener)
        LikesStore.removeListener(likesListener)
        ServerStatus.removeListener(serverListener)
        miniPlayer.stop()
    }

    // region Helpers

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    /**
     * Used for every error and confirmation message on this screen. Error toasts fall back to the
     * generic string when the exception has no message.
     */
    private fun toast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

    // endregion
}
