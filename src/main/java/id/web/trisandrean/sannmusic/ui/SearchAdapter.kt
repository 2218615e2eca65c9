/*
 * Shows a flat list of SearchRow values in one RecyclerView, mapping each row kind to an integer
 * view type, a holder built from its own binding, and a bind call. Callers replace the whole list
 * through submit, or change one Top row's subline through updateTopSub. Both assign a new list to
 * rows rather than editing the current one. Every holder except the header holder gets onResult to
 * report taps. Song and Folder rows share ResultHolder and are told apart by a boolean.
 */
package id.web.trisandrean.sannmusic.ui

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import id.web.trisandrean.sannmusic.data.SearchResult
import id.web.trisandrean.sannmusic.databinding.ItemSearchArtistRowBinding
import id.web.trisandrean.sannmusic.databinding.ItemSearchResultBinding
import id.web.trisandrean.sannmusic.databinding.ItemSearchShelfBinding
import id.web.trisandrean.sannmusic.databinding.ItemSearchTopBinding
import id.web.trisandrean.sannmusic.databinding.ItemSectionHeaderBinding

/** One adapter behind the search list, covering every [SearchRow] kind. */
class SearchAdapter(private val onResult: (SearchResult) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only ever reassigned, never edited in place.
     */
    private var rows: List<SearchRow> = emptyList()

    fun submit(value: List<SearchRow>) {
        rows = value
        // No diff is computed, so every visible row is rebound.
        notifyDataSetChanged()
    }

    /** Swap the subline of the Top row matching [path] in place. */
    fun updateTopSub(path: String, sub: String) {
        // Only the first Top row with a matching path changes; later Top rows with the same path
        // keep their old subline.
        val i = rows.indexOfFirst { it is SearchRow.Top && it.value.path == path }
        // A path with no Top row in the current list is ignored.
        if (i < 0) return
        val row = (rows[i] as SearchRow.Top).copy(sub = sub)
        // The edit goes into a copy, so the list given to submit is left untouched.
        rows = rows.toMutableList().also { it[i] = row }
        // Only position i is rebound; other rows keep their views.
        notifyItemChanged(i)
    }

    override fun getItemCount(): Int = rows.size

    /**
     * The when is exhaustive over the sealed interface, so a new SearchRow kind will not compile
     * until it gets a type here.
     */
    override fun getItemViewType(position: Int): Int = when (rows[position]) {
        is SearchRow.Header -> TYPE_HEADER
        is SearchRow.Top -> TYPE_TOP
        is SearchRow.AlbumShelf -> TYPE_SHELF
        is SearchRow.Artist -> TYPE_ARTIST
        is SearchRow.Folder -> TYPE_FOLDER
        is SearchRow.Song -> TYPE_SONG
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_HEADER -> HeaderHolder(ItemSectionHeaderBinding.inflate(inflater, parent, false))
            TYPE_TOP -> TopHolder(ItemSearchTopBinding.inflate(inflater, parent, false), onResult)
            TYPE_SHELF -> ShelfHolder(ItemSearchShelfBinding.inflate(inflater, parent, false), onResult)
            TYPE_ARTIST -> ArtistHolder(ItemSearchArtistRowBinding.inflate(inflater, parent, false), onResult)
            else -> ResultHolder(ItemSearchResultBinding.inflate(inflater, parent, false), onResult)
        }
    }

    /**
     * The casts hold only while getItemViewType and onCreateViewHolder agree; Song and Folder both
     * reach the else branch's ResultHolder, and the flag is true for Folder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val row = rows[position]) {
            is SearchRow.Header -> (holder as HeaderHolder).bind(row)
            is SearchRow.Song -> (holder as ResultHolder).bind(row.value, false)
            is SearchRow.Folder -> (holder as ResultHolder).bind(row.value, true)
            is SearchRow.Top -> (holder as TopHolder).bind(row)
            is SearchRow.AlbumShelf -> (holder as ShelfHolder).bind(row)
            is SearchRow.Artist -> (holder as ArtistHolder).bind(row.value)
        }
    }

    /**
     * The values need only be distinct; TYPE_SONG and TYPE_FOLDER are both built by the else
     * branch.
     */
    private companion object {
        const val TYPE_HEADER = 0
        const val TYPE_SONG = 1
        const val TYPE_TOP = 2
        const val TYPE_FOLDER = 3
        const val TYPE_SHELF = 4
        const val TYPE_ARTIST = 5
    }
}
