/*
 * Drives the album page end to end in Robolectric against a fake server: it lists the album's
 * tracks, plays them, saves and deletes the album offline, adds all its tracks to a playlist and
 * opens the artist page. Server replies are registered and likes are loaded before the activity
 * starts. All steps share one activity, so each later step starts from the state the earlier ones
 * left, such as the album being deleted before the saved-while-stopped check.
 */
package id.web.trisandrean.sannmusic

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import id.web.trisandrean.sannmusic.Library.MIDNIGHT_GLOW
import id.web.trisandrean.sannmusic.Library.NEON_ROAD
import id.web.trisandrean.sannmusic.Library.NIGHT_DRIVE
import id.web.trisandrean.sannmusic.data.LikesStore
import id.web.trisandrean.sannmusic.data.OfflineKind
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
import org.robolectric.shadows.ShadowToast

/**
 * Native graphics and a fixed 360 by 740 dp screen give the screenshot a real rendering at a known
 * size.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class AlbumTest {
    @Test
    fun albumPageListsPlaysSavesAddsAndOpensItsArtist() {
        val fake = FakeServer()
        Host.signIn(fake.server)
        Library.serve(fake)
        fake.json("GET /api/favorites", Library.tracks(NEON_ROAD))
        fake.json("GET /api/playlists", """{"playlists":[{"id":"p1","name":"Road Trip","trackCount":0}]}""")
        fake.json("POST /api/playlists/p1/tracks", """{"ok":true}""")
        fake.json("GET /api/stream", "RIFF....WAVE")
        LikesStore.refresh()
        // Waits until the favorites reply has been applied, so the page is built with NEON_ROAD
        // already liked.
        Host.waitFor("likes") { LikesStore.isLiked(NEON_ROAD) }
        val page = Robolectric.buildActivity(AlbumActivity::class.java,
            Intent(Host.app, AlbumActivity::class.java).putExtra("album_path", NIGHT_DRIVE)).setup()
        val activity = page.get()
        val root = activity.window.decorView
        Host.waitFor("tracks") { "Midnight Glow" in Host.texts(root) }
        Host.screenshot(root, "album")
        assertTrue(Host.texts(root).containsAll(listOf("Night Drive", "Aurora Vale", "Album · 2 songs", "Neon Road", "Midnight Glow")))
        val rows = activity.findViewById<ViewGroup>(R.id.tracks)
        // Only the first row, NEON_ROAD, is a favorite, so its heart is shown and the second row's
        // is not.
        assertEquals(listOf(true, false), (0..1).map { rows.getChildAt(it).findViewById<View>(R.id.heart).isShown })

        activity.findViewById<View>(R.id.play).performClick()
        Host.waitFor("the album queue") { Screen.queue() == listOf(NEON_ROAD, MIDNIGHT_GLOW) }
        Screen.tap(root, "Midnight Glow")
        Host.waitFor("the second track") { PlayerController.currentPath() == MIDNIGHT_GLOW }

        activity.findViewById<View>(R.id.download).performClick()
        Host.waitFor("the album saved") { activity.findViewById<View>(R.id.download).contentDescription == "Saved offline" }
        assertTrue(OfflineManager.isSaved(activity, OfflineKind.ALBUM, NIGHT_DRIVE))
        activity.findViewById<View>(R.id.download).performClick()
        Screen.tap(Screen.dialog(), "Delete")
        // Choosing Delete in the confirm dialog removes the saved album with no wait, before the
        // stopped-page step saves it again.
        assertTrue(!OfflineManager.isSaved(activity, OfflineKind.ALBUM, NIGHT_DRIVE))
        // A save that ends while the page is stopped shows when the page comes back.
        page.pause().stop()
        activity.findViewById<View>(R.id.download).performClick()
        Host.waitFor("the album saved while stopped") { !OfflineManager.isSaving(OfflineManager.albumKey(NIGHT_DRIVE)) }
        page.restart().resume()
        assertEquals("Saved offline", activity.findViewById<View>(R.id.download).contentDescription)
        assertTrue(activity.findViewById<View>(R.id.download).isEnabled)

        activity.findViewById<View>(R.id.add).performClick()
        Host.waitFor("the playlist sheet") { ShadowDialog.getLatestDialog()?.isShowing == true && "Road Trip" in Host.texts(Screen.dialog()) }
        Screen.tap(Screen.dialog(), "Road Trip")
        Host.waitFor("both tracks added") { ShadowToast.getTextOfLatestToast() == "Added to Road Trip" }
        // Two POSTs are expected, one per album track in album order, and the path read is the
        // first entry of each request's tracks array.
        assertEquals(listOf(NEON_ROAD, MIDNIGHT_GLOW), fake.sent("POST /api/playlists/p1/tracks").map {
            org.json.JSONObject(it.body.readUtf8()).getJSONArray("tracks").getJSONObject(0).getString("path") })

        Screen.tap(root, "Aurora Vale")
        val artist = Screen.started(ArtistActivity::class.java)
        assertEquals("Artists/Aurora Vale", artist.getStringExtra("artist_path"))
        activity.findViewById<View>(R.id.back).performClick()
        assertTrue(activity.isFinishing)
    }
}
