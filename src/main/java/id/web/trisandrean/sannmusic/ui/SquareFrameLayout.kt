/*
 * Square FrameLayout whose height follows its width.
 */
package id.web.trisandrean.sannmusic.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

// FrameLayout that keeps a 1:1 aspect (height forced to width).
class SquareFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passing the width spec twice measures the height under the same constraint as the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
