package id.web.trisandrean.sannmusic

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player

import id.web.trisandrean.sannmusic.data.ApiClient
import id.web.trisandrean.sannmusic.data.LikesStore
import id.web.trisandrean.sannmusic.data.LyricLine
import id.web.trisandrean.sannmusic.data.NOT_SYNCED
import id.web.trisandrean.sannmusic.data.TokenStore
import id.web.trisandrean.sannmusic.databinding.ActivityPlayerBinding
import id.web.trisandrean.sannmusic.playback.PlayerController
import id.web.trisandrean.sannmusic.ui.CoverArt
import id.web.trisandrean.sannmusic.ui.SheetMenu
import id.web.trisandrean.sannmusic.ui.SongMenu
import id.web.trisandrean.sannmusic.ui.currentTrack
import id.web.trisandrean.sannmusic.util.Tints
import id.web.trisandrean.sannmusic.util.applyEdgeToEdge
import id.web.trisandrean.sannmusic.util.formatDuration
import id.web.trisandrean.sannmusic.util.padForSystemBars

/**
 * The full player: the current item with its cover and page tint, seek bar, transport, like and
 * song menu, the lyrics panel (synced lines follow playback), the up-next, lyrics and file cards,
 * and the sleep timer.
 */
class PlayerActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPlayerBinding
    private val handler = Handler(Looper.getMainLooper())
    private var seeking = false
    private var lyrics: List<LyricLine> = emptyList()
    private var lyricsFor: String? = null
    private var activeLine = -1

    private val playerListener = object : Player.Listener {
        override fun onEvents(player: Player, events: Player.Events) = update()
    }

    private val likesListener = object : LikesStore.Listener {
        override fun onLikesChanged() = update()
    }

    private val tick = object : Runnable {
        override fun run() {
            updateProgress()
            handler.postDelayed(this, TICK_MS)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyEdgeToEdge()
        binding = ActivityPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.playerContent.padForSystemBars(top = true, bottom = true)

        binding.collapse.setOnClickListener { finish() }
        binding.playPause.setOnClickListener { PlayerController.togglePlayPause() }
        binding.previous.setOnClickListener { PlayerController.previous() }
        binding.next.setOnClickListener { PlayerController.next() }
        binding.shuffle.setOnClickListener { PlayerController.toggleShuffle() }
        binding.repeat.setOnClickListener { PlayerController.cycleRepeat() }
        binding.like.setOnClickListener { currentTrack()?.let { LikesStore.toggle(it) } }
        binding.more.setOnClickListener { currentTrack()?.let { SongMenu.show(this, it) } }
        binding.moreNext.setOnClickListener { PlayerController.next() }
        binding.upNext.setOnClickListener { binding.playerScroll.smoothScrollTo(0, binding.moreCards.top) }
        binding.lyricsToggle.setOnClickListener { showLyrics(!binding.lyricsScroll.isVisible) }
        binding.moreLyricsOpen.setOnClickListener { showLyrics(true) }
        binding.sleepTab.setOnClickListener { showSleepMenu() }
        binding.seek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) binding.position.text = formatDuration(progress / 1000L).ifEmpty { "0:00" }
            }

            override fun onStartTrackingTouch(bar: SeekBar) {
                seeking = true
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
                seeking = false
                PlayerController.withController { it.seekTo(bar.progress.toLong()) }
            }
        })
        showLyrics(false)
    }

    override fun onStart() {
        super.onStart()
        PlayerController.addListener(playerListener)
        LikesStore.addListener(likesListener)
        update()
        handler.post(tick)
    }

    override fun onStop() {
        super.onStop()
        PlayerController.removeListener(playerListener)
        LikesStore.removeListener(likesListener)
        handler.removeCallbacks(tick)
    }

    /** Re-reads the controller: current item, play, shuffle, repeat and like state, the cards. */
    private fun update() {
        val controller = PlayerController.controller()
        val item = controller?.currentMediaItem
        if (controller == null || item == null) {
            binding.title.setText(R.string.nothing_playing)
            binding.artist.text = ""
            binding.sourceName.text = ""
            binding.moreCards.isVisible = false
            return
        }
        binding.moreCards.isVisible = true
        val meta = item.mediaMetadata
        binding.title.text = meta.title
        binding.artist.text = meta.artist
        binding.sourceName.text = PlayerController.sourceLabel ?: meta.albumTitle ?: ""
        val cover = meta.artworkUri?.toString()
        CoverArt.load(binding.cover, cover, item.mediaId, meta.title?.toString().orEmpty(), CoverArt.Style.ALBUM)
        Tints.load(this, cover, item.mediaId) { palette ->
            binding.playerRoot.background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(palette.top, palette.deep, ContextCompat.getColor(this, R.color.page)),
            )
        }

        binding.playPause.setImageResource(if (controller.isPlaying) R.drawable.ic_pause_filled else R.drawable.ic_play_filled)
        binding.playPause.contentDescription = getString(if (controller.isPlaying) R.string.pause else R.string.play)
        binding.shuffle.setImageResource(if (controller.shuffleModeEnabled) R.drawable.ic_shuffle else R.drawable.ic_shuffle_muted)
        val repeat = controller.repeatMode
        binding.repeat.setImageResource(if (repeat == Player.REPEAT_MODE_ONE) R.drawable.ic_repeat_one else R.drawable.ic_repeat)
        binding.repeat.setColorFilter(color(if (repeat == Player.REPEAT_MODE_OFF) R.color.text_dim else R.color.accent))
        binding.repeatOne.isVisible = repeat == Player.REPEAT_MODE_ONE
        val liked = LikesStore.isLiked(item.mediaId)
        binding.like.setImageResource(if (liked) R.drawable.ic_heart_filled else R.drawable.ic_heart_outline)
        binding.like.contentDescription = getString(if (liked) R.string.unlike else R.string.like)

        bindUpNext(controller)
        binding.moreFilePath.text = item.mediaId
        binding.moreFileExt.text = getString(
            R.string.about_file,
            item.mediaId.substringAfterLast('.', "").uppercase(),
            formatDuration(item.mediaMetadata.durationMs?.div(1000)),
        )
        if (lyricsFor != item.mediaId) loadLyrics(item)
        updateProgress()
    }

    private fun bindUpNext(controller: Player) {
        val index = controller.nextMediaItemIndex
        val next: MediaItem? = if (index == C.INDEX_UNSET) null else controller.getMediaItemAt(index)
        binding.moreNext.isEnabled = next != null
        if (next == null) {
            binding.moreNextTitle.setText(R.string.queue_empty)
            binding.moreNextArtist.text = ""
            binding.moreNextCover.setImageDrawable(null)
            return
        }
        val meta = next.mediaMetadata
        binding.moreNextTitle.text = meta.title
        binding.moreNextArtist.text = meta.artist
        CoverArt.load(binding.moreNextCover, meta.artworkUri?.toString(), next.mediaId, meta.title?.toString().orEmpty())
    }

    private fun updateProgress() {
        val controller = PlayerController.controller() ?: return
        val duration = controller.duration.takeIf { it != C.TIME_UNSET && it > 0 } ?: 0L
        val position = controller.currentPosition
        binding.duration.text = formatDuration(duration / 1000).ifEmpty { "0:00" }
        if (!seeking) {
            binding.seek.max = duration.toInt()
            binding.seek.progress = position.toInt()
            binding.position.text = formatDuration(position / 1000).ifEmpty { "0:00" }
        }
        highlight(position)
        binding.sleepTab.findViewById<TextView>(R.id.meta).text = sleepLabel()
    }

    // ── Lyrics ───────────────────────────────────────────────

    private fun loadLyrics(item: MediaItem) {
        lyricsFor = item.mediaId
        setLyrics(emptyList())
        if (!TokenStore.lyricsOnline(this)) {
            showLyricsState(getString(R.string.find_lyrics_online_desc))
            return
        }
        val meta = item.mediaMetadata
        showLyricsState(getString(R.string.lyrics_searching))
        binding.lyricsProgress.isVisible = true
        val path = item.mediaId
        ApiClient.lyrics(
            meta.title?.toString().orEmpty(),
            meta.artist?.toString().orEmpty(),
            meta.albumTitle?.toString().orEmpty(),
            ((meta.durationMs ?: 0L) / 1000).toInt(),
            object : ApiClient.Callback<List<LyricLine>> {
                override fun onSuccess(value: List<LyricLine>) {
                    if (lyricsFor != path || isDestroyed) return
                    binding.lyricsProgress.isVisible = false
                    setLyrics(value)
                    if (value.isEmpty()) showLyricsState(getString(R.string.lyrics_empty))
                }

                override fun onError(error: Exception) {
                    if (lyricsFor != path || isDestroyed) return
                    binding.lyricsProgress.isVisible = false
                    showLyricsState(getString(R.string.lyrics_empty))
                }
            },
        )
    }

    private fun showLyricsState(text: String) {
        binding.lyricsProgress.isVisible = false
        binding.lyricsState.isVisible = true
        binding.lyricsStateText.text = text
    }

    private fun setLyrics(lines: List<LyricLine>) {
        lyrics = lines
        activeLine = -1
        binding.lyricsContent.removeAllViews()
        for (line in lines) {
            binding.lyricsContent.addView(TextView(this).apply {
                text = line.text
                textSize = 20f
                setPadding(0, dp(6), 0, dp(6))
                setTextColor(color(R.color.lyric_dim))
            })
        }
        binding.lyricsState.isVisible = false
        binding.moreLyrics.isVisible = lines.isNotEmpty()
        binding.moreLyricsSrc.setText(if (synced()) R.string.lyrics_badge_synced else R.string.lyrics_badge_plain)
        bindPreview()
    }

    private fun synced() = lyrics.any { it.timeMs != NOT_SYNCED }

    /** Marks the synced line at [position] and keeps it in view. */
    private fun highlight(position: Long) {
        if (!synced()) return
        val index = lyrics.indexOfLast { it.timeMs != NOT_SYNCED && it.timeMs <= position }
        if (index == activeLine) return
        activeLine = index
        for (i in lyrics.indices) {
            (binding.lyricsContent.getChildAt(i) as TextView)
                .setTextColor(color(if (i == index) R.color.text_primary else R.color.lyric_dim))
        }
        if (index >= 0) {
            val line = binding.lyricsContent.getChildAt(index)
            binding.lyricsScroll.smoothScrollTo(0, (line.top - binding.lyricsScroll.height / 3).coerceAtLeast(0))
        }
        bindPreview()
    }

    /** The lyrics card: the current line and the three after it (the first four when plain). */
    private fun bindPreview() {
        val start = activeLine.coerceAtLeast(0)
        val views = listOf(binding.moreLyricsLine0, binding.moreLyricsLine1, binding.moreLyricsLine2, binding.moreLyricsLine3)
        views.forEachIndexed { i, view ->
            view.text = lyrics.getOrNull(start + i)?.text.orEmpty()
            view.setTextColor(color(if (i == 0 && activeLine >= 0) R.color.text_primary else R.color.text_muted))
        }
    }

    private fun showLyrics(show: Boolean) {
        binding.lyricsScroll.isVisible = show
        binding.coverWrap.isVisible = !show
        binding.lyricsLabel.setText(if (show) R.string.now_playing else R.string.show_lyrics)
        binding.lyricsIcon.setColorFilter(color(if (show) R.color.accent else R.color.text_dim))
    }

    // ── Sleep timer ──────────────────────────────────────────

    private fun sleepLabel(): String {
        val left = PlayerController.sleepUntil - System.currentTimeMillis()
        return if (PlayerController.sleepUntil == 0L || left <= 0) getString(R.string.sleep)
        else getString(R.string.sleep_minutes, ((left + 59_999) / 60_000).toInt())
    }

    private fun showSleepMenu() {
        val actions = SLEEP_MINUTES.map { SheetMenu.Action(getString(R.string.sleep_minutes, it), R.drawable.ic_moon) } +
            SheetMenu.Action(getString(R.string.sleep_off), R.drawable.ic_x)
        SheetMenu.show(this, null, sleepLabel(), actions) { i ->
            val minutes = SLEEP_MINUTES.getOrNull(i)
            if (minutes == null) {
                PlayerController.cancelSleepTimer()
                toast(getString(R.string.sleep_off_toast))
            } else {
                PlayerController.setSleepTimer(minutes)
                toast(getString(R.string.sleep_set, minutes))
            }
            updateProgress()
        }
    }

    // ── helpers ──────────────────────────────────────────────

    private fun color(res: Int) = ContextCompat.getColor(this, res)

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    private fun toast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

    private companion object {
        const val TICK_MS = 500L
        val SLEEP_MINUTES = listOf(15, 30, 45, 60)
    }
}
