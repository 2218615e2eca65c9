/*
 * Drives the Home tab of MainActivity against the Library's folders plus stubbed recent plays,
 * favorites and one playlist. The test checks the greeting and each section's content, then the
 * section filter chips. Next it taps each card or link and checks which bottom tab it selects and
 * what that tab shows. Last it checks a playlist and "Show all" for recent plays, which start
 * other activities, and a recent track, which fills the queue from its folder.
 */
package id.web.trisandrean.sannmusic

import id.web.trisandrean.sannmusic.Library.MIDNIGHT_GLOW
import id.web.trisandrean.sannmusic.Library.NEON_ROAD
import id.web.trisandrean.sannmusic.Library.NIGHT_DRIVE
import id.web.trisandrean.sannmusic.Library.SUNRISE
import android.view.View
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.google.android.material.bottomnavigation.BottomNavigationView
import id.web.trisandrean.sannmusic.playback.PlayerController

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class HomeTest {
    @Test
    fun homeShowsItsSectionsAndEachOpensWhatItNames() {
        val fake = FakeServer()
        Host.signIn(fake.server)
        Library.serve(fake)
        // Recent plays, newest first as listed.
        fake.json("GET /api/recent", Library.tracks(NEON_ROAD, SUNRISE, MIDNIGHT_GLOW))
        fake.json("GET /api/favorites", Library.tracks())
        fake.json("GET /api/playlists", """{"playlists":[{"id":"p1","name":"Road Trip","trackCount":2,"coverDirs":["$NIGHT_DRIVE"]}]}""")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottomNav)
        val home = Screen.tab(activity, R.id.nav_home)
        Host.waitFor("home") { "Recent folders" in Host.texts(home) }
        Host.screenshot(activity.window.decorView, "home")
        val texts = Host.texts(home)
        // The greeting depends on the time of day, so any of the three passes.
        assertTrue(texts.any { it in listOf("Good morning", "Good afternoon", "Good evening") })
        // The texts go in as the message, so a failure prints what home showed.
        assertTrue(texts.toString(), texts.containsAll(listOf("Favorites", "Night Drive", "Various - Summer Mix", "Road Trip",
            "Recently added", "Aurora Vale", "Bay Lights", "Recently played", "Neon Road", "Sunrise",
            "Your playlists", "2 tracks", "Recent folders", "/Artists/Aurora Vale/Night Drive")))

        Screen.tap(home, "Playlists")
        // The filter keeps the headings that start with "Rec" plus "Your playlists", so exactly
        // one heading should remain after each chip.
        assertEquals(listOf("Your playlists"), Host.texts(home).filter { it.startsWith("Rec") || it == "Your playlists" })
        Screen.tap(home, "Folders")
        assertEquals(listOf("Recent folders"), Host.texts(home).filter { it.startsWith("Rec") || it == "Your playlists" })
        Screen.tap(home, "All")

        // Returns to home, taps the nth match of text, checks the selected bottom tab, then waits
        // for shown on that tab.
        fun opens(text: String, nth: Int, tab: Int, shown: String) {
            activity.openTab(R.id.nav_home)
            Screen.tap(home, text, nth)
            assertEquals(tab, nav.selectedItemId)
            val view = Screen.tab(activity, tab)
            Host.waitFor(shown) { shown in Host.texts(view) }
        }
        opens("Favorites", 0, R.id.nav_favorites, "Favorites")
        // The new Artists tab lists its root too; a root answer arriving after the folder's must not replace it.
        val list = fake.routes.getValue("GET /api/list")
        // FakeServer picks the last route whose key prefixes "METHOD path", so this entry takes
        // over every Artists listing, for example "dir=Artists%2FAurora..." too. Only the exact
        // root request "/api/list?dir=Artists" waits 500 ms; deeper ones answer at once through
        // the original handler.
        fake.routes["GET /api/list?dir=Artists"] = { list(it).setBodyDelay(if (it.path == "/api/list?dir=Artists") 500 else 0, TimeUnit.MILLISECONDS) }
        opens("Night Drive", 0, R.id.nav_artists, "Neon Road")
        // 700 ms outlasts the 500 ms delay, so the late root answer has arrived before the check.
        Host.settle(700)
        // The folder's header, track count and first track still lead the tab.
        assertEquals(listOf("Night Drive", "2 tracks", "Neon Road"), Host.texts(Screen.tab(activity, R.id.nav_artists)).take(3))
        opens("Aurora Vale", 0, R.id.nav_artists, "Night Drive")
        opens("/Artists/Aurora Vale/Night Drive", 0, R.id.nav_artists, "Midnight Glow")
        opens("Show all", 0, R.id.nav_artists, "Midnight Glow")
        opens("Show all", 2, R.id.nav_playlists, "Road Trip")
        opens("Browse all", 0, R.id.nav_folders, "Podcasts")

        activity.openTab(R.id.nav_home)
        // Coming back reloads home; tapping before the progress view hides could hit stale rows.
        Host.waitFor("home reloaded") { !home.findViewById<View>(R.id.progress).isShown }
        Screen.tap(home, "Road Trip")
        val playlist = Screen.started(TracksActivity::class.java)
        assertEquals("p1", playlist.getStringExtra("playlist_id"))
        // "Show all" at index 1 belongs to recent plays.
        Screen.tap(home, "Show all", 1)
        assertTrue(shadowOf(Host.app).nextStartedActivity.getBooleanExtra("recent_mode", false))

        Screen.tap(home, "Midnight Glow")
        // A recent track plays within its folder's tracks, so the queue is both Night Drive tracks
        // with Midnight Glow at index 1.
        Host.waitFor("the folder queue") { Screen.queue() == listOf(NEON_ROAD, MIDNIGHT_GLOW) }
        assertEquals(1, PlayerController.controller()!!.currentMediaItemIndex)
    }
}
