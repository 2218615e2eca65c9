/*
 * Fills one search-result row in one of two modes, chosen by the caller's folder flag. Folder rows
 * show a folder icon and a fixed subtitle. Song rows show cover art taken from the song's parent
 * folder, a " · "-joined subtitle and a button that opens SongMenu. Each bind sets every view's
 * visibility and listener again, because holders are reused across results.
 */
package id.web.trisandrean.sannmusic.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import id.web.trisandrean.sannmusic.R
import id.web.trisandrean.sannmusic.data.SearchResult
import id.web.trisandrean.sannmusic.databinding.ItemSearchResultBinding
import id.web.trisandrean.sannmusic.util.Urls

/** Sel hasil pencarian — koleksi "folder" membawa ikon folder, lagu membawa ikon tiga-titik. */
internal class ResultHolder(
    private val binding: ItemSearchResultBinding,
    private val onResult: (SearchResult) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(result: SearchResult, folder: Boolean) {
        val context = binding.root.context
        // Both modes set the icon, cover and more-button visibility, so a reused holder keeps
        // nothing from its previous row.
        binding.folderIcon.visibility = if (folder) View.VISIBLE else View.GONE
        binding.cover.visibility = if (folder) View.GONE else View.VISIBLE

        if (folder) {
            binding.title.text = result.name
            binding.subtitle.text = context.getString(R.string.overline_folder)
        } else {
            val track = result.track
            // Without track metadata the file name loses its extension, e.g. "song.mp3" becomes
            // "song"; a name with no dot is kept whole.
            binding.title.text = track?.title ?: result.name.substringBeforeLast('.')
            val kind = context.getString(R.string.search_song)
            // Null artist or album values are dropped; with no album the subtitle reads kind ·
            // artist.
            binding.subtitle.text =
                listOfNotNull(kind, track?.artist, track?.album).joinToString(" · ")
            // File lagu berbagi sampul dengan foldernya
            val folderPath = result.path.substringBeforeLast('/', "")
            CoverArt.load(
                binding.cover,
                url = if (folderPath.isNotEmpty()) Urls.coverUrl(folderPath) else null,
                seed = folderPath.ifEmpty { result.path },
                label = track?.album ?: if (track != null) track.title else result.name,
                style = CoverArt.Style.TILE,
            )
        }

        binding.rowMore.visibility = if (folder) View.GONE else View.VISIBLE
        // The listener is attached even on folder rows but does nothing there, and the button is
        // hidden in that case.
        binding.rowMore.setOnClickListener {
            if (!folder) result.track?.let { SongMenu.show(binding.root.context, it) }
        }
        binding.root.setOnClickListener { onResult(result) }
    }
}
