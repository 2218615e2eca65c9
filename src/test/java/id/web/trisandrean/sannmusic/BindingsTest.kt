/*
 * Inflates every generated view binding class under the app theme, so a layout whose views clash
 * with its binding fails here.
 */
package id.web.trisandrean.sannmusic

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    /** A missing view, or one of another type than the binding casts to, fails here. */
    @Test
    fun everyBindingInflatesUnderTheAppTheme() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(Host.app, R.style.Theme_SannMusic))
        // The binding classes must sit in a classpath directory, not a jar, for File and list() to
        // find them.
        val folder = File(javaClass.classLoader!!.getResource("id/web/trisandrean/sannmusic/databinding")!!.toURI())
        val names = folder.list()!!.filter { it.endsWith("Binding.class") }.map { it.removeSuffix(".class") }
        // The count is pinned: adding or removing a layout means changing 43.
        assertEquals(43, names.size)
        for (name in names) {
            val type = Class.forName("id.web.trisandrean.sannmusic.databinding.$name")
            // inflate(LayoutInflater) is static, hence the null receiver.
            type.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)
        }
    }
}
