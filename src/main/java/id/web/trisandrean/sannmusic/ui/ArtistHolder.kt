/*
 * Binds one artist search result: its name as the title, its cover loaded in the artist style from
 * the result's path, and a click that hands the result to onResult.
 */
package id.web.trisandrean.sannmusic.ui

import androidx.recyclerview.widget.RecyclerView
import id.web.trisandrean.sannmusic.data.SearchResult
import id.web.trisandrean.sannmusic.databinding.ItemSearchArtistRowBinding
import id.web.trisandrean.sannmusic.util.Urls

internal class ArtistHolder(
    private val b: ItemSearchArtistRowBinding,
    private val onResult: (SearchResult) -> Unit,
) : RecyclerView.ViewHolder(b.root) {

    fun bind(result: SearchResult) {
        b.title.text = result.name
        CoverArt.load(b.cover, Urls.coverUrl(result.path), result.path, result.name, CoverArt.Style.ARTIST)
        b.root.setOnClickListener { onResult(result) }
    }
}
