/*
 * Adds spacing to grid items so outer columns get the edge inset, inner neighbours share the gap,
 * and every item gets a fixed bottom margin. It acts only under a GridLayoutManager and uses its
 * span lookup.
 */
package id.web.trisandrean.sannmusic.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(
    private val edge: Int,
    private val gap: Int,
    private val vertical: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Other layout managers get no offsets at all.
        val manager = parent.layoutManager as? GridLayoutManager ?: return
        val position = parent.getChildAdapterPosition(view)
        // A view with no adapter position is left without offsets.
        if (position == RecyclerView.NO_POSITION) return

        val span = manager.spanSizeLookup.getSpanIndex(position, manager.spanCount)
        // Each side of an inner boundary gets half the gap, so neighbours add up to gap. With
        // spanCount 3, span 0 gets edge on the left and gap/2 on the right, span 2 the reverse,
        // and a full-width item (span 0, size 3) gets edge on both sides.
        outRect.left = if (span == 0) edge else gap / 2
        val size = manager.spanSizeLookup.getSpanSize(position)
        outRect.right = if (span + size == manager.spanCount) edge else gap / 2
        outRect.bottom = vertical
    }
}
