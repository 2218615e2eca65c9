/*
 * Drives the full player screen against a three-track queue that is ready and paused. The screen
 * must show the current and next titles and the queue's source name, follow a skip, and cycle
 * repeat through all, one and off. It must load synced lyrics for the current track and highlight
 * the line at the playback position. A sleep timer set from its sheet must pause playback once the
 * time has passed and then clear.
 */
package id.web.trisandrean.sannmusic

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.media3.common.Player
import id.web.trisandrean.sannmusic.data.Track
import id.web.trisandrean.sannmusic.databinding.ActivityPlayerBinding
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
class PlayerActivityTest {
    @Test
    fun followsTheQueueRepeatLyricsAndSleepTimer() {
        val fake = FakeServer().apply {
            audio()
            json("POST /api/recent", "{}")
            // Four synced lines start at 0.5 s, 1.5 s, 2.5 s and 3.5 s, so the seek to 1.6 s below
            // lands within the second line.
            json("GET /api/lyrics", """{"syncedLyrics":"[00:00.50]First line\n[00:01.50]Second line\n[00:02.50]Third line\n[00:03.50]Fourth line"}""")
        }
        Host.signIn(fake.server)
        val tracks = listOf("One", "Two", "Three").map { Track("Ann/A/$it.wav", "$it.wav", it, "Ann", "A", 300) }
        PlayerController.playQueue(tracks, 0, "Album A")
        Host.waitFor("controller") { PlayerController.controller() != null }
        val c = PlayerController.controller()!!
        Host.waitFor("ready", 20) { Host.advance(50); c.playbackState == Player.STATE_READY }
        // Playback stays paused until the sleep-timer step resumes it.
        c.pause()
        val activity = Robolectric.buildActivity(PlayerActivity::class.java).setup().get()
        val b = ActivityPlayerBinding.bind(activity.findViewById(R.id.playerRoot))
        Host.waitFor("first track") { b.title.text == "One" && b.moreNextTitle.text == "Two" }
        assertEquals("Album A", b.sourceName.text)

        b.next.performClick()
        Host.waitFor("next") { b.title.text == "Two" && b.moreNextTitle.text == "Three" }

        // The expected mode after each successive repeat click; the repeat-one badge is shown only
        // for REPEAT_MODE_ONE.
        val modes = listOf(Player.REPEAT_MODE_ALL, Player.REPEAT_MODE_ONE, Player.REPEAT_MODE_OFF)
        for (mode in modes) {
            b.repeat.performClick()
            Host.waitFor("repeat $mode") { c.repeatMode == mode && b.repeatOne.isShown == (mode == Player.REPEAT_MODE_ONE) }
        }

        Host.waitFor("lyrics") { b.lyricsContent.childCount == 4 }
        // Lyrics are requested by title and artist for the track made current by the skip above,
        // "Two".
        assertTrue(fake.sent("GET /api/lyrics?track_name=Two&artist_name=Ann").isNotEmpty())
        b.lyricsToggle.performClick()
        assertTrue(b.lyricsScroll.isShown)
        c.seekTo(1_600)
        val active = ContextCompat.getColor(activity, R.color.text_primary)
        // The active line is drawn in the primary text color; child index 1 is the second line.
        Host.waitFor("synced line") { Host.advance(500); (b.lyricsContent.getChildAt(1) as TextView).currentTextColor == active }
        // The compact lyrics preview must show that same line.
        assertEquals("Second line", b.moreLyricsLine0.text)
        Host.screenshot(b.root, "player")

        b.sleepTab.performClick()
        // The sheet's first action sets 15 minutes, as the toast text confirms.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sheetActions).let { (it as android.view.ViewGroup).getChildAt(0).performClick() }
        assertEquals(activity.getString(R.string.sleep_set, 15), ShadowToast.getTextOfLatestToast())
        Host.advance(1_000)
        assertEquals(activity.getString(R.string.sleep_minutes, 15), b.sleepTab.findViewById<TextView>(R.id.meta).text)
        c.play()
        Host.waitFor("playing") { c.isPlaying }
        // Advancing the full 15 minutes must fire the timer, pause playback and clear sleepUntil.
        Host.advance(15 * 60_000L)
        Host.waitFor("paused by the timer") { !c.isPlaying }
        assertFalse(PlayerController.sleepUntil > 0)
    }
}
