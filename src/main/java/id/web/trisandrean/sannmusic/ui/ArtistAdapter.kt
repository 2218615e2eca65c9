/*
 * Lays out artists in a RecyclerView as one flat list mixing letter headers and artist rows.
 * submit replaces the rows and the followed set together and redraws everything, so each bind
 * reads both from the same call. Each artist row shows cover, name, a star when its path is
 * followed and a count line, and passes its item to onItem on click.
 */
package id.web.trisandrean.sannmusic.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import id.web.trisandrean.sannmusic.R
import id.web.trisandrean.sannmusic.data.LibraryItem
import id.web.trisandrean.sannmusic.databinding.ItemArtistHeaderBinding
import id.web.trisandrean.sannmusic.databinding.ItemArtistRowBinding
import id.web.trisandrean.sannmusic.util.Urls
import java.util.Locale

/**
 * Artist list grouped under letter headers. submit(artists, followed) sorts the list and builds
 * the header rows; it returns a letter → position map.
 */
class ArtistAdapter(private val onItem: (LibraryItem) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both row kinds share one list; getItemViewType and onBindViewHolder choose the view by which
     * subclass sits at a position.
     */
    private sealed class Row {
        data class Letter(val letter: String) : Row()
        data class Artist(val item: LibraryItem) : Row()
    }

    private var rows: List<Row> = emptyList()
    /**
     * Paths of followed artists, checked against each row when it is bound rather than stored in
     * the rows.
     */
    private var followed: Set<String> = emptySet()

    fun submit(artists: List<LibraryItem>, followedPaths: Set<String>): Map<String, Int> {
        followed = followedPaths
        // Trimmed and lowercased, so leading spaces and letter case don't change the order.
        val sorted = artists.sortedBy { it.name.trim().lowercase(Locale.ROOT) }
        val built = mutableListOf<Row>()
        val headerPositions = mutableMapOf<String, Int>()
        var currentLetter = ""
        for (a in sorted) {
            // A blank name gives an empty first letter and is grouped under "#".
            val letter = a.name.trim().take(1).uppercase(Locale.ROOT).ifEmpty { "#" }
            if (letter != currentLetter) {
                currentLetter = letter
                // For abba, Adele, Beck the rows are A, abba, Adele, B, Beck and the map is A→0,
                // B→3.
                headerPositions[letter] = built.size
                built.add(Row.Letter(letter))
            }
            built.add(Row.Artist(a))
        }
        rows = built
        // Any position may have changed, so the whole list is redrawn.
        notifyDataSetChanged()
        return headerPositions
    }

    override fun getItemCount() = rows.size
    override fun getItemViewType(position: Int) =
        if (rows[position] is Row.Letter) TYPE_HEADER else TYPE_ARTIST

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADER) {
            HeaderHolder(ItemArtistHeaderBinding.inflate(inflater, parent, false))
        } else {
            ArtistHolder(ItemArtistRowBinding.inflate(inflater, parent, false), onItem)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val row = rows[position]) {
            is Row.Letter -> (holder as HeaderHolder).bind(row.letter)
            is Row.Artist -> (holder as ArtistHolder).bind(row.item, row.item.path in followed)
        }
    }

    private class HeaderHolder(private val b: ItemArtistHeaderBinding) : RecyclerView.ViewHolder(b.root) {
        fun bind(letter: String) { b.letter.text = letter }
    }

    private class ArtistHolder(
        private val b: ItemArtistRowBinding,
        private val onItem: (LibraryItem) -> Unit,
    ) : RecyclerView.ViewHolder(b.root) {
        fun bind(item: LibraryItem, isFollowed: Boolean) {
            val ctx = b.root.context
            b.name.text = item.name
            CoverArt.load(b.cover, Urls.coverUrl(item.path), item.path, item.name)
            b.star.visibility = if (isFollowed) View.VISIBLE else View.GONE
            // Null shows the sub-artist label, 1 the singular text, and any other count, 0
            // included, the plural text with n.
            b.meta.text = when (val n = item.childCount) {
                null -> ctx.getString(R.string.sub_artist)
                1 -> ctx.getString(R.string.artist_meta_one)
                else -> ctx.getString(R.string.artist_meta_many, n)
            }
            b.root.setOnClickListener { onItem(item) }
        }
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ARTIST = 1
    }
}
