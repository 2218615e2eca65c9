/*
 * Walks the sign-in screen through an empty password, a 403 refusal, a 401 refusal and a good
 * login. It then checks that a stored session skips sign-in, and that a 401 from the main screen's
 * calls clears the session. The main screen's 401 returns to sign-in with the server URL kept.
 */
package id.web.trisandrean.sannmusic

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import id.web.trisandrean.sannmusic.data.TokenStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * An activity may start only after a network answer, so this polls; nextStartedActivity takes
     * each intent off the list once.
     */
    private fun nextStarted(): Intent {
        var next: Intent? = null
        Host.waitFor("an activity to start") { next = shadowOf(Host.app).nextStartedActivity; next != null }
        return next!!
    }

    /** Empty field, wrong password, good password, then a 401 from the main screen's calls. */
    @Test
    fun signInStoresTheSessionAndA401ReturnsToSignIn() {
        val fake = FakeServer()
        val url = fake.server.url("/").toString()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val serverUrl = login.findViewById<EditText>(R.id.serverUrl)
        val signIn = login.findViewById<Button>(R.id.signIn)
        val error = login.findViewById<TextView>(R.id.error)
        assertEquals(TokenStore.DEFAULT_SERVER, serverUrl.text.toString())
        serverUrl.setText(url)
        login.findViewById<EditText>(R.id.username).setText("ana")

        // With no password, the error shows without any request reaching the server.
        signIn.performClick()
        Host.settle(300)
        assertTrue(error.isShown)
        assertEquals(login.getString(R.string.login_failed), error.text.toString())
        assertEquals(0, fake.requests.size)

        // The server's own error text is shown as is.
        fake.json("POST /api/auth/login", """{"error":"Wrong password"}""", 403)
        login.findViewById<EditText>(R.id.password).setText("nope")
        signIn.performClick()
        // The button shows the signing-in label until the answer; the wait then polls for it to be
        // enabled again.
        assertEquals(login.getString(R.string.signing_in), signIn.text.toString())
        Host.waitFor("the answer") { signIn.isEnabled }
        assertEquals("Wrong password", error.text.toString())
        assertTrue(error.isShown)
        // A refused login stores no token.
        assertNull(TokenStore.token(Host.app))
        // A server that refuses the password with 401 shows its message too, not a session expiry.
        fake.json("POST /api/auth/login", """{"error":"Bad credentials"}""", 401)
        signIn.performClick()
        Host.waitFor("the 401 answer") { signIn.isEnabled }
        assertEquals("Bad credentials", error.text.toString())
        // A 401 at login just shows the message; no activity starts.
        assertNull(shadowOf(Host.app).nextStartedActivity)

        fake.json("POST /api/auth/login", """{"token":"tok1","username":"ana","isAdmin":true}""")
        signIn.performClick()
        val main = nextStarted()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(login.isFinishing)
        assertEquals("tok1", TokenStore.token(Host.app))
        // The token and admin flag come from the login answer.
        assertTrue(TokenStore.isAdmin(Host.app))
        // Gives callbacks left over from the sign-in time to run before the next launch.
        Host.settle(500)

        // The launcher with a stored session goes straight to the main screen.
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)

        // Added last, this key prefixes every GET under /api, so the main screen's folder listing
        // gets the 401.
        fake.json("GET /api", """{"error":"Session expired"}""", 401)
        Robolectric.buildActivity(MainActivity::class.java, main).setup()
        val back = nextStarted()
        assertEquals(LoginActivity::class.java.name, back.component!!.className)
        // The stored token went out as a bearer header before the 401 came back.
        assertEquals("Bearer tok1", fake.sent("GET /api/list").first().getHeader("Authorization"))
        assertNull(TokenStore.token(Host.app))
        val again = Robolectric.buildActivity(LoginActivity::class.java, back).setup().get()
        // server.url("/") ends with "/", and the screen shows the stored URL without it.
        assertEquals(url.trimEnd('/'), again.findViewById<EditText>(R.id.serverUrl).text.toString())
    }
}
