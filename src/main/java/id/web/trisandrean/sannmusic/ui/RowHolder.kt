/*
 * Fills one library row for either a folder or an audio file. Folders show a folder icon and their
 * type label with no actions. Files show the track title, artist or album, a heart when liked and
 * a more-options menu. Liked state and the playing path are read from LikesStore and
 * PlayerController only while binding. The heart and the accent colour therefore change only when
 * the row is bound again.
 */
package id.web.trisandrean.sannmusic.ui

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import id.web.trisandrean.sannmusic.R
import id.web.trisandrean.sannmusic.data.LibraryItem
import id.web.trisandrean.sannmusic.data.LikesStore
import id.web.trisandrean.sannmusic.databinding.ItemLibraryBinding
import id.web.trisandrean.sannmusic.playback.PlayerController

/** Baris file/folder — ikon folder untuk folder, judul lagu untuk file audio. */
internal class RowHolder(
    private val binding: ItemLibraryBinding,
    private val onItem: (LibraryItem) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: LibraryItem) {
        val context = binding.root.context
        // Folders use their name; files use the track title, else the file name without extension,
        // e.g. "intro.flac" becomes "intro".
        binding.name.text = if (item.isDir) item.name else item.track?.title ?: item.name.substringBeforeLast('.')

        if (item.isDir) {
            binding.art.visibility = View.VISIBLE
            binding.folderIcon.visibility = View.VISIBLE
            binding.cover.visibility = View.GONE
            binding.subtitle.text = item.folderTypeLabel
            binding.rowHeart.visibility = View.GONE
            binding.rowMore.visibility = View.GONE
        } else {
            // File rows hide all artwork, both the cover and the folder icon.
            binding.art.visibility = View.GONE
            binding.folderIcon.visibility = View.GONE
            binding.cover.visibility = View.GONE
            val track = item.track
            // The artist is preferred and the album used otherwise; with neither the subtitle is
            // left empty.
            binding.subtitle.text = track?.artist ?: track?.album
            // The heart is shown only for liked tracks, so a click on it always starts from a
            // liked state.
            binding.rowHeart.visibility =
                if (track != null && LikesStore.isLiked(track.path)) View.VISIBLE else View.GONE
            binding.rowHeart.setOnClickListener { if (track != null) LikesStore.toggle(track) }
            binding.rowMore.visibility = View.VISIBLE
            binding.rowMore.setOnClickListener { track?.let { SongMenu.show(binding.root.context, it) } }
        }

        // The colour is set in both cases so a reused row does not keep the accent from a
        // previously playing item.
        binding.name.setTextColor(
            ContextCompat.getColor(
                context,
                if (item.path == PlayerController.currentPath()) R.color.accent else R.color.text_primary,
            )
        )
        // Clicking the row hands the item back to the adapter's owner for both folders and files.
        binding.root.setOnClickListener { onItem(item) }
    }
}
