/*
 * Shows a list of LibraryItems as albums in a RecyclerView, either as grid cards or as rows. All
 * displayed details come from the item's path: AlbumMeta turns it into a title, cover label,
 * soundtrack flag and artist. Urls turns the same path into the cover address, and OfflineManager
 * uses it to decide whether the saved mark shows. The compact flag sets the view type of every
 * position at once, and either holder forwards clicks to onItem. submit swaps in a new list and
 * redraws everything.
 */
package id.web.trisandrean.sannmusic.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import id.web.trisandrean.sannmusic.R
import id.web.trisandrean.sannmusic.data.LibraryItem
import id.web.trisandrean.sannmusic.databinding.ItemAlbumRowBinding
import id.web.trisandrean.sannmusic.databinding.ItemFolderCardBinding
import id.web.trisandrean.sannmusic.playback.OfflineManager
import id.web.trisandrean.sannmusic.util.AlbumMeta
import id.web.trisandrean.sannmusic.util.Urls

/**
 * Adapter that shows an album either as a grid card ([GridHolder])
 * or as a row ([RowHolder]).
 */
class AlbumCardAdapter(private val onItem: (LibraryItem) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** When true, albums render as rows instead of grid cards. */
    var compact: Boolean = false
        set(value) {
            // Setting the same value again skips a full rebind.
            if (field != value) {
                field = value
                // Every position changes view type at once, so all visible holders must be
                // recreated with the other layout.
                notifyDataSetChanged()
            }
        }

    /**
     * submit replaces this whole reference, so every position is rebound.
     */
    private var items: List<LibraryItem> = emptyList()

    fun submit(albums: List<LibraryItem>) {
        items = albums
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * The type depends only on compact, never on position, so all rows share one layout at any
     * time.
     */
    override fun getItemViewType(position: Int) = if (compact) TYPE_ROW else TYPE_GRID

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_ROW) {
            RowHolder(ItemAlbumRowBinding.inflate(inflater, parent, false), onItem)
        } else {
            GridHolder(ItemFolderCardBinding.inflate(inflater, parent, false), onItem)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Only these two holder types are ever created, so every bind reaches one branch.
        when (holder) {
            is GridHolder -> holder.bind(item)
            is RowHolder -> holder.bind(item)
        }
    }

    private class GridHolder(
        private val binding: ItemFolderCardBinding,
        private val onItem: (LibraryItem) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: LibraryItem) {
            // The path is also the seed for CoverArt, so a given album gets the same fallback art
            // on every bind.
            val meta = AlbumMeta.of(item.path)
            CoverArt.load(
                binding.cover, Urls.coverUrl(item.path),
                seed = item.path, label = meta.artLabel,
                style = CoverArt.Style.ALBUM,
            )
            binding.name.text = meta.title
            binding.subtitle.text = subtitle(binding.root, meta)
            // Visibility is set in both cases because holders are recycled and may still show the
            // previous album's state.
            binding.savedCheck.visibility =
                if (OfflineManager.isSavedPath(binding.root.context, item.path)) View.VISIBLE else View.GONE
            // The listener is set again on each bind so a recycled view reports its current item,
            // not an older one.
            binding.root.setOnClickListener { onItem(item) }
        }
    }

    private class RowHolder(
        private val binding: ItemAlbumRowBinding,
        private val onItem: (LibraryItem) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: LibraryItem) {
            // Binds the same fields as GridHolder, only with the row layout's views.
            val meta = AlbumMeta.of(item.path)
            CoverArt.load(
                binding.cover, Urls.coverUrl(item.path),
                seed = item.path, label = meta.artLabel,
                style = CoverArt.Style.ALBUM,
            )
            binding.name.text = meta.title
            binding.subtitle.text = subtitle(binding.root, meta)
            binding.savedCheck.visibility =
                if (OfflineManager.isSavedPath(binding.root.context, item.path)) View.VISIBLE else View.GONE
            binding.root.setOnClickListener { onItem(item) }
        }
    }

    private companion object {
        const val TYPE_GRID = 0
        const val TYPE_ROW = 1

        /**
         * The order sets priority: the soundtrack label wins even when an artist is known. For
         * example, soundtrack true with an artist set still shows the soundtrack string.
         */
        fun subtitle(view: View, meta: AlbumMeta.Meta): String {
            val ctx = view.context
            return when {
                meta.soundtrack -> ctx.getString(R.string.soundtrack)
                // Used only when the item is not a soundtrack; a null artist falls through to the
                // various artists text.
                meta.artist != null -> meta.artist
                else -> ctx.getString(R.string.various_artists)
            }
        }
    }
}
