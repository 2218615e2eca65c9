package id.web.trisandrean.sannmusic

import android.widget.EditText
import id.web.trisandrean.sannmusic.Library.MIDNIGHT_GLOW
import id.web.trisandrean.sannmusic.Library.NEON_ROAD
import id.web.trisandrean.sannmusic.Library.NIGHT_DRIVE
import id.web.trisandrean.sannmusic.playback.PlayerController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class SearchTest {
    @Test
    fun searchWaitsForTypingToStopThenShowsChipsTopResultFoldersAndSongs() {
        val fake = FakeServer()
        Host.signIn(fake.server)
        Library.serve(fake)
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val root = activity.window.decorView
        val query = activity.findViewById<EditText>(R.id.query)
        fun results() = Host.texts(root).let { it.drop(it.indexOf("Folders") + 1) }

        query.setText("a")
        Host.advance(400)
        Host.settle(300)
        query.setText("au")
        Host.advance(200)
        query.setText("aurora")
        Host.advance(200)
        Host.settle(300)
        assertEquals(emptyList<String>(), fake.sent("GET /api/search"))
        Host.advance(100)
        Host.waitFor("the album count") { "Artist · 1 album" in Host.texts(root) }
        assertEquals(listOf("/api/search?q=aurora"), fake.sent("GET /api/search").map { it.path })
        Host.screenshot(root, "search")
        assertEquals(listOf("Top result", "Aurora Vale", "Artist · 1 album", "Artists", "Aurora Vale"), results())

        query.setText("night")
        Host.advance(300)
        Host.waitFor("night results") { "Midnight Glow" in Host.texts(root) }
        assertEquals(listOf("Top result", "Night Drive", "Album", "Songs", "Midnight Glow", "Song · Aurora Vale · Night Drive",
            "Albums", "Night Drive", "Aurora Vale"), results())
        Screen.tap(root, "Artists")
        assertEquals(listOf("No artists found for “night”"), results())
        Screen.tap(root, "Folders")
        assertEquals(listOf("Folders", "Night Drive", "Folder"), results())
        Screen.tap(root, "Night Drive")
        val main = Screen.started(MainActivity::class.java)
        assertEquals(NIGHT_DRIVE, main.getStringExtra("open_folder"))

        Screen.tap(root, "Songs")
        assertEquals(listOf("Songs", "Midnight Glow", "Song · Aurora Vale · Night Drive"), results())
        Screen.tap(root, "Midnight Glow")
        Host.waitFor("the folder queue") { Screen.queue() == listOf(NEON_ROAD, MIDNIGHT_GLOW) && PlayerController.currentPath() == MIDNIGHT_GLOW }
    }
}
