/*
 * Shows one album from the library path passed in the intent: it loads its tracks from ApiClient,
 * lists them as rows and drives the play, shuffle, offline-save, add-to-playlist and more actions.
 * onCreate reads the path and binds the hero and action strip, then starts the asynchronous load.
 * When the load succeeds, the track list feeds the rows, the download button and the play button.
 * Listeners on PlayerController, LikesStore, OfflineManager and ServerStatus are registered in
 * onStart and removed in onStop, so refreshes only run while the page is visible. The current
 * media item counts as this album's when its id is the album path or starts with it plus a slash.
 */
package id.web.trisandrean.sannmusic

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import id.web.trisandrean.sannmusic.data.ApiClient
import id.web.trisandrean.sannmusic.data.LikesStore
import id.web.trisandrean.sannmusic.data.OfflineCollection
import id.web.trisandrean.sannmusic.data.OfflineKind
import id.web.trisandrean.sannmusic.data.ServerStatus
import id.web.trisandrean.sannmusic.data.Track
import id.web.trisandrean.sannmusic.databinding.ActivityAlbumBinding
import id.web.trisandrean.sannmusic.databinding.ItemAlbumTrackBinding
import id.web.trisandrean.sannmusic.playback.MediaCache
import id.web.trisandrean.sannmusic.playback.OfflineManager
import id.web.trisandrean.sannmusic.playback.PlayerController
import id.web.trisandrean.sannmusic.ui.AddToPlaylist
import id.web.trisandrean.sannmusic.ui.CoverArt
import id.web.trisandrean.sannmusic.ui.MiniPlayer
import id.web.trisandrean.sannmusic.ui.SheetMenu
import id.web.trisandrean.sannmusic.ui.SongMenu
import id.web.trisandrean.sannmusic.util.AlbumMeta
import id.web.trisandrean.sannmusic.util.Tints
import id.web.trisandrean.sannmusic.util.Urls
import id.web.trisandrean.sannmusic.util.applyEdgeToEdge
import id.web.trisandrean.sannmusic.util.padForSystemBars
import java.util.Locale

/** Detail album: hero cover + judul + artist, strip aksi (shuffle, play,
 *  unduh, tambah-ke-playlist, more), dan daftar lagu. Album bisa disimpan
 *  offline sebagai koleksi lewat [OfflineManager]. Saat [ServerStatus]
 *  offline, halaman ini menutup sendiri. */
class AlbumActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAlbumBinding
    private lateinit var miniPlayer: MiniPlayer
    /**
     * Set once in onCreate and never empty afterwards, because an empty path finishes the activity
     * before anything else is bound.
     */
    private lateinit var path: String
    /**
     * Derived only from path; supplies the title, artist, year and art label used across the page.
     */
    private lateinit var meta: AlbumMeta.Meta

    /**
     * Stays empty until load() succeeds, so every action that uses it first checks for emptiness
     * or reports that there is nothing to act on.
     */
    private var tracks: List<Track> = emptyList()

    /** Baris daftar lagu — heart disegarkan saat LikesStore berubah. */
    private val rows = mutableListOf<Pair<Track, ItemAlbumTrackBinding>>()

    /**
     * Track changes and play/pause changes both re-evaluate the play button, since either can
     * switch it between play and pause for this album.
     */
    private val playerListener = object : Player.Listener {
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            refreshPlayState()
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            refreshPlayState()
        }
    }

    private val likesListener = object : LikesStore.Listener {
        override fun onLikesChanged() = refreshLikes()
    }

    private val offlineListener = object : OfflineManager.Listener {
        override fun onOfflineChanged(key: String, failed: Boolean) {
            // OfflineManager reports changes for every collection, so events for other keys are
            // ignored here.
            if (key != OfflineManager.albumKey(path)) return
            refreshDownload()
            if (failed) {
                // A failure shows offline_unavailable when MediaCache.get() returns null, and
                // save_failed otherwise.
                toast(
                    getString(
                        if (MediaCache.get() == null) R.string.offline_unavailable
                        else R.string.save_failed,
                    ),
                )
            }
        }
    }

    /** Server offline → tutup halaman jaringan ini. */
    private val serverListener = ServerStatus.Listener { offline ->
        if (offline) finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string; finishing in onCreate makes Android go straight
        // to onDestroy, so the lateinit views below are never touched by onStart or onStop.
        path = intent.getStringExtra(EXTRA_PATH).orEmpty()
        if (path.isEmpty()) {
            finish()
            return
        }
        meta = AlbumMeta.of(path)

        applyEdgeToEdge()
        binding = ActivityAlbumBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.albumRoot.padForSystemBars(true, true)
        miniPlayer = MiniPlayer(binding.miniPlayer, this)

        bindHero()
        bindActions()
        load()
    }

    private fun bindHero() {
        binding.back.setOnClickListener { finish() }

        // The path is passed alongside the cover URL, and meta.artLabel gives the cover a label.
        CoverArt.load(
            binding.cover, Urls.coverUrl(path), path, meta.artLabel, CoverArt.Style.ALBUM,
        )
        binding.title.text = meta.title

        // Runs before the gradient so the artist row is filled in even if the tint load never
        // calls back.
        bindArtist()

        // Gradient dari warna cover luruh ke latar halaman.
        Tints.load(this, Urls.coverUrl(path), path) { colors ->
            binding.albumRoot.background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(colors.top, colors.deep, ContextCompat.getColor(this, R.color.page)),
            )
        }
    }

    /** Baris artis: avatar + nama, ke ArtistActivity bila folder artisnya diketahui. */
    private fun bindArtist() {
        val artistPath = artistPath()
        val artist = meta.artist
        // An album without an artist shows the various-artists label with no avatar, and the name
        // is made unclickable.
        if (artist == null) {
            binding.artistAvatar.visibility = View.GONE
            binding.artist.text = getString(R.string.various_artists)
            binding.artist.setOnClickListener(null)
            binding.artist.isClickable = false
            return
        }
        binding.artistAvatar.visibility = View.VISIBLE
        binding.artist.text = artist
        // Artis pakai folder sumber untuk ambil covernya; bila tak ada, fallback ke nama
        // supaya avatar tetap punya label.
        CoverArt.load(
            binding.artistAvatar,
            artistPath?.let { Urls.coverUrl(it) },
            artistPath ?: artist,
            artist,
            CoverArt.Style.ARTIST,
        )
        // Both views become clickable only when an artist folder exists; the listener checks
        // artistPath again, so a click with no folder does nothing.
        val clickable = artistPath != null
        binding.artist.isClickable = clickable
        binding.artistAvatar.isClickable = clickable
        val open = View.OnClickListener {
            artistPath?.let {
                startActivity(
                    Intent(this, ArtistActivity::class.java)
                        .putExtra(ArtistActivity.EXTRA_PATH, it)
                        .putExtra(ArtistActivity.EXTRA_NAME, artist),
                )
            }
        }
        binding.artist.setOnClickListener(open)
        binding.artistAvatar.setOnClickListener(open)
    }

    /** Folder artis dari album-nya: "Artists/<artis>". Null untuk album di luar "Artists/". */
    private fun artistPath(): String? =
        if (path.startsWith("Artists/")) path.substringBeforeLast('/') else null

    private fun bindActions() {
        binding.download.setOnClickListener {
            when {
                // The saved check comes first, so a saved album can still be removed before its
                // track list has loaded.
                OfflineManager.isSaved(this, OfflineKind.ALBUM, path) -> confirmRemove()
                // Daftar lagu belum termuat: belum ada yang bisa disimpan.
                tracks.isEmpty() -> toast(getString(R.string.empty_tracks))
                else -> {
                    toast(getString(R.string.saving_offline))
                    // Progress and failures come back through offlineListener, which refreshes
                    // this button and may show a toast.
                    OfflineManager.saveAlbum(this, path, tracks)
                }
            }
        }
        binding.add.setOnClickListener { AddToPlaylist.show(this, tracks) }
        binding.more.setOnClickListener { showActions() }
        binding.shuffle.setOnClickListener { playAlbum(shuffled = true) }
        binding.play.setOnClickListener { playPause() }

        // Sets the initial state while tracks is still empty; load() refreshes both again once the
        // tracks arrive.
        refreshDownload()
        refreshPlayState()
    }

    private fun load() {
        binding.progress.visibility = View.VISIBLE
        ApiClient.library(path, object : ApiClient.Callback<ApiClient.LibraryPage> {
            override fun onSuccess(value: ApiClient.LibraryPage) {
                binding.progress.visibility = View.GONE
                // Items whose track is null are dropped, so tracks holds only playable entries.
                tracks = value.items.mapNotNull { it.track }
                bindTracks()
                // Tombol unduh dan play bergantung pada daftar lagu yang baru masuk.
                refreshDownload()
                refreshPlayState()
            }

            // On error the progress is hidden and tracks stays empty, so the download, play and
            // queue actions remain inert.
            override fun onError(error: Exception) {
                binding.progress.visibility = View.GONE
                toast(error.message ?: getString(R.string.error_generic))
            }
        })
    }

    private fun bindTracks() {
        binding.tracks.removeAllViews()
        rows.clear()

        // Only the first track's extension is checked: "01.FLAC" gives "flac" and shows the badge,
        // while a name without a dot gives "" and hides it.
        val format = tracks.firstOrNull()
            ?.name?.substringAfterLast('.', "")?.lowercase(Locale.ROOT)
        binding.formatBadge.visibility = if (format == "flac") View.VISIBLE else View.GONE
        binding.formatBadge.text = "FLAC"

        // Exactly one track uses the singular string; every other count, zero included, goes into
        // album_songs.
        val count = if (tracks.size == 1) getString(R.string.album_songs_one)
        else getString(R.string.album_songs, tracks.size)
        // With a year the line reads "<album overline> · 2020 · <count>"; a null year simply drops
        // the middle part.
        binding.meta.text = buildList {
            add(getString(R.string.overline_album))
            meta.year?.let { add(it.toString()) }
            add(count)
        }.joinToString(" · ")

        tracks.forEachIndexed { index, track ->
            val row = ItemAlbumTrackBinding.inflate(layoutInflater, binding.tracks, false)
            row.title.text = track.title
            // Falls back from the track's own artist to the album artist, then to the
            // various-artists label.
            row.subtitle.text = track.artist ?: meta.artist
                ?: getString(R.string.various_artists)
            row.root.setOnClickListener {
                // The whole list is queued, starting at the tapped index, so playback continues
                // through the rest of the album in order.
                PlayerController.playQueue(tracks, index, meta.title)
            }
            row.more.setOnClickListener { SongMenu.show(this, track) }
            // Kept so refreshLikes can update hearts later without rebuilding the rows.
            rows.add(track to row)
            binding.tracks.addView(row.root)
        }
        // Called after the rows are built, because each heart depends on LikesStore at that
        // moment.
        refreshLikes()
    }

    private fun refreshLikes() {
        rows.forEach { (track, row) ->
            row.heart.visibility =
                if (LikesStore.isLiked(track.path)) View.VISIBLE else View.GONE
        }
    }

    /**
     * Saved and saving are read separately: saved decides the button's look, while saving disables
     * it and dims it to half opacity.
     */
    private fun refreshDownload() {
        val saved = OfflineManager.isSaved(this, OfflineKind.ALBUM, path)
        val saving = OfflineManager.isSaving(OfflineManager.albumKey(path))
        binding.download.setBackgroundResource(
            if (saved) R.drawable.bg_fab else R.drawable.bg_circle_outline,
        )
        binding.download.setImageResource(
            if (saved) R.drawable.ic_check else R.drawable.ic_download,
        )
        binding.download.setColorFilter(
            ContextCompat.getColor(
                this, if (saved) R.color.on_accent else R.color.text_primary,
            ),
        )
        binding.download.contentDescription = getString(
            if (saved) R.string.saved_offline else R.string.save_offline,
        )
        binding.download.isEnabled = !saving
        binding.download.alpha = if (saving) 0.5f else 1f
    }

    private fun refreshPlayState() {
        val controller = PlayerController.controller()
        val currentId = controller?.currentMediaItem?.mediaId
        // With path "A/B", the id "A/B/01.flac" matches but "A/B2/01.flac" does not, thanks to the
        // trailing slash.
        val ours = currentId != null && (currentId == path || currentId.startsWith("$path/"))
        binding.play.setImageResource(
            if (ours && controller?.isPlaying == true) R.drawable.ic_pause_filled
            else R.drawable.ic_play_filled,
        )
        binding.play.contentDescription = getString(
            if (ours && controller?.isPlaying == true) R.string.pause else R.string.play,
        )
    }

    /**
     * With no controller or another item playing, ours is false and the album starts from its
     * first track; otherwise play and pause are toggled.
     */
    private fun playPause() {
        if (tracks.isEmpty()) return
        val controller = PlayerController.controller()
        val currentId = controller?.currentMediaItem?.mediaId
        val ours = currentId != null && (currentId == path || currentId.startsWith("$path/"))
        if (ours) {
            controller?.let { if (it.isPlaying) it.pause() else it.play() }
        } else {
            playAlbum(shuffled = false)
        }
    }

    /**
     * The shuffled order is a new list, and playback starts at its index 0, so the first track is
     * random too.
     */
    private fun playAlbum(shuffled: Boolean) {
        if (tracks.isEmpty()) return
        PlayerController.playQueue(
            if (shuffled) tracks.shuffled() else tracks, 0, meta.title,
        )
    }

    private fun confirmRemove() {
        AlertDialog.Builder(this)
            .setTitle(R.string.offline_remove_title)
            .setMessage(getString(R.string.offline_remove_message, meta.title))
            .setPositiveButton(R.string.delete) { _, _ ->
                OfflineManager.remove(this, OfflineCollection.album(path, tracks))
                // Refreshes at once, without waiting for an OfflineManager callback.
                refreshDownload()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /** Menu aksi sekunder album. Tiap aksi setara tombol di strip utama. */
    private fun showActions() {
        // Read when the menu opens, and that snapshot also decides what the offline entry does
        // once picked.
        val saved = OfflineManager.isSaved(this, OfflineKind.ALBUM, path)
        val actions = buildList {
            add(ACTION_OFFLINE to if (saved) {
                SheetMenu.Action(
                    getString(R.string.offline_remove_title),
                    R.drawable.ic_check_circle, R.color.accent,
                )
            } else {
                SheetMenu.Action(getString(R.string.save_offline), R.drawable.ic_download)
            })
            add(ACTION_PLAYLIST to SheetMenu.Action(
                getString(R.string.add_to_playlist), R.drawable.ic_plus,
            ))
            add(ACTION_QUEUE to SheetMenu.Action(
                getString(R.string.add_to_queue), R.drawable.ic_note,
            ))
            if (artistPath() != null) {
                add(ACTION_ARTIST to SheetMenu.Action(
                    getString(R.string.go_to_artist), R.drawable.ic_person,
                ))
            }
        }
        // The menu reports a position, which is mapped back to its key because the artist entry is
        // optional and positions are not fixed.
        SheetMenu.show(this, null, meta.title, actions.map { it.second }) { i ->
            when (actions[i].first) {
                ACTION_OFFLINE ->
                    if (saved) confirmRemove() else binding.download.performClick()
                ACTION_PLAYLIST -> AddToPlaylist.show(this, tracks)
                ACTION_QUEUE -> addAllToQueue()
                ACTION_ARTIST -> artistPath()?.let {
                    startActivity(
                        Intent(this, ArtistActivity::class.java)
                            .putExtra(ArtistActivity.EXTRA_PATH, it)
                            .putExtra(ArtistActivity.EXTRA_NAME, meta.artist),
                    )
                }
                else -> Unit
            }
        }
    }

    private fun addAllToQueue() {
        if (tracks.isEmpty()) return
        // Each track is appended in album order; the toast appears only when at least one track
        // was added.
        tracks.forEach(PlayerController::addToQueue)
        toast(getString(R.string.toast_added_queue))
    }

    override fun onStart() {
        super.onStart()
        // Each registration here is matched by a removal in onStop, so no listener outlives the
        // visible page.
        PlayerController.addListener(playerListener)
        LikesStore.addListener(likesListener)
        OfflineManager.addListener(offlineListener)
        ServerStatus.addListener(serverListener)
        miniPlayer.start()
        // Playback, likes and the album's offline state may have changed while the page was hidden,
        // so all three are refreshed on return.
        refreshPlayState()
        refreshLikes()
        refreshDownload()
    }

    /**
     * Removes the same four listeners added in onStart and stops the mini player.
     */
    override fun onStop() {
        super.onStop()
        PlayerController.removeListener(playerListener)
        LikesStore.removeListener(likesListener)
        OfflineManager.removeListener(offlineListener)
        ServerStatus.removeListener(serverListener)
        miniPlayer.stop()
    }

    private fun toast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * EXTRA_PATH is the key callers use to pass the album path; the action keys only identify
     * entries of the more menu.
     */
    companion object {
        const val EXTRA_PATH = "album_path"
        private const val ACTION_ARTIST = "artist"
        private const val ACTION_OFFLINE = "offline"
        private const val ACTION_PLAYLIST = "playlist"
        private const val ACTION_QUEUE = "queue"
    }
}
