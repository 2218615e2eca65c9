package id.web.trisandrean.sannmusic.ui

import androidx.recyclerview.widget.RecyclerView
import id.web.trisandrean.sannmusic.databinding.ItemSectionHeaderBinding

/** A section title row of the search results. */
internal class HeaderHolder(private val binding: ItemSectionHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Only the title is set; the holder binds nothing else.
     */
    fun bind(row: SearchRow.Header) {
        binding.title.text = row.title
    }
}
