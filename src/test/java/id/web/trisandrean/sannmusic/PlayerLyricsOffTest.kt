/*
 * Checks two player-screen states. With nothing queued, the title reads the nothing-playing text.
 * With online lyrics turned off through TokenStore, a playing track shows the find-lyrics-online
 * description, and no lyrics request reaches the server, even though the fake server would answer
 * one.
 */
package id.web.trisandrean.sannmusic

import androidx.media3.common.Player
import id.web.trisandrean.sannmusic.data.TokenStore
import id.web.trisandrean.sannmusic.data.Track
import id.web.trisandrean.sannmusic.databinding.ActivityPlayerBinding
import id.web.trisandrean.sannmusic.playback.PlayerController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlayerLyricsOffTest {
    @Test
    fun nothingLoadedSaysSoAndLyricsOffSendsNoRequest() {
        val fake = FakeServer().apply { audio(); json("POST /api/recent", "{}"); json("GET /api/lyrics", """{"plainLyrics":"la"}""") }
        Host.signIn(fake.server)
        TokenStore.setLyricsOnline(Host.app, false)
        // Waits for the controller to connect while nothing is queued yet.
        Host.waitFor("controller") { PlayerController.controller() != null }
        val empty = Robolectric.buildActivity(PlayerActivity::class.java).setup().get()
        assertEquals(empty.getString(R.string.nothing_playing), ActivityPlayerBinding.bind(empty.findViewById(R.id.playerRoot)).title.text)

        PlayerController.playQueue(listOf(Track("A/one.wav", "one.wav", "One", "Ann", "A", 300)), 0)
        // Already connected by the wait above, so it is non-null here.
        val c = PlayerController.controller()!!
        Host.waitFor("ready") { Host.advance(50); c.playbackState == Player.STATE_READY }
        val activity = Robolectric.buildActivity(PlayerActivity::class.java).setup().get()
        val b = ActivityPlayerBinding.bind(activity.findViewById(R.id.playerRoot))
        Host.waitFor("title") { b.title.text == "One" }
        // Gives any lyrics request time to go out before the test checks that none was sent.
        Host.settle(500)
        assertEquals(activity.getString(R.string.find_lyrics_online_desc), b.lyricsStateText.text)
        assertTrue(fake.sent("GET /api/lyrics").isEmpty())
    }
}
