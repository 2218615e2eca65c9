/*
 * Walks the settings screen first as a regular user and then as an admin. The fake server answers
 * the profile, stats and admin endpoints, with the admin ones refused at first. The test checks
 * that the switches keep their state across a new activity, and that the password dialog validates
 * before sending and shows the server's error. As an admin, the user list allows a password reset,
 * and the library tools start a scan and list the hidden folders. Signing out clears the token and
 * opens the login screen.
 */
package id.web.trisandrean.sannmusic

import android.content.DialogInterface
import android.text.method.PasswordTransformationMethod
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import id.web.trisandrean.sannmusic.Library.NEON_ROAD
import id.web.trisandrean.sannmusic.Library.SUNRISE
import id.web.trisandrean.sannmusic.data.TokenStore
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
@Config(qualifiers = "w360dp-h740dp")
class SettingsTest {
    @Test
    fun settingsShowProfileChangePasswordKeepSwitchesOfferAdminToolsAndSignOut() {
        val fake = FakeServer()
        Host.signIn(fake.server)
        fake.json("GET /api/auth/me", """{"username":"ana","isAdmin":false}""")
        fake.json("GET /api/favorites", Library.tracks(NEON_ROAD, SUNRISE))
        fake.json("GET /api/playlists", """{"playlists":[{"id":"p1","name":"Road Trip"}]}""")
        fake.json("GET /api/follows", """{"artists":[{"path":"Artists/Aurora Vale"}]}""")
        fake.json("GET /api/auth/users", """{"error":"Admins only"}""", 403)
        fake.json("GET /api/admin/hidden", """{"error":"Admins only"}""", 403)
        fake.json("PUT /api/auth/password", """{"error":"Current password is wrong"}""", 403)
        fun alert() = ShadowDialog.getLatestDialog() as AlertDialog
        var activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        var root = activity.window.decorView
        // The stats line counts the two favorite tracks, the one playlist and the one followed
        // artist.
        Host.waitFor("stats") { "2 favorites · 1 playlists · 1 following" in Host.texts(root) }
        Host.settle(300)
        assertTrue(Host.texts(root).containsAll(listOf("A", "ana", "Change password", "Compress on mobile data", "Find lyrics online", "Sign out")))
        assertFalse(Host.texts(root).any { it in listOf("ADMIN", "Users", "Library tools") })

        Screen.tap(root, "Compress on mobile data")
        Screen.tap(root, "Find lyrics online")
        // One tap on each switch leaves compression on and online lyrics off.
        assertTrue(TokenStore.compressOnMobile(activity) && !TokenStore.lyricsOnline(activity))
        // A fresh activity must read the stored values back into both switches.
        activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        root = activity.window.decorView
        val switches = listOf(R.id.rowCompress, R.id.rowLyrics).map { activity.findViewById<android.view.View>(it).findViewById<CompoundButton>(R.id.switchToggle).isChecked }
        assertEquals(listOf(true, false), switches)

        // The row is tapped only when no dialog is showing, so a dialog kept open after a failed
        // try is filled again. zip pairs the first two fields with the current and new password.
        fun changePassword(current: String, next: String): AlertDialog {
            if (ShadowDialog.getLatestDialog()?.isShowing != true) Screen.tap(root, "Change password")
            val dialog = alert()
            Screen.fields(dialog.window!!.decorView).zip(listOf(current, next)).forEach { (field, text) -> field.setText(text) }
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            Host.settle(300)
            return dialog
        }
        // An empty current password. The screenshot taken next shows that both fields mask their
        // text.
        changePassword("", "newpass")
        Host.screenshot(Screen.dialog(), "settings-password")
        assertTrue(Screen.fields(Screen.dialog()).all { it.transformationMethod is PasswordTransformationMethod })
        changePassword("secret", "ab")
        assertEquals("Password", ShadowToast.getTextOfLatestToast())
        // Neither earlier attempt reached the server; the dialog stopped them locally.
        assertEquals(0, fake.sent("PUT /api/auth/password").size)
        changePassword("wrong", "newpass")
        // The server's 403 message is shown as the toast.
        Host.waitFor("the server's message") { ShadowToast.getTextOfLatestToast() == "Current password is wrong" }
        fake.json("PUT /api/auth/password", """{"ok":true}""")
        val dialog = changePassword("secret", "newpass")
        Host.waitFor("changed") { ShadowToast.getTextOfLatestToast() == "Password changed" }
        // A successful change closes the dialog.
        assertFalse(dialog.isShowing)
        assertEquals("newpass", JSONObject(fake.sent("PUT /api/auth/password").last().body.readUtf8()).getString("newPassword"))

        // An admin sees the users (with password reset) and the library tools.
        fake.json("GET /api/auth/me", """{"username":"ana","isAdmin":true}""")
        // From here the profile is an admin, and the user list and the hidden folders now answer.
        fake.json("GET /api/auth/users", """{"users":[{"username":"ana","isAdmin":true},{"username":"bob","isAdmin":false}]}""")
        fake.json("GET /api/admin/hidden", """{"paths":["Podcasts"]}""")
        fake.json("PUT /api/auth/users/bob", """{"ok":true}""")
        fake.json("POST /api/scan", """{"ok":true}""")
        activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        root = activity.window.decorView
        // "2 people" counts the two users, and "1 hidden folders" counts the single hidden path.
        Host.waitFor("admin rows") { Host.texts(root).containsAll(listOf("ADMIN", "Users", "2 people", "Rescan the library · 1 hidden folders")) }
        Host.screenshot(root, "settings-admin")
        Screen.tap(root, "Users")
        Host.waitFor("the users") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView?.count == 2 }
        // Position 1 is bob, the second user in the reply; picking him opens a reset dialog with
        // one field.
        alert().listView.performItemClick(null, 1, 1)
        val reset = alert()
        Screen.fields(reset.window!!.decorView).single().setText("bobs-new")
        reset.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.waitFor("the reset") { ShadowToast.getTextOfLatestToast() == "Password changed" && fake.sent("PUT /api/auth/users/bob").isNotEmpty() }
        assertEquals("bobs-new", JSONObject(fake.sent("PUT /api/auth/users/bob").single().body.readUtf8()).getString("password"))
        Screen.tap(root, "Library tools")
        // In the library tools list, item 0 starts a rescan; item 1, used below, shows the hidden
        // folders.
        alert().listView.performItemClick(null, 0, 0)
        Host.waitFor("the scan") { ShadowToast.getTextOfLatestToast() == "Library scan started" }
        Screen.tap(root, "Library tools")
        alert().listView.performItemClick(null, 1, 1)
        Host.waitFor("the hidden folders") { alert().let { it.isShowing && "Podcasts" in Host.texts(Screen.dialog()) } }
        ShadowDialog.getLatestDialog().dismiss()

        Screen.tap(root, "Sign out")
        // Sign out asks for confirmation before it clears the token.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.advance(20)
        assertNull(TokenStore.token(activity))
        Screen.started(LoginActivity::class.java)
    }
}
