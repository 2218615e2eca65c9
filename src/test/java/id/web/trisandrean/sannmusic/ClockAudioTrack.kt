package id.web.trisandrean.sannmusic

import android.media.AudioTrack
import android.os.SystemClock
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack

/**
 * The device's audio output: Robolectric's AudioTrack counts data as played the moment it is
 * written; here the playback head moves only as the host's clock moves while the track plays.
 */
@Implements(AudioTrack::class)
class ClockAudioTrack : ShadowAudioTrack() {
    @RealObject private lateinit var track: AudioTrack
    private var origin = SystemClock.elapsedRealtime()
    /**
     * Starts paused, so no time counts as played before the first play.
     */
    private var pausedAt: Long? = SystemClock.elapsedRealtime()

    @Implementation
    override fun play() {
        super.play()
        // Time spent paused pushes the origin forward, so it never counts as played.
        pausedAt?.let { origin += SystemClock.elapsedRealtime() - it }
        pausedAt = null
    }

    @Implementation
    protected fun native_pause() {
        pausedAt = SystemClock.elapsedRealtime()
    }

    @Implementation
    override fun flush() {
        super.flush()
        origin = SystemClock.elapsedRealtime()
        // After a flush the count restarts at zero; a paused track stays there until play.
        if (pausedAt != null) pausedAt = origin
    }

    @Implementation
    override fun getPlaybackHeadPosition(): Int {
        val playedMs = (pausedAt ?: SystemClock.elapsedRealtime()) - origin
        // This never goes past the frames written. For example, 2 s at 44100 Hz allows 88200
        // frames.
        return minOf(super.getPlaybackHeadPosition().toLong(), playedMs * track.sampleRate / 1000).toInt()
    }
}
