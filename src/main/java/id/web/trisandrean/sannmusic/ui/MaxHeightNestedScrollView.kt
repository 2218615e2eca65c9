/*
 * Caps the view's measured height by replacing the height spec it receives with an AT_MOST limit
 * derived from the screen height, so taller content scrolls inside that bound.
 */
package id.web.trisandrean.sannmusic.ui

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/**
 * NestedScrollView capped to 60% of the screen height; content beyond that scrolls.
 */
class MaxHeightNestedScrollView(
    context: Context,
    attrs: AttributeSet? = null,
) : NestedScrollView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // For example, a 2000 px tall display gives a 1200 px limit. The incoming height spec is
        // replaced, not combined, so only this limit bounds the height.
        val maxHeight = (resources.displayMetrics.heightPixels * 0.60f).toInt()
        val cappedHeight = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, cappedHeight)
    }
}
