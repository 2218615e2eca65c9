/*
 * Shows the Home screen as a vertical list of sections. Each section row has a title, an optional
 * link button and a nested horizontal list driven by its own EntryAdapter. submit swaps the whole
 * section list and redraws every row. Each SectionHolder sets up its inner list once and rebinds
 * only data when recycled. onEntry goes to every inner adapter, and onLink fires with a section's
 * link when that button is clicked.
 */
package id.web.trisandrean.sannmusic.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import id.web.trisandrean.sannmusic.R
import id.web.trisandrean.sannmusic.databinding.ItemHomeSectionBinding

/** Stacked sections -> each section holds a horizontal row of entries. */
class HomeAdapter(
    private val onEntry: (HomeEntry) -> Unit,
    private val onLink: (HomeSection.Link) -> Unit,
) : RecyclerView.Adapter<HomeAdapter.SectionHolder>() {

    private var sections: List<HomeSection> = emptyList()

    /**
     * There is no diffing: the new list replaces the old one and every row is rebound.
     */
    fun submit(value: List<HomeSection>) {
        sections = value
        notifyDataSetChanged()
    }

    override fun getItemCount() = sections.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionHolder =
        SectionHolder(ItemHomeSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: SectionHolder, position: Int) =
        holder.bind(sections[position])

    inner class SectionHolder(private val binding: ItemHomeSectionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        // Each holder owns one inner adapter that it keeps across recycling, so bind must push the
        // current section's entries every time.
        private val entries = EntryAdapter(onEntry)

        // init runs once per holder, so the decoration is added once; adding it in bind would
        // stack spacing on every rebind.
        init {
            binding.items.layoutManager =
                LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)
            binding.items.adapter = entries
            binding.items.addItemDecoration(
                SpacingDecoration(
                    binding.root.resources.getDimensionPixelSize(R.dimen.card_gap),
                )
            )
        }

        fun bind(section: HomeSection) {
            binding.title.text = section.title
            val link = section.link
            // Visibility is set in both branches because a recycled holder may still show the
            // previous section's link.
            if (link == null) {
                binding.link.visibility = View.GONE
            } else {
                binding.link.visibility = View.VISIBLE
                binding.link.setText(link.labelRes)
                // The listener is replaced on each bind so that a click never reports a link left
                // over from an earlier section.
                binding.link.setOnClickListener { onLink(link) }
            }
            entries.submit(section.entries)
        }
    }
}
