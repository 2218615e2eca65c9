/*
 * Drives the tracks page in two modes against canned replies: a playlist by id and the recently
 * played list. For the playlist it checks the header, the rows, play order and saving offline. In
 * recent mode it checks the header and rows, that the download and add buttons are hidden, and
 * that tapping a row queues the whole list from that track.
 */
package id.web.trisandrean.sannmusic

import android.content.Intent
import android.view.View
import id.web.trisandrean.sannmusic.Library.MIDNIGHT_GLOW
import id.web.trisandrean.sannmusic.Library.NEON_ROAD
import id.web.trisandrean.sannmusic.Library.NIGHT_DRIVE
import id.web.trisandrean.sannmusic.Library.SUNRISE
import id.web.trisandrean.sannmusic.data.OfflineKind
import id.web.trisandrean.sannmusic.playback.OfflineManager
import id.web.trisandrean.sannmusic.playback.PlayerController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class TracksTest {
    @Test
    fun playlistAndRecentlyPlayedPagesListPlayAndSave() {
        val fake = FakeServer()
        Host.signIn(fake.server)
        // Strips the opening brace of the tracks JSON so its fields can be spliced into the
        // playlist object written on the next line.
        val tracks = Library.tracks(SUNRISE, NEON_ROAD).removePrefix("{")
        fake.json("GET /api/playlists/p1", """{"id":"p1","name":"Road Trip","trackCount":2,"coverDirs":["$NIGHT_DRIVE"],"createdBy":"ana",$tracks""")
        fake.json("GET /api/recent", Library.tracks(MIDNIGHT_GLOW, NEON_ROAD, SUNRISE))
        fake.json("GET /api/stream", "RIFF....WAVE")

        val playlist = Robolectric.buildActivity(TracksActivity::class.java, Intent(Host.app, TracksActivity::class.java)
            .putExtra("playlist_id", "p1").putExtra("playlist_name", "Road Trip")).setup().get()
        var root = playlist.window.decorView
        Host.waitFor("the playlist") { "Neon Road" in Host.texts(root) }
        Host.screenshot(root, "playlist")
        // The first seven texts are the name, the creator, a subtitle with the two songs, then a
        // title and artist for each track in order.
        assertEquals(listOf("Road Trip", "ana", "Playlist · 2 songs", "Sunrise", "Various", "Neon Road", "Aurora Vale"),
            Host.texts(root).take(7))
        playlist.findViewById<View>(R.id.play).performClick()
        Host.waitFor("the playlist queue") { Screen.queue() == listOf(SUNRISE, NEON_ROAD) }
        playlist.findViewById<View>(R.id.download).performClick()
        // The download button's content description turns to "Saved offline" once the save is
        // done, and the next line checks the store itself.
        Host.waitFor("the playlist saved") { playlist.findViewById<View>(R.id.download).contentDescription == "Saved offline" }
        assertTrue(OfflineManager.isSaved(playlist, OfflineKind.PLAYLIST, "p1"))

        val recent = Robolectric.buildActivity(TracksActivity::class.java,
            Intent(Host.app, TracksActivity::class.java).putExtra("recent_mode", true)).setup().get()
        root = recent.window.decorView
        // "3 tracks" matches the three entries in the recent reply.
        Host.waitFor("recent plays") { "3 tracks" in Host.texts(root) }
        assertEquals(listOf("Recently played", "3 tracks", "Midnight Glow", "Aurora Vale", "Neon Road", "Aurora Vale", "Sunrise", "Various"),
            Host.texts(root).take(8))
        // Recent mode hides both the download and add buttons.
        assertFalse(recent.findViewById<View>(R.id.download).isShown || recent.findViewById<View>(R.id.add).isShown)
        Screen.tap(root, "Neon Road")
        // Tapping the middle row queues all three in list order and plays the tapped one.
        Host.waitFor("the recent queue") { Screen.queue() == listOf(MIDNIGHT_GLOW, NEON_ROAD, SUNRISE) }
        assertTrue(PlayerController.currentPath() == NEON_ROAD)
    }
}
