package id.web.trisandrean.sannmusic

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import id.web.trisandrean.sannmusic.playback.PlayerController
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Finding and tapping what a user sees. */
object Screen {
    /** The shown text views under [root] reading [text], in drawing order. */
    fun find(root: View, text: String): List<TextView> = when {
        !root.isShown -> emptyList()
        root is TextView -> listOf(root).filter { it.text.toString() == text }
        root is ViewGroup -> (0 until root.childCount).flatMap { find(root.getChildAt(it), text) }
        else -> emptyList()
    }

    /** The shown text fields under [root], in drawing order. */
    fun fields(root: View): List<EditText> = when {
        !root.isShown -> emptyList()
        root is EditText -> listOf(root)
        root is ViewGroup -> (0 until root.childCount).flatMap { fields(root.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the [nth] shown [text] as a finger does (the nearest view around it that listens to clicks), then lets a frame pass. */
    fun tap(root: View, text: String, nth: Int = 0) {
        var view: View = find(root, text).getOrNull(nth) ?: error("no \"$text\" shown in ${Host.texts(root)}")
        while (!view.hasOnClickListeners()) view = view.parent as? View ?: error("\"$text\" is not clickable")
        view.performClick()
        Host.advance(20)
    }

    /** The latest dialog or sheet, as shown. */
    fun dialog(): View = ShadowDialog.getLatestDialog().window!!.decorView

    /** The next activity the app started, checked to be a [type]. */
    fun started(type: Class<*>): Intent =
        shadowOf(Host.app).nextStartedActivity.also { assertEquals(type.name, it?.component?.className) }

    /** The media ids of the player's queue (empty while the controller is not connected). */
    fun queue(): List<String> {
        val controller = PlayerController.controller() ?: return emptyList()
        return (0 until controller.mediaItemCount).map { controller.getMediaItemAt(it).mediaId }
    }
}
