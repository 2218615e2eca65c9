/*
 * Opens an album page, plays it, and then uses the overflow menu of its first track, Sunrise, for
 * each action in turn. The fake server starts with no favorites and one empty playlist. Each
 * action is checked through the player queue, a toast, the request body sent, the like store or
 * the offline store. The last action leaves for the main screen with the album's folder.
 */
package id.web.trisandrean.sannmusic

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import id.web.trisandrean.sannmusic.Library.SUMMER_MIX
import id.web.trisandrean.sannmusic.Library.SUNRISE
import id.web.trisandrean.sannmusic.Library.WAVES
import id.web.trisandrean.sannmusic.data.LikesStore
import id.web.trisandrean.sannmusic.data.OfflineKind
import id.web.trisandrean.sannmusic.playback.OfflineManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class SongMenuTest {
    @Test
    fun songMenuQueuesAddsToPlaylistLikesSavesTheAlbumAndGoesToIt() {
        val fake = FakeServer()
        Host.signIn(fake.server)
        Library.serve(fake)
        // With no favorites at the start, the menu offers "Add to favorites" first and "Remove
        // from favorites" after the like.
        fake.json("GET /api/favorites", Library.tracks())
        fake.json("POST /api/favorites", """{"ok":true}""")
        fake.json("DELETE /api/favorites", """{"ok":true}""")
        fake.json("GET /api/playlists", """{"playlists":[{"id":"p1","name":"Road Trip","trackCount":0}]}""")
        fake.json("POST /api/playlists/p1/tracks", """{"ok":true}""")
        fake.json("GET /api/stream", "RIFF....WAVE")
        val activity = Robolectric.buildActivity(AlbumActivity::class.java,
            Intent(Host.app, AlbumActivity::class.java).putExtra("album_path", SUMMER_MIX)).setup().get()
        val root = activity.window.decorView
        Host.waitFor("tracks") { "Waves" in Host.texts(root) }
        activity.findViewById<View>(R.id.play).performClick()
        Host.waitFor("the album queue") { Screen.queue() == listOf(SUNRISE, WAVES) }
        // Child 0 of the track list is the Sunrise row, and the same row is used for every menu
        // action.
        val sunrise = activity.findViewById<ViewGroup>(R.id.tracks).getChildAt(0)
        // Opens the row's menu, lets the sheet appear, and taps the action by its label. Only the
        // first use takes a screenshot.
        fun choose(action: String) {
            sunrise.findViewById<View>(R.id.more).performClick()
            Host.advance(300)
            val sheet = Screen.dialog()
            if (action == "Play next") Host.screenshot(sheet, "song-menu")
            Screen.tap(sheet, action)
        }

        choose("Play next")
        // Play next inserts a second Sunrise right after the current item at index 0, ahead of
        // Waves.
        Host.waitFor("played next") { Screen.queue() == listOf(SUNRISE, SUNRISE, WAVES) }
        assertEquals("Playing next", ShadowToast.getTextOfLatestToast())
        choose("Add to queue")
        // Add to queue appends at the end instead.
        Host.waitFor("queued") { Screen.queue() == listOf(SUNRISE, SUNRISE, WAVES, SUNRISE) }

        choose("Add to playlist")
        Host.waitFor("the playlists") { "Road Trip" in Host.texts(Screen.dialog()) }
        Screen.tap(Screen.dialog(), "Road Trip")
        Host.waitFor("added") { ShadowToast.getTextOfLatestToast() == "Added to Road Trip" }
        assertEquals(SUNRISE, JSONObject(fake.sent("POST /api/playlists/p1/tracks").single().body.readUtf8())
            .getJSONArray("tracks").getJSONObject(0).getString("path"))

        choose("Add to favorites")
        Host.waitFor("liked") { LikesStore.isLiked(SUNRISE) && fake.sent("POST /api/favorites").isNotEmpty() }
        // Once liked, the row shows its heart.
        assertEquals(true, sunrise.findViewById<View>(R.id.heart).isShown)
        choose("Remove from favorites")
        Host.waitFor("unliked") { !LikesStore.isLiked(SUNRISE) && fake.sent("DELETE /api/favorites").isNotEmpty() }
        assertEquals(SUNRISE, JSONObject(fake.sent("DELETE /api/favorites").single().body.readUtf8()).getString("path"))

        choose("Save offline")
        // Save offline from a song saves its whole album, under OfflineKind.ALBUM and the album
        // path.
        Host.waitFor("the album saved") { OfflineManager.isSaved(activity, OfflineKind.ALBUM, SUMMER_MIX) }
        choose("Go to album")
        val main = Screen.started(MainActivity::class.java)
        assertEquals(SUMMER_MIX, main.getStringExtra("open_folder"))
    }
}
