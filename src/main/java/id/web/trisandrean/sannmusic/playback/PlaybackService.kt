/*
 * Hosts the app's ExoPlayer inside a MediaSessionService so that media controllers can bind to one
 * session and drive playback. onCreate builds the player, routes its media through the shared
 * cache when it is open, and wraps the player in a MediaSession whose activity opens the player
 * screen. onGetSession hands that same session to every controller, and onDestroy releases the
 * player and the session.
 */
package id.web.trisandrean.sannmusic.playback

import android.app.PendingIntent
import android.content.Intent
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import id.web.trisandrean.sannmusic.PlayerActivity
import id.web.trisandrean.sannmusic.util.TOKEN_STRIPPING_KEY_FACTORY

/**
 * Media3 playback service: an ExoPlayer backed by MediaCache (audio is written there as it
 * plays) presented through a MediaSession so notification / lock-screen / Bluetooth controls work.
 */
class PlaybackService : MediaSessionService() {
    private var mediaSession: MediaSession? = null

    override fun onCreate() {
        super.onCreate()
        val builder =
            ExoPlayer
                .Builder(this)
                .setAudioAttributes(
                    AudioAttributes
                        .Builder()
                        .setUsage(C.USAGE_MEDIA)
                        .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                        .build(),
                    /* handleAudioFocus= */ true,
                )
        // If MediaCache was never opened, get() returns null and the player keeps its default
        // media source, streaming without writing to the cache; otherwise the same key factory as
        // in downloads lets played and downloaded audio share cache entries.
        MediaCache.get()?.let { cache ->
            builder.setMediaSourceFactory(
                DefaultMediaSourceFactory(
                    CacheDataSource
                        .Factory()
                        .setCache(cache)
                        .setCacheKeyFactory(TOKEN_STRIPPING_KEY_FACTORY)
                        .setUpstreamDataSourceFactory(DefaultDataSource.Factory(this)),
                ),
            )
        }
        val player =
            builder
                .setHandleAudioBecomingNoisy(true) // pause on headphone unplug / Bluetooth drop
                .setWakeMode(C.WAKE_MODE_LOCAL) // keep the CPU awake while playing
                .build()

        // Tapping the session's notification or lock-screen entry opens PlayerActivity; the flag
        // makes the intent immutable.
        val contentIntent =
            PendingIntent.getActivity(
                this,
                0,
                Intent(this, PlayerActivity::class.java),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )

        mediaSession =
            MediaSession
                .Builder(this, player)
                .setSessionActivity(contentIntent)
                .build()
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? = mediaSession

    override fun onDestroy() {
        mediaSession?.run {
            // Releasing the session does not release its player, so the player is freed here
            // first.
            player.release()
            release()
        }
        mediaSession = null
        super.onDestroy()
    }
}
