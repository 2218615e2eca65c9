/*
 * Binds one HomeEntry to a card: its title, a subtitle hidden when null or blank, a badge shown
 * only when entry.badge is true, and a cover loaded with Coil from coverUrl.
 */
package id.web.trisandrean.sannmusic.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import coil.load
import id.web.trisandrean.sannmusic.databinding.ItemRecentCardBinding

internal class CardHolder(private val b: ItemRecentCardBinding) : RecyclerView.ViewHolder(b.root) {
    fun bind(entry: HomeEntry, onEntry: (HomeEntry) -> Unit) {
        b.title.text = entry.title
        b.subtitle.text = entry.subtitle.also { b.subtitle.visibility = if (it.isNullOrBlank()) View.GONE else View.VISIBLE }
        b.badge.visibility = if (entry.badge) View.VISIBLE else View.GONE
        b.cover.load(entry.coverUrl) {
            // The same placeholder shows while the cover loads and stays if loading fails.
            placeholder(entry.coverPlaceholder); error(entry.coverPlaceholder)
        }
        b.root.setOnClickListener { onEntry(entry) }
    }
}
