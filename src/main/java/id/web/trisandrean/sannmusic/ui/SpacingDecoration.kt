package id.web.trisandrean.sannmusic.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Puts [gap] between the items of a horizontal row, none before the first. */
class SpacingDecoration(private val gap: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Removed views report NO_POSITION (-1), so they get no gap either.
        if (parent.getChildAdapterPosition(view) > 0) outRect.left = gap
    }
}
