/*
 * Lists folder entries as cards. submit swaps in a new list and redraws every row. Each Holder
 * shows the name, a folder-type label and a cover that Coil loads from the URL Urls builds from
 * the item's path. Taps pass the bound item back to the callback given at construction.
 */
package id.web.trisandrean.sannmusic.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import id.web.trisandrean.sannmusic.R
import id.web.trisandrean.sannmusic.data.LibraryItem
import id.web.trisandrean.sannmusic.databinding.ItemFolderCardBinding
import id.web.trisandrean.sannmusic.util.Urls

class FolderCardAdapter(
    private val onItem: (LibraryItem) -> Unit
) : RecyclerView.Adapter<FolderCardAdapter.Holder>() {
    private var items = emptyList<LibraryItem>()

    /**
     * Stores the caller's list reference without copying it and redraws everything; there is no
     * diffing.
     */
    fun submit(folders: List<LibraryItem>) {
        items = folders
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemFolderCardBinding.inflate(LayoutInflater.from(parent.context), parent, false), onItem)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(items[position])
    }

    class Holder(
        private val binding: ItemFolderCardBinding,
        private val onItem: (LibraryItem) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: LibraryItem) {
            binding.name.text = item.name
            binding.subtitle.setText(item.folderTypeLabel)
            // The placeholder shows while loading and stays if the request fails, so cards without
            // a cover keep a uniform look.
            binding.cover.load(Urls.coverUrl(item.path)) {
                placeholder(R.drawable.ic_placeholder)
                error(R.drawable.ic_placeholder)
            }
            // The listener is reset on every bind so a recycled card reports the item it shows
            // now, not the one it showed before.
            binding.root.setOnClickListener { onItem(item) }
        }
    }
}
