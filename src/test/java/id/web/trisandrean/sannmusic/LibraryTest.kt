/*
 * Walks the Folders, Albums and Artists tabs of MainActivity over the Library's files. In Folders
 * it drills into an album, plays it, taps a track, saves the album offline and goes back. In
 * Albums it checks the default order, the filter chips, the sort sheet and the grid and list
 * toggle, and opens an album. In Artists it checks the counts, the Following chip and the A-Z
 * rail, and opens an artist. The album saved in Folders is what the Albums "Saved offline" chip
 * shows later, so the sections must run in this order.
 */
package id.web.trisandrean.sannmusic

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import id.web.trisandrean.sannmusic.Library.SUMMER_MIX
import id.web.trisandrean.sannmusic.Library.SUNRISE
import id.web.trisandrean.sannmusic.Library.WAVES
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
class LibraryTest {
    @Test
    fun foldersAlbumsAndArtistsTabsBrowseFilterSortAndOpen() {
        val fake = FakeServer()
        Host.signIn(fake.server)
        Library.serve(fake)
        fake.json("GET /api/recent", Library.tracks())
        fake.json("GET /api/playlists", """{"playlists":[]}""")
        fake.json("GET /api/stream", "RIFF....WAVE")
        fake.json("GET /api/follows", """{"artists":[{"path":"Artists/Aurora Vale","name":"Aurora Vale"}]}""")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Switches to the tab before finding its view.
        fun tab(id: Int): View {
            activity.openTab(id)
            return Screen.tab(activity, id)
        }
        fun shows(view: View, text: String) = Host.waitFor(text) { text in Host.texts(view) }

        // Folders: the grid, then a drill-down whose hero plays, shuffles, saves offline and goes back.
        val folders = tab(R.id.nav_folders)
        shows(folders, "Podcasts")
        // Each root folder card shows its name and a "Folder" label, in the order children()
        // gives.
        assertEquals(listOf("Albums", "Folder", "Artists", "Folder", "Podcasts", "Folder"), Host.texts(folders))
        Screen.tap(folders, "Albums")
        shows(folders, "Various - Summer Mix")
        Screen.tap(folders, "Various - Summer Mix")
        shows(folders, "Sunrise")
        // The hero shows the folder name and track count; each track row shows its artist,
        // Various.
        assertEquals(listOf("Various - Summer Mix", "2 tracks", "Sunrise", "Various", "Waves", "Various"), Host.texts(folders))
        Host.screenshot(activity.window.decorView, "library-folder")
        folders.findViewById<View>(R.id.heroPlay).performClick()
        Host.waitFor("the folder queue") { Screen.queue() == listOf(SUNRISE, WAVES) }
        Screen.tap(folders, "Waves")
        Host.waitFor("Waves playing") { PlayerController.currentPath() == WAVES }
        folders.findViewById<View>(R.id.heroSave).performClick()
        Host.waitFor("the album saved") { OfflineManager.isSaved(activity, OfflineKind.ALBUM, SUMMER_MIX) }
        // Saving fetched both tracks: two stream requests in all.
        assertEquals(2, fake.sent("GET /api/stream").size)
        Host.waitFor("the hero's saved mark") { folders.findViewById<View>(R.id.heroSave).contentDescription == "Saved offline" }
        folders.findViewById<View>(R.id.heroBack).performClick()
        shows(folders, "Kiss FM Radio")
        // Back returns to the Albums listing, whose header comes first.
        assertEquals("Albums", Host.texts(folders).first())

        // Albums: filter chips, the sort sheet, the grid / list toggle, and an album opening its page.
        val albums = tab(R.id.nav_albums)
        shows(albums, "Summer Mix")
        val names = listOf("Kiss FM Radio", "Space Trip (Original Soundtrack)", "Summer Mix")
        fun shown() = Host.texts(albums).filter { it in names }
        // Newest first: Space Trip's file is at index 30, Summer Mix's last at 29 and Kiss FM's at
        // 27.
        assertEquals(listOf(names[1], names[2], names[0]), shown())
        Screen.tap(albums, "Radio")
        assertEquals(listOf("Kiss FM Radio"), shown())
        Screen.tap(albums, "Soundtracks")
        assertEquals(listOf("Space Trip (Original Soundtrack)"), shown())
        Screen.tap(albums, "Saved offline")
        // Summer Mix shows here because the Folders section saved it offline.
        assertEquals(listOf("Summer Mix"), shown())
        Screen.tap(albums, "All")
        // The chip names the current sort; tapping it opens the sort sheet.
        Screen.tap(albums, "Recently added")
        Screen.tap(Screen.dialog(), "Title")
        Host.settle(100)
        // Albums show without the artist prefix, so by title they go Kiss, Space, Summer.
        assertEquals(names, shown())
        assertTrue("Title" in Host.texts(albums))
        val list = albums.findViewById<RecyclerView>(R.id.list)
        assertTrue(list.layoutManager is GridLayoutManager)
        albums.findViewById<View>(R.id.viewToggle).performClick()
        Host.settle(100)
        assertFalse(list.layoutManager is GridLayoutManager)
        assertEquals(names, shown())
        Host.screenshot(activity.window.decorView, "library-albums-list")
        Screen.tap(albums, "Summer Mix")
        val album = Screen.started(AlbumActivity::class.java)
        assertEquals(SUMMER_MIX, album.getStringExtra("album_path"))

        // Artists: All / Following chips, the A-Z rail, and an artist opening its page.
        val artists = tab(R.id.nav_artists)
        shows(artists, "Following · 1")
        // "All · 26" is the 24 filler artists plus Aurora Vale and Bay Lights; "1 album" is Aurora
        // Vale's Night Drive.
        assertTrue(Host.texts(artists).containsAll(listOf("All · 26", "A", "Aurora Vale", "1 album", "Bay Lights")))
        Host.screenshot(activity.window.decorView, "library-artists")
        Screen.tap(artists, "Following · 1")
        // Filters to the artist rows, so only the followed artist must remain.
        assertEquals(listOf("Aurora Vale"), Host.texts(artists).filter { it.endsWith(" Side") || it in listOf("Aurora Vale", "Bay Lights") })
        Screen.tap(artists, "All · 26")
        Screen.tap(artists.findViewById(R.id.azRail), "T")
        Host.settle(100)
        val rows = artists.findViewById<RecyclerView>(R.id.list)
        // 38 matches one letter row and one artist row for each of the 19 letters A to S before T.
        assertEquals(38, (rows.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        Screen.tap(artists, "T Side")
        val artist = Screen.started(ArtistActivity::class.java)
        assertEquals("Artists/T Side", artist.getStringExtra("artist_path"))
    }
}
