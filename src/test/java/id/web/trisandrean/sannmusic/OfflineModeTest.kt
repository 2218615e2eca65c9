/*
 * Checks that losing the server turns the main screen into an offline view and that the view
 * recovers. Failures come from a "GET /api" route that drops each connection; while it is set, the
 * bottom bar must hide and the offline texts must show. Removing the route and then tapping retry,
 * or waiting for ServerStatus to clear while the screen is stopped, must bring the tabs back with
 * the current tab reloaded.
 */
package id.web.trisandrean.sannmusic

import android.content.Intent
import android.view.View
import id.web.trisandrean.sannmusic.data.ServerStatus
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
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
class OfflineModeTest {
    @Test
    fun unreachableServerGivesOfflineModeUntilItAnswersAgain() {
        val fake = FakeServer().apply { library() }
        Host.signIn(fake.server)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val root = main.window.decorView
        val nav = main.findViewById<View>(R.id.bottomNav)
        // down() makes the server drop each connection after reading the request; up() removes
        // that route so the library() routes answer again.
        fun down() = synchronized(fake.routes) { fake.routes["GET /api"] = { MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST) } }
        fun up() = synchronized(fake.routes) { fake.routes.remove("GET /api") }
        fun offlineShown() = Host.texts(root).contains(main.getString(R.string.offline_empty))
        // The home tab must load once before the server goes away.
        Host.waitFor("home") { Host.texts(root).contains("Recently played") }

        down()
        nav.findViewById<View>(R.id.nav_favorites).performClick()
        Host.waitFor("offline mode") { offlineShown() }
        assertFalse(nav.isShown)
        assertTrue(Host.texts(root).contains(main.getString(R.string.offline_mode_message)))
        Host.screenshot(root, "offline")
        up()
        main.findViewById<View>(R.id.retry).performClick()
        // The tabs return and the current one reloads what failed.
        Host.waitFor("the tabs") { nav.isShown && !offlineShown() && Host.texts(root).contains("Dawn") }
        assertFalse(main.findViewById<View>(R.id.offlineBanner).isShown)

        down()
        nav.findViewById<View>(R.id.nav_albums).performClick()
        Host.waitFor("offline mode") { offlineShown() }
        // The top bar and a folder sent in do not break while the tabs are away.
        main.findViewById<View>(R.id.topAdd).performClick()
        // A folder-open intent arrives while offline; later, the tabs must come back showing the
        // Albums list, not an error.
        controller.newIntent(Intent(Host.app, MainActivity::class.java).putExtra(SearchActivity.EXTRA_OPEN_FOLDER, "Albums/Blue Hours"))
        // The server comes back while another screen covers this one: the tabs are there on return.
        controller.pause().stop()
        up()
        // Advances the clock 15 seconds with the screen stopped, then waits for ServerStatus to
        // report the server online, so recovery happens without any retry tap.
        Host.advance(15_000)
        Host.waitFor("the server") { !ServerStatus.offline }
        controller.start().resume()
        Host.waitFor("the tabs") { nav.isShown && Host.texts(root).contains("Night Drive") }
        assertFalse(offlineShown())
    }
}
