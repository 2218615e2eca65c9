/*
 * Starts the app from its launcher intent and prints a screenshot and the visible texts for each
 * screen reached. With -Dserver set and the launcher showing LoginActivity, it fills in and
 * submits the sign-in form. It then waits for either a next activity or a visible error, and on
 * success builds MainActivity from the started intent.
 */
package id.web.trisandrean.sannmusic

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start under Robolectric (its host here), against a running server: the launcher
 * activity, and with -Dserver, -Duser and -Dpassword the sign-in a user makes. Not part of the
 * test run (see the README).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class Start {
    @Test
    fun start() {
        // The launch intent is looked up rather than named, so the start follows whatever activity
        // the manifest makes the launcher.
        val launcher = Host.app.packageManager.getLaunchIntentForPackage(Host.app.packageName)!!
        var activity: Activity = Robolectric.buildActivity(Class.forName(launcher.component!!.className) as Class<Activity>, launcher).setup().get()
        show(activity, "launcher")
        // Without -Dserver the run ends after the launcher screen.
        val server = System.getProperty("server") ?: return
        // When the launcher is not the login screen, the sign-in is skipped and the launcher's own
        // screen is settled and shown as "main".
        if (activity is LoginActivity) {
            activity.findViewById<EditText>(R.id.serverUrl).setText(server)
            activity.findViewById<EditText>(R.id.username).setText(System.getProperty("user"))
            activity.findViewById<EditText>(R.id.password).setText(System.getProperty("password"))
            activity.findViewById<android.view.View>(R.id.signIn).performClick()
            var next: Intent? = null
            // Each check takes the next started activity, so the intent has to be kept in next as
            // soon as it appears. The wait also ends when the error view is shown.
            Host.waitFor("sign-in", 15) { next = shadowOf(Host.app).nextStartedActivity; next != null || activity.findViewById<android.view.View>(R.id.error).isShown }
            show(activity, "login")
            // If sign-in showed an error instead, there is no main screen to build.
            val intent = next ?: return
            activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        }
        Host.settle(3000)
        show(activity, "main")
    }

    /**
     * Settles before capturing, so the screenshot and texts reflect loaded content; the printed
     * path is whatever Host.screenshot returns.
     */
    private fun show(activity: Activity, name: String) {
        Host.settle(500)
        val root = activity.window.decorView
        println("── $name (${activity.javaClass.simpleName}) ── " + Host.screenshot(root, name))
        Host.texts(root).forEach { println("  $it") }
    }
}
