/*
 * Drives the main screen end to end against a fake music server that serves a small library of
 * albums, an artist, root folders, favorites, recents and one playlist. Each bottom tab is opened
 * and checked for the server's text. A song is then added to a playlist, and the Playlists tab
 * must show the new count, both when the tab is shown again and when the screen returns from being
 * covered. Last, the top bar and the overflow menu must start the right screens. The single test
 * depends on its step order, since later steps use the tab state left by earlier ones.
 */
package id.web.trisandrean.sannmusic

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import id.web.trisandrean.sannmusic.data.TokenStore
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/** The music server's answers the main screen's tabs read. */
fun FakeServer.library() {
    // Builds one track item as the list endpoints return it; the name is the last path segment, so
    // "Albums/Blue Hours/01 Dawn.wav" gives "01 Dawn.wav", while the tab checks below look for the
    // metadata title "Dawn".
    fun track(path: String, title: String) =
        """{"name":"${path.substringAfterLast('/')}","path":"$path","isDir":false,"duration":200,"metadata":{"title":"$title","artist":"Nadia Lane","album":"Blue Hours"}}"""
    // Builds one directory item; folderType defaults to "folder", and the subfolders of Artists
    // and Albums pass "artist" or "album" instead.
    fun dir(path: String, type: String = "folder") =
        """{"name":"${path.substringAfterLast('/')}","path":"$path","isDir":true,"folderType":"$type","mtime":1700000000000,"childCount":2}"""
    val tracks = "[${track("Albums/Blue Hours/01 Dawn.wav", "Dawn")},${track("Albums/Blue Hours/02 Tide.wav", "Tide")}]"
    // Route keys pair the HTTP method with the path and query; each body here is answered as JSON
    // by the fake server.
    json("GET /api/auth/me", """{"username":"ana","isAdmin":false}""")
    json("GET /api/list?dir=", """{"path":"","items":[${dir("Artists")},${dir("Albums")},${dir("Mixtapes")}]}""")
    json("GET /api/list?dir=Artists", """{"path":"Artists","items":[${dir("Artists/Nadia Lane", "artist")}]}""")
    json("GET /api/list?dir=Albums", """{"path":"Albums","items":[${dir("Albums/Blue Hours", "album")},${dir("Albums/Night Drive", "album")}]}""")
    // Folder paths in queries are URL-encoded, so the route for "Albums/Blue Hours" is keyed as
    // "Albums%2FBlue%20Hours".
    json("GET /api/list?dir=Albums%2FBlue%20Hours", """{"path":"Albums/Blue Hours","items":$tracks}""")
    json("GET /api/list?dir=Albums%2FNight%20Drive", """{"path":"Albums/Night Drive","items":[${track("Albums/Night Drive/01 Highway.wav", "Highway")}]}""")
    // Favorites and recents return the same two tracks, so the Favorites tab is expected to read
    // "2 songs" after the username.
    json("GET /api/favorites", """{"tracks":$tracks}""")
    json("GET /api/recent", """{"tracks":$tracks}""")
    json("GET /api/follows", """{"artists":[]}""")
    json("GET /api/playlists", """{"playlists":[{"id":"p1","name":"Road Trip","trackCount":2,"coverDirs":["Albums/Blue Hours"]}]}""")
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class MainActivityTest {
    /**
     * Pops the next activity started through the application, so each call consumes one start; if
     * nothing was started, dereferencing the missing intent throws.
     */
    private fun started(): String = shadowOf(Host.app).nextStartedActivity.component!!.className

    /**
     * Root view of the most recently shown dialog, used for reading its texts and taking
     * screenshots.
     */
    private fun dialog(): View = ShadowDialog.getLatestDialog().window!!.decorView

    @Test
    fun eachTabShowsTheServersDataAndTheTopBarWorks() {
        val fake = FakeServer().apply { library() }
        Host.signIn(fake.server)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val root = main.window.decorView
        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNav)
        // Maps each tab's menu id to texts that must all appear once that tab is shown; mapOf
        // keeps insertion order, so tabs are visited from Home to Folders.
        val tabs = mapOf(
            R.id.nav_home to listOf("Good morning", "Recently played", "Dawn", "Road Trip"),
            R.id.nav_favorites to listOf("ana · 2 songs", "Dawn", "Tide"),
            R.id.nav_playlists to listOf("Create playlist", "Road Trip"),
            R.id.nav_artists to listOf("Nadia Lane", "2 albums"),
            R.id.nav_albums to listOf("Blue Hours", "Night Drive"),
            R.id.nav_folders to listOf("Albums", "Artists", "Mixtapes"),
        )
        for ((id, expected) in tabs) {
            nav.findViewById<View>(id).performClick()
            // The resource entry name, such as "nav_home", labels both the wait and the
            // screenshot.
            val name = main.resources.getResourceEntryName(id)
            Host.waitFor(name) { Host.texts(root).containsAll(expected) }
            Host.screenshot(root, name)
        }
        // A kept tab shown again shows what the server now holds: a song added from the Folders tab's song menu.
        var songs = 2
        // Routes are replaced while holding the routes map's monitor, as the other tests do once
        // the server is running.
        synchronized(fake.routes) {
            fake.routes["GET /api/playlists"] = { MockResponse().setBody("""{"playlists":[{"id":"p1","name":"Road Trip","trackCount":$songs}]}""") }
            fake.routes["POST /api/playlists/p1/tracks"] = { songs++; MockResponse().setBody("{}") }
        }
        val folders = Screen.tab(main, R.id.nav_folders)
        Screen.tap(folders, "Albums")
        Host.waitFor("Albums") { "Blue Hours" in Host.texts(folders) }
        Screen.tap(folders, "Blue Hours")
        Host.waitFor("Blue Hours") { "Tide" in Host.texts(folders) }
        // With the album open, findViewById returns the first row's overflow button; the advance
        // lets the sheet appear before "Add to playlist" is tapped.
        folders.findViewById<View>(R.id.rowMore).performClick()
        Host.advance(300)
        Screen.tap(Screen.dialog(), "Add to playlist")
        Host.waitFor("the playlists") { "Road Trip" in Host.texts(Screen.dialog()) }
        Screen.tap(Screen.dialog(), "Road Trip")
        // Only the POST route increments songs, so reaching 3 shows the add request reached the
        // server.
        Host.waitFor("added") { songs == 3 }
        nav.findViewById<View>(R.id.nav_playlists).performClick()
        // Playlists was shown earlier with 2 songs, so reading 3 proves the kept tab refetches
        // when shown again.
        Host.waitFor("3 songs") { "Playlist · 3 songs" in Host.texts(root) }
        // And when another screen of the app closed over this one.
        songs = 5
        controller.pause().stop().restart().start().resume()
        Host.waitFor("5 songs") { "Playlist · 5 songs" in Host.texts(root) }

        main.findViewById<View>(R.id.topSearch).performClick()
        // started() consumes the start it checks, so each following assertion sees only the next
        // click's activity.
        assertEquals(SearchActivity::class.java.name, started())
        main.findViewById<View>(R.id.profileAvatar).performClick()
        assertEquals(SettingsActivity::class.java.name, started())
        // The add button must both switch the bottom bar to Playlists and open the new-playlist
        // dialog.
        main.findViewById<View>(R.id.topAdd).performClick()
        assertEquals(R.id.nav_playlists, nav.selectedItemId)
        Host.settle(200)
        assertTrue(Host.texts(dialog()).contains(main.getString(R.string.new_playlist)))
        Host.screenshot(dialog(), "new_playlist")
        ShadowDialog.getLatestDialog().dismiss()

        main.findViewById<View>(R.id.more).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        // The overflow items in order; the actions are then fired straight through the menu
        // instead of by tapping popup rows.
        assertEquals(listOf("Offline music", "About", "Sign out"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        menu.performIdentifierAction(R.id.action_offline, 0)
        assertEquals(OfflineActivity::class.java.name, started())
        menu.performIdentifierAction(R.id.action_about, 0)
        Host.settle(200)
        // The about dialog shows the about text, a blank line, then the version line.
        assertTrue(Host.texts(dialog()).contains(main.getString(R.string.about_text) + "\n\nVersion 0.6.1"))
        Host.screenshot(dialog(), "about")
        // Sign-out asks for confirmation; pressing the positive button must open the login screen
        // and clear the stored token.
        menu.performIdentifierAction(R.id.action_sign_out, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.settle(200)
        assertEquals(LoginActivity::class.java.name, started())
        assertNull(TokenStore.token(Host.app))
    }
}
