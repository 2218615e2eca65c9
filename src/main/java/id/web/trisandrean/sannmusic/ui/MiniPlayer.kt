/*
 * Keeps a docked bar in sync with the shared PlayerController and LikesStore. start registers
 * listeners and a repeating main-thread progress tick, and stop removes them. Every callback
 * funnels into update, which re-reads the controller instead of using event arguments. update
 * hides the bar when no item is loaded; otherwise it fills in the text, play state, cover, tint,
 * like state and progress. Taps on the bar, play button and heart go to the full player,
 * PlayerController and LikesStore respectively, and currentTrack rebuilds a Track from the current
 * item for the like toggle.
 */
package id.web.trisandrean.sannmusic.ui

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import com.google.android.material.imageview.ShapeableImageView
import id.web.trisandrean.sannmusic.PlayerActivity
import id.web.trisandrean.sannmusic.R
import id.web.trisandrean.sannmusic.data.LikesStore
import id.web.trisandrean.sannmusic.data.Track
import id.web.trisandrean.sannmusic.playback.PlayerController
import id.web.trisandrean.sannmusic.util.Tints

/**
 * Drives the docked mini-player bar. Reflects the current playback item (shown only when
 * something is loaded), playing state, like state and the cover's tint colour, and opens
 * the full player when tapped.
 */
class MiniPlayer(
    private val root: View,
    private val activity: Activity,
) {
    private val title: TextView = root.findViewById(R.id.miniTitle)
    private val artist: TextView = root.findViewById(R.id.miniArtist)
    private val cover: ShapeableImageView = root.findViewById(R.id.miniCover)
    private val like: ImageButton = root.findViewById(R.id.miniLike)
    private val playPause: ImageButton = root.findViewById(R.id.miniPlayPause)
    private val progressFill: View = root.findViewById(R.id.miniProgressFill)
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Guards start and stop so repeated calls never register listeners twice or post a second tick
     * loop.
     */
    private var started = false

    init {
        // Tapping anywhere on the bar opens the full player.
        root.setOnClickListener {
            activity.startActivity(Intent(activity, PlayerActivity::class.java))
        }
        playPause.setOnClickListener { PlayerController.togglePlayPause() }
        like.setOnClickListener {
            // When nothing is loaded, currentTrack is null and the tap does nothing. A successful
            // toggle comes back through likesListener into update while the bar is started.
            currentTrack()?.let { LikesStore.toggle(it) }
        }
        // Pins scaling to the left edge, so the scaleX set in updateProgress grows the fill from
        // the left instead of from the centre.
        progressFill.pivotX = 0f
    }

    fun start() {
        if (started) return
        started = true
        PlayerController.addListener(playerListener)
        LikesStore.addListener(likesListener)
        // Runs once right away so the bar reflects any playback that began before the listeners
        // were registered.
        update()
        handler.post(progressTick)
    }

    fun stop() {
        if (!started) return
        started = false
        PlayerController.removeListener(playerListener)
        LikesStore.removeListener(likesListener)
        // Removing the callback ends the self-reposting tick loop; without it the loop would keep
        // running after stop.
        handler.removeCallbacks(progressTick)
    }

    /** Re-reads the controller and refreshes the bar. */
    fun update() {
        val controller = PlayerController.controller()
        val item = controller?.currentMediaItem
        // With no controller or no current item, the bar is hidden and none of the fields below
        // are touched.
        if (controller == null || item == null) {
            root.visibility = View.GONE
            return
        }
        root.visibility = View.VISIBLE
        val meta = item.mediaMetadata
        title.text = meta.title
        artist.text = meta.artist

        val playing = controller.isPlaying
        playPause.setImageResource(if (playing) R.drawable.ic_pause_filled else R.drawable.ic_play_filled)
        playPause.contentDescription = activity.getString(if (playing) R.string.pause else R.string.play)

        val path = item.mediaId
        val artworkUrl = meta.artworkUri?.toString()
        // A missing title is passed on as an empty string.
        CoverArt.load(cover, artworkUrl, path, meta.title?.toString() ?: "")
        Tints.load(activity, artworkUrl, path) { palette -> applyTint(palette.base) }
        artist.setTextColor(ContextCompat.getColor(activity, R.color.text_on_dark_75))

        val liked = LikesStore.isLiked(item.mediaId)
        like.setImageResource(if (liked) R.drawable.ic_heart_filled else R.drawable.ic_heart_outline)
        like.setColorFilter(ContextCompat.getColor(activity, if (liked) R.color.accent else R.color.text_dim))
        like.contentDescription = activity.getString(if (liked) R.string.unlike else R.string.like)

        updateProgress()
    }

    private fun applyTint(color: Int) {
        // Rebuilds the bar's rounded background in the given colour.
        root.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // The corner radius is 8 dp converted to pixels, for example 24 px at density 3.0.
            cornerRadius = 8f * activity.resources.displayMetrics.density
            setColor(color)
        }
    }

    private fun updateProgress() {
        val controller = PlayerController.controller()
        // The positive-duration check avoids dividing by zero or by an unknown (unset) duration.
        // For example, 30000 ms into a 120000 ms track gives 0.25.
        val fraction = if (controller != null && controller.duration > 0) {
            controller.currentPosition.toFloat() / controller.duration.toFloat()
        } else {
            0f
        }
        // Clamping keeps the fill within the bar even if the position runs past the reported
        // duration.
        progressFill.scaleX = fraction.coerceIn(0f, 1f)
    }

    /**
     * Each callback ignores its arguments and triggers a full update.
     */
    private val playerListener = object : Player.Listener {
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) = update()
        override fun onIsPlayingChanged(isPlaying: Boolean) = update()
        override fun onPlaybackStateChanged(playbackState: Int) = update()
    }

    private val likesListener = object : LikesStore.Listener {
        override fun onLikesChanged() = update()
    }

    /**
     * Reposts itself through the same handler every PROGRESS_INTERVAL_MS until stop removes it.
     */
    private val progressTick = object : Runnable {
        override fun run() {
            updateProgress()
            handler.postDelayed(this, PROGRESS_INTERVAL_MS)
        }
    }

    private companion object {
        const val PROGRESS_INTERVAL_MS = 500L
    }
}

/**
 * Builds the Track from the current media item. name is the media id after its last '/', for
 * example "music/a/song.mp3" gives "song.mp3". duration converts milliseconds to whole seconds by
 * integer division, so 215500 becomes 215, and a missing or non-positive duration becomes null.
 */
internal fun currentTrack(): Track? {
    val controller = PlayerController.controller() ?: return null
    val item = controller.currentMediaItem ?: return null
    val meta = item.mediaMetadata
    return Track(
        path = item.mediaId,
        name = item.mediaId.substringAfterLast('/'),
        title = meta.title?.toString().orEmpty(),
        artist = meta.artist?.toString(),
        album = meta.albumTitle?.toString(),
        duration = meta.durationMs?.takeIf { it > 0 }?.let { it / 1000 },
    )
}
