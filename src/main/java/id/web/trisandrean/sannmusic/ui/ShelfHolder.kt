/*
 * Fills one recycled search-results row with a horizontal shelf of album cards, one per result,
 * each opening its result through the shared callback. The subtitle uses an artist name taken from
 * the result path, or the parent folder name when none can be found. The cover is loaded from a
 * URL built from the same path.
 */
package id.web.trisandrean.sannmusic.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import id.web.trisandrean.sannmusic.data.SearchResult
import id.web.trisandrean.sannmusic.databinding.ItemSearchAlbumCardBinding
import id.web.trisandrean.sannmusic.databinding.ItemSearchShelfBinding
import id.web.trisandrean.sannmusic.util.Urls

/**
 * Baris rak kartu album hasil pencarian.
 */
internal class ShelfHolder(
    private val binding: ItemSearchShelfBinding,
    private val onResult: (SearchResult) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(row: SearchRow.AlbumShelf) {
        // Holders are reused, so the old cards must be cleared or the shelf would keep growing on
        // each bind.
        binding.shelf.removeAllViews()
        val inflater = LayoutInflater.from(binding.root.context)
        row.items.forEachIndexed { i, result ->
            val card = ItemSearchAlbumCardBinding.inflate(inflater, binding.shelf, false)
            // The 12dp gap goes only between cards; at a density of 2.0 it is 24 px.
            if (i > 0) {
                (card.root.layoutParams as ViewGroup.MarginLayoutParams).marginStart =
                    (12 * binding.root.resources.displayMetrics.density).toInt()
            }
            card.title.text = result.name
            // In the fallback, "Albums/Foo/Bar" gives "Foo".
            card.subtitle.text = albumArtist(result.path) ?: result.path.substringBeforeLast('/').substringAfterLast('/')
            CoverArt.load(
                card.cover, Urls.coverUrl(result.path), result.path, result.name, CoverArt.Style.ALBUM,
            )
            card.root.setOnClickListener { onResult(result) }
            binding.shelf.addView(card.root)
        }
    }

    /**
     * "Artists/Adele/25" gives "Adele", "Albums/Adele - 25" gives "Adele", and "Albums/25" gives
     * null, as does any other prefix.
     */
    private fun albumArtist(path: String): String? = when {
        path.startsWith("Artists/") -> path.split('/').getOrNull(1)
        path.startsWith("Albums/") -> {
            val leaf = path.substringAfterLast('/')
            if (leaf.contains(" - ")) leaf.substringBefore(" - ") else null
        }
        else -> null
    }
}
