/*
 * Binds the top search-result card: name, subtitle, cover shape and image, and click handling.
 * Artist results get a round cover and artist-style art; other results get a rounded-square album
 * style.
 */
package id.web.trisandrean.sannmusic.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.shape.ShapeAppearanceModel
import id.web.trisandrean.sannmusic.R
import id.web.trisandrean.sannmusic.data.SearchResult
import id.web.trisandrean.sannmusic.databinding.ItemSearchTopBinding
import id.web.trisandrean.sannmusic.util.Urls

internal class TopHolder(
    private val binding: ItemSearchTopBinding,
    private val onResult: (SearchResult) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(row: SearchRow.Top) {
        val ctx = binding.root.context
        val result = row.value
        binding.topName.text = result.name
        binding.topSub.text = row.sub
        // The shape is rebuilt on every bind because recycled holders can switch between artist
        // and non-artist rows.
        binding.topCover.shapeAppearanceModel =
            ShapeAppearanceModel.builder(ctx,
                if (row.isArtist) R.style.ShapeAppearance_SannMusic_Round
                else R.style.ShapeAppearance_SannMusic_Cover4, 0).build()
        CoverArt.load(
            binding.topCover, Urls.coverUrl(result.path), result.path, result.name,
            if (row.isArtist) CoverArt.Style.ARTIST else CoverArt.Style.ALBUM,
        )
        // The card and the play button share one listener, so both report the same result.
        val open = View.OnClickListener { onResult(result) }
        binding.topCard.setOnClickListener(open)
        binding.topPlay.setOnClickListener(open)
    }
}
