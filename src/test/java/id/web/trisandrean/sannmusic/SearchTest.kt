/*
 * Drives the search screen against a fake server with a canned library, checking that a request
 * goes out only once typing pauses. It then checks the result sections and the chip filters.
 * Tapping a folder opens it in the main screen, and tapping a song plays that song's folder. The
 * last part swaps in a delayed cover response and a folder-less result, to check that a rebound
 * song row keeps the cover it has already drawn.
 */
package id.web.trisandrean.sannmusic

import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import id.web.trisandrean.sannmusic.Library.MIDNIGHT_GLOW
import id.web.trisandrean.sannmusic.Library.NEON_ROAD
import id.web.trisandrean.sannmusic.Library.NIGHT_DRIVE
import id.web.trisandrean.sannmusic.playback.PlayerController
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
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
class SearchTest {
    @Test
    fun searchWaitsForTypingToStopThenShowsChipsTopResultFoldersAndSongs() {
        val fake = FakeServer()
        Host.signIn(fake.server)
        Library.serve(fake)
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val root = activity.window.decorView
        val query = activity.findViewById<EditText>(R.id.query)
        // Keeps only the texts after the first "Folders", which is the chip row, so the asserts
        // see just the result list. If "Folders" is absent, indexOf gives -1 and drop(0) keeps
        // every text.
        fun results() = Host.texts(root).let { it.drop(it.indexOf("Folders") + 1) }

        query.setText("a")
        Host.advance(400)
        Host.settle(300)
        query.setText("au")
        Host.advance(200)
        query.setText("aurora")
        Host.advance(200)
        Host.settle(300)
        // Nothing has been sent after the advances and settles so far, because each new text
        // restarts the wait before a search is made.
        assertEquals(emptyList<String>(), fake.sent("GET /api/search"))
        Host.advance(100)
        Host.waitFor("the album count") { "Artist · 1 album" in Host.texts(root) }
        // Only the last text reaches the server; "a" and "au" never produce a request.
        assertEquals(listOf("/api/search?q=aurora"), fake.sent("GET /api/search").map { it.path })
        Host.screenshot(root, "search")
        // For "aurora" the top result is the artist, with its album count, and the artist is
        // listed again under Artists.
        assertEquals(listOf("Top result", "Aurora Vale", "Artist · 1 album", "Artists", "Aurora Vale"), results())

        query.setText("night")
        Host.advance(300)
        Host.waitFor("night results") { "Midnight Glow" in Host.texts(root) }
        assertEquals(listOf("Top result", "Night Drive", "Album", "Songs", "Midnight Glow", "Song · Aurora Vale · Night Drive",
            "Albums", "Night Drive", "Aurora Vale"), results())
        Screen.tap(root, "Artists")
        // The Artists chip filters the "night" results down to an empty section, shown as a
        // message that quotes the query.
        assertEquals(listOf("No artists found for “night”"), results())
        Screen.tap(root, "Folders")
        // The list starts with a "Folders" heading because results() drops only up to the chip,
        // the first "Folders".
        assertEquals(listOf("Folders", "Night Drive", "Folder"), results())
        Screen.tap(root, "Night Drive")
        val main = Screen.started(MainActivity::class.java)
        assertEquals(NIGHT_DRIVE, main.getStringExtra("open_folder"))

        Screen.tap(root, "Songs")
        assertEquals(listOf("Songs", "Midnight Glow", "Song · Aurora Vale · Night Drive"), results())
        Screen.tap(root, "Midnight Glow")
        // Tapping a song queues its whole folder in folder order (Neon Road, then Midnight Glow)
        // and starts at the tapped song.
        Host.waitFor("the folder queue") { Screen.queue() == listOf(NEON_ROAD, MIDNIGHT_GLOW) && PlayerController.currentPath() == MIDNIGHT_GLOW }

        // The song row, rebound to a song with no folder while its earlier cover is still on the way, keeps the drawn cover.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The routes map is changed while holding its lock, so the edit doesn't race with requests
        // the server is answering.
        synchronized(fake.routes) {
            // Each cover now arrives 800 ms after it is asked for, so a cover load is still
            // pending when the row is rebound.
            fake.routes["GET /api/cover"] = { MockResponse().setBody(Buffer().write(png.toByteArray())).setBodyDelay(800, TimeUnit.MILLISECONDS) }
            fake.routes["GET /api/search?q=intro"] = { MockResponse().setBody(JSONObject().put("results", JSONArray().put(Library.track("Intro.wav").put("type", "file"))).toString()) }
        }
        val asked = fake.sent("GET /api/cover").size
        Screen.tap(root, "Folders")
        Screen.tap(root, "Songs")
        query.setText("intro")
        Host.advance(300)
        Host.waitFor("the intro row") { "Intro" in Host.texts(root) }
        var row: View = Screen.find(root, "Intro").single()
        // Walks up from the title text to the first ancestor that contains the cover view, which
        // is the row itself.
        while (row.findViewById<View>(R.id.cover) == null) row = row.parent as View
        val cover = row.findViewById<ImageView>(R.id.cover)
        val drawn = cover.drawable
        // Settles for 1200 ms, longer than the 800 ms body delay, so any pending cover has arrived
        // before the checks.
        Host.settle(1200)
        assertTrue(fake.sent("GET /api/cover").size > asked)
        // The row must still hold the very same Drawable instance, not one replaced by the late
        // cover.
        assertSame(drawn, cover.drawable)
    }
}
