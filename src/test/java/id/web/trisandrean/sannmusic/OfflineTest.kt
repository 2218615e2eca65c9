/*
 * Covers saving an album for offline play from start to finish. The album screen's download button
 * starts the save, a second direct start is refused, and each track must be streamed from the
 * server exactly once. The offline screen must then list the album. After the fake server is shut
 * down, a saved track must play while an unsaved one fails. Removing the entry through its row
 * menu must empty both the list and OfflineStore.
 */
package id.web.trisandrean.sannmusic

import android.app.AlertDialog
import android.content.Intent
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import id.web.trisandrean.sannmusic.data.OfflineKind
import id.web.trisandrean.sannmusic.data.OfflineStore
import id.web.trisandrean.sannmusic.data.Track
import id.web.trisandrean.sannmusic.databinding.ActivityAlbumBinding
import id.web.trisandrean.sannmusic.databinding.ActivityOfflineBinding
import id.web.trisandrean.sannmusic.playback.OfflineManager
import id.web.trisandrean.sannmusic.playback.PlayerController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class OfflineTest {
    /**
     * One track item in the album folder listed below; the title and file name both come from
     * name.
     */
    private fun item(name: String) =
        """{"name":"$name.wav","path":"Ann/A/$name.wav","isDir":false,"duration":30,"metadata":{"title":"$name","artist":"Ann","album":"A"}}"""

    @Test
    fun aSavedAlbumIsListedPlaysWithoutTheServerAndIsRemoved() {
        val fake = FakeServer().apply {
            // The stream route comes from audio(); recent-play reports and the album listing are
            // answered too.
            audio(30)
            json("POST /api/recent", "{}")
            json("GET /api/list?dir=Ann%2FA", """{"path":"Ann/A","items":[${item("One")},${item("Two")}]}""")
        }
        Host.signIn(fake.server)
        val album = Robolectric.buildActivity(AlbumActivity::class.java, Intent().putExtra(AlbumActivity.EXTRA_PATH, "Ann/A")).setup().get()
        val a = ActivityAlbumBinding.bind(album.findViewById(R.id.albumRoot))
        Host.waitFor("tracks") { a.tracks.childCount == 2 }
        a.download.performClick()
        // A second start while the first runs is refused.
        OfflineManager.saveAlbum(album, "Ann/A", listOf("One", "Two").map { Track("Ann/A/$it.wav", "$it.wav", it, "Ann", "A", 30) })
        Host.waitFor("saved") { OfflineStore.contains(Host.app, OfflineKind.ALBUM, "Ann/A") }
        // Exactly one stream request per track shows that the second saveAlbum call added no
        // downloads.
        for (name in listOf("One", "Two")) assertEquals(1, fake.sent("GET /api/stream?path=Ann%2FA%2F$name.wav").size)

        val page = Robolectric.buildActivity(OfflineActivity::class.java).setup().get()
        val b = ActivityOfflineBinding.bind(page.findViewById(R.id.offlineRoot))
        Host.waitFor("listed") { b.list.childCount == 1 }
        assertEquals(listOf("A"), Host.texts(b.list).take(1))
        Host.screenshot(b.root, "offline")

        // From here no request can succeed, so the first track can only play from what was saved.
        fake.server.shutdown()
        PlayerController.playQueue(listOf(Track("Ann/A/One.wav", "One.wav", "One", "Ann", "A", 30)), 0)
        Host.waitFor("controller") { PlayerController.controller() != null }
        val c = PlayerController.controller()!!
        // Each poll advances the clock 50 ms so the player can load and start.
        Host.waitFor("plays from the cache") { Host.advance(50); c.playbackState == Player.STATE_READY && c.isPlaying }
        // A track from a different, unsaved album must end in a player error instead of playing.
        PlayerController.playQueue(listOf(Track("Ann/B/Three.wav", "Three.wav", "Three", "Ann", "B", 30)), 0)
        Host.waitFor("unsaved fails") { Host.advance(50); c.playerError != null }

        // The row's overflow button asks for confirmation before removing; the positive button
        // confirms.
        b.list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.rowMore).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Host.waitFor("removed") { b.list.adapter!!.itemCount == 0 && b.empty.isShown }
        assertTrue(OfflineStore.load(Host.app).isEmpty())
    }
}
