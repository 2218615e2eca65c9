/*
 * Binds a HomeEntry to a chip, showing its title; a tap on the chip itself, not the row root,
 * calls onEntry.
 */
package id.web.trisandrean.sannmusic.ui

import androidx.recyclerview.widget.RecyclerView
import id.web.trisandrean.sannmusic.databinding.ItemChipBinding

internal class ChipHolder(private val b: ItemChipBinding) : RecyclerView.ViewHolder(b.root) {
    fun bind(entry: HomeEntry, onEntry: (HomeEntry) -> Unit) {
        b.chip.text = entry.title
        b.chip.setOnClickListener { onEntry(entry) }
    }
}
