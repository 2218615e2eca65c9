/*
 * Drives ArtistActivity for one artist against a FakeServer that answers library listings,
 * follows, recent plays and artist info. The test waits for the page to load and checks the
 * header, info line and album count. It then follows and unfollows the artist, checking the
 * request each tap sends. Last, it plays the artist's recent tracks and opens an album page.
 */
package id.web.trisandrean.sannmusic

import android.content.Intent
import android.view.View
import id.web.trisandrean.sannmusic.Library.NEON_ROAD
import id.web.trisandrean.sannmusic.Library.NIGHT_DRIVE
import id.web.trisandrean.sannmusic.Library.SUNRISE
import org.json.JSONObject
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
class ArtistTest {
    @Test
    fun artistPageShowsInfoFollowsUnfollowsPlaysAndOpensAnAlbum() {
        val fake = FakeServer()
        Host.signIn(fake.server)
        Library.serve(fake)
        // The follows list the server returns after a POST, holding the one artist the page
        // follows.
        val aurora = """{"artists":[{"path":"Artists/Aurora Vale","name":"Aurora Vale","addedAt":1}]}"""
        // An empty list at first makes the page start on "Follow"; the POST and DELETE answers
        // below move the button between "Follow" and "Following".
        fake.json("GET /api/follows", """{"artists":[]}""")
        fake.json("POST /api/follows", aurora)
        fake.json("DELETE /api/follows", """{"artists":[]}""")
        fake.json("GET /api/recent", Library.tracks(SUNRISE, NEON_ROAD))
        fake.json("GET /api/artist-info", """{"status":"ok","name":"Aurora Vale","type":"Person","area":"Jakarta","begin":"2015",
            "tags":["synthwave","electronic"],"bio":"Late-night synth music.","albums":{"Night Drive":{"type":"Album","year":2021}}}""")
        val activity = Robolectric.buildActivity(ArtistActivity::class.java, Intent(Host.app, ArtistActivity::class.java)
            .putExtra("artist_path", "Artists/Aurora Vale").putExtra("artist_name", "Aurora Vale")).setup().get()
        val root = activity.window.decorView
        // waitFor idles the main looper every 10 ms until the texts appear, failing after 10
        // seconds.
        Host.waitFor("the page") { Host.texts(root).containsAll(listOf("Neon Road", "Night Drive", "synthwave · electronic · Jakarta, 2015")) }
        Host.screenshot(root, "artist")
        assertTrue(Host.texts(root).containsAll(listOf("Aurora Vale", "Follow", "1 album in your library")))
        assertTrue("Sunrise" !in Host.texts(root))
        // The path goes out URL-encoded: "/" as %2F and the space as %20. sent() matches by prefix
        // of "METHOD path".
        assertTrue(fake.sent("GET /api/artist-info?path=Artists%2FAurora%20Vale").isNotEmpty())

        Screen.tap(root, "Follow")
        Host.waitFor("followed") { "Following" in Host.texts(root) && fake.sent("POST /api/follows").isNotEmpty() }
        Screen.tap(root, "Following")
        Host.waitFor("unfollowed") { "Follow" in Host.texts(root) && fake.sent("DELETE /api/follows").isNotEmpty() }
        // The body of each request carries the artist path; the POST requests come first in this
        // list, then the DELETE requests.
        assertEquals(listOf("Artists/Aurora Vale", "Artists/Aurora Vale"),
            fake.sent("POST /api/follows").plus(fake.sent("DELETE /api/follows")).map { JSONObject(it.body.readUtf8()).getString("path") })

        activity.findViewById<View>(R.id.play).performClick()
        Host.waitFor("the artist's recent plays") { Screen.queue() == listOf(NEON_ROAD) }

        // "Night Drive" shows in more than one place on the page, so the tap names which one by
        // its index.
        Screen.tap(root, "Night Drive", 1)
        val album = Screen.started(AlbumActivity::class.java)
        assertEquals(NIGHT_DRIVE, album.getStringExtra("album_path"))
    }
}
