/*
 * Drives the Favorites tab of MainActivity against a FakeServer whose favorites list changes as
 * likes and unlikes arrive. The test checks the listing and summary, then searching, sorting by
 * title and by artist, and playing, shuffling and tapping a row. It then saves the favorites
 * offline and counts the stream requests. Last, it unlikes and likes the playing track from the
 * mini player's heart, and waits for the tab to match what the server holds.
 */
package id.web.trisandrean.sannmusic

import android.view.View
import android.widget.EditText
import id.web.trisandrean.sannmusic.Library.MIDNIGHT_GLOW
import id.web.trisandrean.sannmusic.Library.NEON_ROAD
import id.web.trisandrean.sannmusic.Library.SUNRISE
import id.web.trisandrean.sannmusic.data.LikesStore
import id.web.trisandrean.sannmusic.data.OfflineKind
import id.web.trisandrean.sannmusic.playback.OfflineManager
import id.web.trisandrean.sannmusic.playback.PlayerController
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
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
class FavoritesTest {
    @Test
    fun favoritesTabFiltersSortsPlaysAndSavesOffline() {
        val fake = FakeServer()
        Host.signIn(fake.server)
        fake.json("GET /api/recent", Library.tracks())
        fake.json("GET /api/playlists", """{"playlists":[]}""")
        // The server's favorites; a like or unlike lands late, after a listing asked for meanwhile.
        val liked = mutableListOf(NEON_ROAD, SUNRISE, MIDNIGHT_GLOW)
        // The dispatcher reads routes under this same lock on the server's thread; liked has its
        // own lock because the handlers run on that thread too.
        synchronized(fake.routes) {
            fake.routes["GET /api/favorites"] = { MockResponse().setBody(synchronized(liked) { Library.tracks(*liked.toTypedArray()) }) }
            // Both handlers ignore the request body: a like always adds Sunrise and an unlike
            // always removes it, because the heart taps below act on Sunrise while it plays.
            fake.routes["POST /api/favorites"] = { Thread.sleep(300); synchronized(liked) { liked.add(SUNRISE) }; MockResponse().setBody("{}") }
            fake.routes["DELETE /api/favorites"] = { Thread.sleep(300); synchronized(liked) { liked.remove(SUNRISE) }; MockResponse().setBody("{}") }
        }
        fake.json("GET /api/stream", "RIFF....WAVE")
        LikesStore.init() // as the app does when it starts signed in
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.openTab(R.id.nav_favorites)
        val tab = Screen.tab(activity, R.id.nav_favorites)
        Host.waitFor("favorites") { "Midnight Glow" in Host.texts(tab) }
        Host.screenshot(activity.window.decorView, "favorites")
        val titles = listOf("Neon Road", "Sunrise", "Midnight Glow")
        // Keeps the tab's texts in screen order, reduced to the three titles or the empty-state
        // line.
        fun shown() = Host.texts(tab).filter { it in titles || it == "No matches" }
        assertEquals(titles, shown())
        // "ana" is the default user from signIn, and 3 is the count of liked tracks.
        assertTrue("ana · 3 songs" in Host.texts(tab))

        val search = tab.findViewById<EditText>(R.id.favSearch)
        // "aurora" matches the artist Aurora Vale, which Neon Road and Midnight Glow share;
        // Sunrise's artist is Various. advance(20) moves the looper's clock so work posted with a
        // delay runs.
        search.setText("aurora")
        Host.advance(20)
        assertEquals(listOf("Neon Road", "Midnight Glow"), shown())
        search.setText("zzz")
        Host.advance(20)
        assertEquals(listOf("No matches"), shown())
        // Cleared so the sort checks below see all three tracks.
        search.setText("")

        tab.findViewById<View>(R.id.favSort).performClick()
        Screen.tap(Screen.dialog(), "Title")
        // By title: M, N, S.
        assertEquals(listOf("Midnight Glow", "Neon Road", "Sunrise"), shown())
        tab.findViewById<View>(R.id.favSort).performClick()
        Screen.tap(Screen.dialog(), "Artist")
        // By artist, "Aurora Vale" comes before "Various"; the two Aurora Vale tracks keep the
        // order they had.
        assertEquals(listOf("Midnight Glow", "Neon Road", "Sunrise"), shown())

        tab.findViewById<View>(R.id.favPlay).performClick()
        Host.waitFor("the favorites queue") { Screen.queue() == listOf(MIDNIGHT_GLOW, NEON_ROAD, SUNRISE) }
        tab.findViewById<View>(R.id.favShuffle).performClick()
        // Shuffle order is random, so only the set of paths is compared.
        Host.waitFor("a shuffled queue") { Screen.queue().sorted() == listOf(MIDNIGHT_GLOW, NEON_ROAD, SUNRISE).sorted() }
        Screen.tap(tab, "Sunrise")
        // Tapping a row plays it within a queue in the order shown, with Sunrise at index 2.
        Host.waitFor("Sunrise playing") { PlayerController.currentPath() == SUNRISE && Screen.queue() == listOf(MIDNIGHT_GLOW, NEON_ROAD, SUNRISE) }

        tab.findViewById<View>(R.id.favDownload).performClick()
        Host.waitFor("favorites saved") { tab.findViewById<View>(R.id.favDownload).contentDescription == "Saved offline" }
        assertTrue(OfflineManager.isSaved(activity, OfflineKind.FAVORITES, "favorites"))
        // Three stream requests in all: one for each saved favorite.
        assertEquals(3, fake.sent("GET /api/stream").size)

        // The mini player's heart: the tab ends with what the server holds once it answers.
        val heart = activity.findViewById<View>(R.id.miniLike)
        // Sunrise is playing and liked, so the first tap unlikes it and the second likes it again;
        // each answer arrives 300 ms late.
        heart.performClick()
        Host.waitFor("Sunrise unliked on the tab") { "Sunrise" !in shown() && fake.sent("DELETE /api/favorites").isNotEmpty() }
        heart.performClick()
        Host.waitFor("Sunrise liked on the tab") { "Sunrise" in shown() }
        Host.screenshot(activity.window.decorView, "favorites-liked")
    }
}
