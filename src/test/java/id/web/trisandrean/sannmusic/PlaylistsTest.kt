/*
 * Drives the Playlists tab. Server playlists must be listed after a Favorites entry and sorted by
 * creation time or by name. A blank name must not be sent, while a real one is created and then
 * opened. Tapping rows must open a playlist or switch to Favorites. Answers that arrive after the
 * main screen is destroyed must neither start an activity nor crash.
 */
package id.web.trisandrean.sannmusic

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import id.web.trisandrean.sannmusic.Library.NEON_ROAD
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import com.google.android.material.bottomnavigation.BottomNavigationView

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class PlaylistsTest {
    @Test
    fun playlistsTabSortsCreatesAndOpens() {
        val fake = FakeServer()
        Host.signIn(fake.server)
        fake.json("GET /api/recent", Library.tracks())
        fake.json("GET /api/favorites", Library.tracks(NEON_ROAD))
        // chill has createdAt 1 and Road Trip 2, so newest-first order puts Road Trip above chill;
        // only Road Trip has a creator line.
        fake.json("GET /api/playlists", """{"playlists":[{"id":"p2","name":"chill","trackCount":1,"createdAt":1},
            {"id":"p1","name":"Road Trip","trackCount":2,"createdBy":"ana","createdAt":2}]}""")
        // The create call returns the new playlist id p3, which the opened screen must receive.
        fake.json("POST /api/playlists", """{"id":"p3","name":"Gym","trackCount":0,"createdBy":"ana","createdAt":3}""")
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = screen.get()
        activity.openTab(R.id.nav_playlists)
        val tab = Screen.tab(activity, R.id.nav_playlists)
        Host.waitFor("playlists") { "chill" in Host.texts(tab) && "Playlist · 1 song" in Host.texts(tab) }
        Host.screenshot(activity.window.decorView, "playlists")
        // Exact shown texts in order: sort label, create row, Favorites with its count, then
        // playlists newest first, each followed by its count and creator when present.
        assertEquals(listOf("Recently created", "Create playlist", "Favorites", "Playlist · 1 song", "Road Trip",
            "Playlist · 2 songs · by ana", "chill", "Playlist · 1 song"), Host.texts(tab))

        Screen.tap(tab, "Recently created")
        // Sorting by Name puts chill before Road Trip, so the compare ignores case; by raw code
        // point, 'R' would sort before 'c'.
        Screen.tap(Screen.dialog(), "Name")
        assertEquals(listOf("Name", "chill", "Road Trip"), Host.texts(tab).filter { it in listOf("Name", "chill", "Road Trip") })

        // Opens the create dialog, types into its only field and confirms; the settle lets the
        // request and any follow-up run.
        fun create(name: String) {
            Screen.tap(tab, "Create playlist")
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            Screen.fields(dialog.window!!.decorView).single().setText(name)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            Host.settle(300)
        }
        // A name of only spaces must send no request.
        create("   ")
        assertEquals(0, fake.sent("POST /api/playlists").size)
        create("Gym")
        Host.waitFor("the new playlist opened") { shadowOf(Host.app).peekNextStartedActivity() != null }
        assertEquals("Gym", JSONObject(fake.sent("POST /api/playlists").single().body.readUtf8()).getString("name"))
        // The new playlist opens with its id in the playlist_id extra.
        assertEquals("p3", shadowOf(Host.app).nextStartedActivity.getStringExtra("playlist_id"))

        Screen.tap(tab, "Road Trip")
        // Screen.started checks that the started activity is TracksActivity and consumes that
        // start.
        val opened = Screen.started(TracksActivity::class.java)
        assertEquals("p1", opened.getStringExtra("playlist_id"))
        Screen.tap(tab, "Favorites")
        assertEquals(R.id.nav_favorites, activity.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId)

        // Answers that land after the main screen is gone open and show nothing, and crash nothing.
        synchronized(fake.routes) {
            // Both routes now answer 500 ms late, and the list call fails with status 500, so both
            // answers land after the destroy below.
            fake.routes["GET /api/playlists"] = { MockResponse().setResponseCode(500).setBodyDelay(500, TimeUnit.MILLISECONDS) }
            fake.routes["POST /api/playlists"] = { MockResponse().setBody("""{"id":"p4","name":"Late"}""").setBodyDelay(500, TimeUnit.MILLISECONDS) }
        }
        activity.openTab(R.id.nav_playlists)
        create("Late")
        screen.pause().stop().destroy()
        Host.settle(1500)
        // Two POSTs in total, for Gym and Late; the blank name was never sent, and the late answer
        // must not open anything.
        assertEquals(2, fake.sent("POST /api/playlists").size)
        assertEquals(null, shadowOf(Host.app).nextStartedActivity)
    }
}
