package id.web.trisandrean.sannmusic.util

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Opts an activity into edge-to-edge, so the decor no longer fits the system windows.
 * Pair the activity's root with [padForSystemBars] so content isn't hidden behind the
 * status/nav bars.
 */
fun Activity.applyEdgeToEdge() {
    WindowCompat.setDecorFitsSystemWindows(window, false)
}

/**
 * Pads [this] view for the system bars and display cutout (top and/or bottom) on top of its
 * original padding. With [imeBottom] the bottom padding also keeps clear of the soft keyboard.
 */
fun View.padForSystemBars(top: Boolean = false, bottom: Boolean = false, imeBottom: Boolean = false) {
    // Captured once so repeated inset passes add to the original padding instead of stacking.
    val baseTop = paddingTop
    val baseBottom = paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val bars = insets.getInsets(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout(),
        )
        val bottomInset = if (imeBottom) {
            // The keyboard overlaps the nav bar, so the larger of the two is enough.
            maxOf(bars.bottom, insets.getInsets(WindowInsetsCompat.Type.ime()).bottom)
        } else {
            bars.bottom
        }
        v.setPadding(
            v.paddingLeft,
            baseTop + if (top) bars.top else 0,
            v.paddingRight,
            baseBottom + if (bottom) bottomInset else 0,
        )
        // Consuming stops child views from also applying these insets.
        WindowInsetsCompat.CONSUMED
    }
    // Forces a pass now, since an attached view may not receive insets again on its own.
    ViewCompat.requestApplyInsets(this)
}
