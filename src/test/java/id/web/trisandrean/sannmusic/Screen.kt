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
    /** The shown [type] views under [root], in drawing order. */
    private fun <T : View> shown(root: View, type: Class<T>): List<T> = when {
        // A hidden view hides its whole subtree, so nothing under it is searched.
        !root.isShown -> emptyList()
        // A matching view is returned as is, without searching its children.
        type.isInstance(root) -> listOf(type.cast(root)!!)
        root is ViewGroup -> (0 until root.childCount).flatMap { shown(root.getChildAt(it), type) }
        else -> emptyList()
    }

    /** The shown text views under [root] reading [text], in drawing order. */
    fun find(root: View, text: String): List<TextView> = shown(root, TextView::class.java).filter { it.text.toString() == text }

    /** The shown text fields under [root], in drawing order. */
    fun fields(root: View): List<EditText> = shown(root, EditText::class.java)

    /** Taps the [nth] shown [text] as a finger does (the nearest view around it that listens to clicks), then lets a frame pass. */
    fun tap(root: View, text: String, nth: Int = 0) {
        // nth counts only shown matches, in drawing order. The error lists every text that is
        // shown.
        var view: View = find(root, text).getOrNull(nth) ?: error("no \"$text\" shown in ${Host.texts(root)}")
        // The search climbs parents until one listens to clicks. It fails once the parent is no
        // longer a View.
        while (!view.hasOnClickListeners()) view = view.parent as? View ?: error("\"$text\" is not clickable")
        view.performClick()
        // 20 ms lets the work posted by the click run.
        Host.advance(20)
    }

    /** The view of [activity]'s tab with menu id [id]. */
    fun tab(activity: MainActivity, id: Int): View = activity.supportFragmentManager.findFragmentByTag("tab:$id")!!.requireView()

    /** The latest dialog or sheet, as shown. */
    fun dialog(): View = ShadowDialog.getLatestDialog().window!!.decorView

    /** The next activity the app started, checked to be a [type]. */
    fun started(type: Class<*>): Intent =
        shadowOf(Host.app).nextStartedActivity.also { assertEquals(type.name, it?.component?.className) }

    /** The media ids of the player's queue (empty while the controller is not connected). */
    fun queue(): List<String> {
        // The controller is null until the media session connects.
        val controller = PlayerController.controller() ?: return emptyList()
        return (0 until controller.mediaItemCount).map { controller.getMediaItemAt(it).mediaId }
    }
}
