/*
 * Feeds a RecyclerView from a list of HomeEntry values, showing FOLDER_CHIP entries as chips and
 * all others as cards. getItemViewType picks the type, onCreateViewHolder inflates the matching
 * binding, and onBindViewHolder dispatches on the holder's class and passes the tap callback
 * through. submit swaps in a new list and redraws every row.
 */
package id.web.trisandrean.sannmusic.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import id.web.trisandrean.sannmusic.databinding.ItemChipBinding
import id.web.trisandrean.sannmusic.databinding.ItemRecentCardBinding

/**
 * Adapter for a strip of [HomeEntry]s: folder entries are shown as chips
 * ([ChipHolder]), everything else as cards ([CardHolder]).
 *
 * [onEntry] fires when the user taps an entry.
 */
internal class EntryAdapter(
    private val onEntry: (HomeEntry) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private companion object {
        const val TYPE_CARD  = 0
        const val TYPE_CHIP  = 1
    }

    private var entries: List<HomeEntry> = emptyList()

    fun submit(value: List<HomeEntry>) {
        // Stores the caller's list reference as is, with no copy or diffing.
        entries = value
        notifyDataSetChanged()
    }

    override fun getItemCount() = entries.size

    override fun getItemViewType(position: Int) =
        if (entries[position].kind == HomeEntry.Kind.FOLDER_CHIP) TYPE_CHIP else TYPE_CARD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than TYPE_CHIP falls through to a card.
        return if (viewType == TYPE_CHIP) {
            ChipHolder(ItemChipBinding.inflate(inflater, parent, false))
        } else {
            CardHolder(ItemRecentCardBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val entry = entries[position]
        // A holder of any other class is left unbound.
        when (holder) {
            is ChipHolder -> holder.bind(entry, onEntry)
            is CardHolder -> holder.bind(entry, onEntry)
        }
    }
}
