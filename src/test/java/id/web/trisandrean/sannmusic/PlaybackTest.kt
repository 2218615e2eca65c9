/*
 * Exercises the shared PlayerController with a four-track queue. Playback must start through the
 * media controller, and the position must advance with the clock. The main screen's mini player
 * must show the track, pause it, and open the player screen when tapped. The stream and
 * recently-played requests must reach the server, and next, previous, shuffle and repeat must
 * change the controller's state.
 */
package id.web.trisandrean.sannmusic

import android.view.View
import android.widget.TextView
import androidx.media3.common.Player
import id.web.trisandrean.sannmusic.data.Track
import id.web.trisandrean.sannmusic.playback.PlayerController
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
    @Test
    fun aQueuePlaysThroughTheServiceAndTheMiniPlayerFollows() {
        val fake = FakeServer().apply { audio(); json("POST /api/recent", "{}") }
        Host.signIn(fake.server)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tracks = listOf("One", "Two", "Three", "Four").map { Track("Ann/A/$it.wav", "$it.wav", it, "Ann", "A", 300) }
        PlayerController.playQueue(tracks, 0, "A")
        Host.waitFor("controller") { PlayerController.controller() != null }
        val c = PlayerController.controller()!!
        // Each poll moves the clock 50 ms so the stream can buffer and playback start.
        Host.waitFor("ready", 20) { Host.advance(50); c.playbackState == Player.STATE_READY && c.isPlaying }
        val start = c.currentPosition
        // After 2 seconds of clock time, the position must have moved at least 1.5 s but less than
        // 3 s, so playback follows the clock without jumping.
        Host.advance(2_000)
        Host.waitFor("position") { c.currentPosition >= start + 1_500 }
        assertTrue(c.currentPosition < start + 3_000)
        val mini = activity.findViewById<View>(R.id.miniPlayer)
        Host.waitFor("mini player") { mini.isShown && activity.findViewById<TextView>(R.id.miniTitle).text == "One" }
        activity.findViewById<View>(R.id.miniPlayPause).performClick()
        Host.waitFor("paused") { !c.isPlaying }
        assertTrue(c.currentPosition > 0)
        // While paused, the button's description names the play action.
        assertEquals(activity.getString(R.string.play), activity.findViewById<View>(R.id.miniPlayPause).contentDescription)
        mini.performClick()
        assertEquals(PlayerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(fake.sent("GET /api/stream?path=Ann%2FA%2FOne.wav").isNotEmpty())
        Host.waitFor("recent") { fake.sent("POST /api/recent").isNotEmpty() }
        // The first recent report's body holds a tracks array whose first entry is the playing
        // track's path.
        assertEquals("Ann/A/One.wav", JSONObject(fake.sent("POST /api/recent")[0].body.readUtf8()).getJSONArray("tracks").getJSONObject(0).getString("path"))

        val index = c.currentMediaItemIndex
        PlayerController.next()
        Host.waitFor("next") { c.currentMediaItemIndex == index + 1 }
        PlayerController.previous()
        Host.waitFor("previous") { c.currentMediaItemIndex == index }
        PlayerController.toggleShuffle()
        // Starting from the default off states, one shuffle toggle turns shuffle on and one repeat
        // cycle gives repeat-all.
        PlayerController.cycleRepeat()
        Host.waitFor("modes") { c.shuffleModeEnabled && c.repeatMode == Player.REPEAT_MODE_ALL }
        // Moving through the queue and changing modes does not resume the playback paused above.
        assertFalse(c.isPlaying)
    }
}
