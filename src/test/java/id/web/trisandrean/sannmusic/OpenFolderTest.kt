/*
 * Checks that MainActivity, started with an open-folder extra, selects the Albums tab and shows
 * that album's tracks. It also checks that a second such intent, arriving later, replaces the
 * shown album even when the Albums root listing is delayed, so a late root answer cannot overwrite
 * the newer album.
 */
package id.web.trisandrean.sannmusic

import android.content.Intent
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class OpenFolderTest {
    /**
     * Intent to the main screen carrying a folder path in SearchActivity's open-folder extra.
     */
    private fun openFolder(path: String) =
        Intent(Host.app, MainActivity::class.java).putExtra(SearchActivity.EXTRA_OPEN_FOLDER, path)

    @Test
    fun openFolderOpensTheAlbumInItsLibraryTab() {
        val fake = FakeServer().apply { library() }
        Host.signIn(fake.server)
        val controller = Robolectric.buildActivity(MainActivity::class.java, openFolder("Albums/Blue Hours")).setup()
        val main = controller.get()
        val root = main.window.decorView
        Host.waitFor("the album") { Host.texts(root).containsAll(listOf("Blue Hours", "Dawn", "Tide")) }
        assertEquals(R.id.nav_albums, main.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId)

        // Sent again while that tab shows an album: the new album stays, even when the root answers late.
        val albums = fake.routes.getValue("GET /api/list?dir=Albums")
        synchronized(fake.routes) { fake.routes["GET /api/list?dir=Albums"] = { albums(it).setBodyDelay(500, TimeUnit.MILLISECONDS) } }
        controller.newIntent(openFolder("Albums/Night Drive"))
        Host.settle(1500)
        assertTrue(Host.texts(root).toString(), Host.texts(root).contains("Highway"))
    }
}
