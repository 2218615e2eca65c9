/*
 * Plain ViewHolder that only wraps a view, with no binding.
 */
package id.web.trisandrean.sannmusic.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class EmptyHolder(view: View) : RecyclerView.ViewHolder(view)
