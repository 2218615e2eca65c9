package id.web.trisandrean.sannmusic.playback

import android.content.ComponentName
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import id.web.trisandrean.sannmusic.data.ApiClient
import id.web.trisandrean.sannmusic.data.Track
import id.web.trisandrean.sannmusic.data.toMediaItem

/**
 * Thin singleton wrapper over the [MediaController] that talks to [PlaybackService]. Every command
 * is forwarded once the async controller connection resolves.
 *
 * Also forwards player events to registered listeners and feeds the Recently Played history on
 * track transitions.
 */
object PlayerController {
    private var future: ListenableFuture<MediaController>? = null
    /**
     * Kept here so listeners added before the controller connects get attached once it does.
     */
    private val listeners = mutableListOf<Player.Listener>()

    /** Connect to the service. Idempotent. */
    fun init(context: Context) {
        if (future != null) return
        val app = context.applicationContext
        val token = SessionToken(app, ComponentName(app, PlaybackService::class.java))
        val f = MediaController.Builder(app, token).buildAsync()
        future = f
        f.addListener(
            {
                // Runs on whichever thread completes the future because of directExecutor; get()
                // does not block here since the future is done.
                val controller = f.get()
                recordPlays(controller)
                // Attaches every listener registered while the connection was pending.
                listeners.toList().forEach { controller.addListener(it) }
            },
            MoreExecutors.directExecutor(),
        )
    }

    /** The connected controller, or null if it hasn't connected yet. */
    fun controller(): MediaController? {
        val f = future
        return if (f != null && f.isDone) f.get() else null
    }

    fun withController(block: (MediaController) -> Unit) {
        // Commands issued before init are dropped silently.
        val f = future ?: return
        if (f.isDone) {
            block(f.get())
        } else {
            // Queued commands run in registration order once the connection resolves.
            f.addListener({ block(f.get()) }, MoreExecutors.directExecutor())
        }
    }

    fun addListener(listener: Player.Listener) {
        listeners.add(listener)
        controller()?.addListener(listener)
    }

    fun removeListener(listener: Player.Listener) {
        listeners.remove(listener)
        controller()?.removeListener(listener)
    }

    /** Label of where the current queue was started from; [playQueue] updates it when given one. */
    var sourceLabel: String? = null

    /** The path of the queue's current track (key into favorites / playlists), or null when idle. */
    fun currentPath(): String? = controller()?.currentMediaItem?.mediaId

    /** Start [tracks] at [startIndex], replacing the current queue, and begin playback. */
    fun playQueue(
        tracks: List<Track>,
        startIndex: Int,
        from: String? = null,
    ) {
        if (tracks.isEmpty()) return
        if (from != null) sourceLabel = from
        // An out-of-range start clamps to the nearest end, e.g. 7 with 3 tracks starts at index 2.
        val index = startIndex.coerceIn(0, tracks.lastIndex)
        withController { c ->
            c.setMediaItems(tracks.map { it.toMediaItem() }, index, 0L)
            c.prepare()
            c.play()
        }
    }

    fun togglePlayPause() =
        withController {
            if (it.isPlaying) it.pause() else it.play()
        }

    /** Insert [track] right after the current item (or start it, if nothing's loaded). */
    fun playNext(track: Track) =
        withController { c ->
            val wasEmpty = c.mediaItemCount == 0
            // With an empty queue currentMediaItemIndex may be -1 or 0; coerceAtLeast keeps the
            // insert index valid either way.
            c.addMediaItem((c.currentMediaItemIndex + 1).coerceAtLeast(0), track.toMediaItem())
            // Only starts playback for a previously empty queue; an existing queue keeps its play
            // or pause state.
            if (wasEmpty) {
                c.prepare()
                c.play()
            }
        }

    /** Append [track] to the end of the queue (or start it, if nothing's loaded). */
    fun addToQueue(track: Track) =
        withController { c ->
            val wasEmpty = c.mediaItemCount == 0
            c.addMediaItem(track.toMediaItem())
            if (wasEmpty) {
                c.prepare()
                c.play()
            }
        }

    fun next() = withController { it.seekToNextMediaItem() }

    fun previous() = withController { it.seekToPreviousMediaItem() }

    fun toggleShuffle() =
        withController { it.shuffleModeEnabled = !it.shuffleModeEnabled }

    /** Cycle off → repeat-all → repeat-one → off. */
    fun cycleRepeat() =
        withController {
            it.repeatMode =
                when (it.repeatMode) {
                    Player.REPEAT_MODE_OFF -> Player.REPEAT_MODE_ALL
                    Player.REPEAT_MODE_ALL -> Player.REPEAT_MODE_ONE
                    else -> Player.REPEAT_MODE_OFF
                }
        }

    /** Unix ms the pending sleep timer fires at, or 0 when none is set. */
    var sleepUntil: Long = 0
        private set
    private val sleepHandler = Handler(Looper.getMainLooper())
    private var sleepTask: Runnable? = null

    /** Pause playback after [minutes] (0 cancels). */
    fun setSleepTimer(minutes: Int) {
        // Any earlier timer is cancelled first, so only one pending pause exists at a time.
        sleepTask?.let(sleepHandler::removeCallbacks)
        sleepTask = null
        sleepUntil = 0
        if (minutes <= 0) return
        // Example: 30 minutes sets sleepUntil 1,800,000 ms ahead; the Long literal keeps large
        // values from overflowing Int.
        sleepUntil = System.currentTimeMillis() + minutes * 60_000L
        val task =
            Runnable {
                // If the controller never connected, the pause is dropped but the timer state
                // still clears.
                withController { it.pause() }
                sleepUntil = 0
                sleepTask = null
            }
        sleepTask = task
        sleepHandler.postDelayed(task, minutes * 60_000L)
    }

    fun cancelSleepTimer() {
        sleepTask?.let(sleepHandler::removeCallbacks)
        sleepTask = null
        sleepUntil = 0
    }

    /** Stop playback and empty the queue. */
    fun stopAndClear() =
        withController { c ->
            c.stop()
            // stop alone keeps the playlist; clearMediaItems empties it so the player is idle.
            c.clearMediaItems()
        }

    /** Report each newly-started track to the Recently Played history. */
    private fun recordPlays(controller: MediaController) {
        controller.addListener(
            object : Player.Listener {
                override fun onMediaItemTransition(
                    mediaItem: MediaItem?,
                    reason: Int,
                ) {
                    // A null item means the queue became empty; there is nothing to record.
                    val item = mediaItem ?: return
                    val meta = item.mediaMetadata
                    ApiClient.postRecent(
                        Track(
                            path = item.mediaId,
                            name = item.mediaId.substringAfterLast('/'),
                            title = meta.title?.toString().orEmpty(),
                            artist = meta.artist?.toString(),
                            album = meta.albumTitle?.toString(),
                            duration = meta.durationMs?.takeIf { it > 0 }?.let { it / 1000 },
                        ),
                    )
                }
            },
        )
    }
}
