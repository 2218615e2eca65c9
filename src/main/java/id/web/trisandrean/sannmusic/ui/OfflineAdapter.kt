/*
 * A RecyclerView adapter that lists saved offline collections newest first. Each row shows the
 * title, a kind-and-track-count subtitle, a cover and a now-playing highlight. submit replaces the
 * list and refreshNowPlaying rebinds every row, and both redraw all rows. The cover depends on the
 * kind: an album loads one cover URL, a playlist a mosaic, and favourites a fixed heart tile. A
 * row tap calls onPlay, while the more button and a long press both call onRemove.
 */
package id.web.trisandrean.sannmusic.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import id.web.trisandrean.sannmusic.R
import id.web.trisandrean.sannmusic.data.OfflineCollection
import id.web.trisandrean.sannmusic.data.OfflineKind
import id.web.trisandrean.sannmusic.databinding.ItemLibraryBinding
import id.web.trisandrean.sannmusic.playback.PlayerController
import id.web.trisandrean.sannmusic.util.Urls

class OfflineAdapter(
    private val onPlay: (OfflineCollection) -> Unit,
    private val onRemove: (OfflineCollection) -> Unit,
) : RecyclerView.Adapter<OfflineAdapter.Holder>() {

    private var collections: List<OfflineCollection> = emptyList()

    fun submit(value: List<OfflineCollection>) {
        // Stores a sorted copy with the highest savedAt first. No diffing is done, so the whole
        // list is redrawn.
        collections = value.sortedByDescending { it.savedAt }
        notifyDataSetChanged()
    }

    /**
     * Rebinding re-runs containsCurrentTrack on every row, so the accent colour moves to the
     * collection holding the new track.
     */
    fun refreshNowPlaying() = notifyDataSetChanged()

    override fun getItemCount(): Int = collections.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemLibraryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(collections[position])

    inner class Holder(private val binding: ItemLibraryBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(collection: OfflineCollection) {
            val ctx = binding.root.context
            binding.art.visibility = View.VISIBLE
            binding.name.text = collection.title
            // Exactly one track uses the singular string; zero and every other count use the
            // plural format.
            val count = if (collection.tracks.size == 1) ctx.getString(R.string.track_count_one)
            else ctx.getString(R.string.track_count, collection.tracks.size)
            val kind = ctx.getString(
                when (collection.kind) {
                    OfflineKind.ALBUM -> R.string.offline_kind_album
                    OfflineKind.PLAYLIST -> R.string.offline_kind_playlist
                    OfflineKind.FAVORITES -> R.string.offline_kind_favorites
                },
            )
            binding.subtitle.text = ctx.getString(R.string.offline_meta, kind, count)

            // Holders are recycled, so the cover is reset to visible and the icon hidden on every
            // bind. The favourites branch then reverses this, and the other branches rely on the
            // reset.
            binding.cover.visibility = View.VISIBLE
            binding.folderIcon.visibility = View.GONE
            when (collection.kind) {
                OfflineKind.ALBUM -> CoverArt.load(
                    binding.cover,
                    Urls.coverUrl(collection.id),
                    collection.seed,
                    collection.title,
                    CoverArt.Style.ALBUM,
                )
                OfflineKind.PLAYLIST -> CoverArt.loadMosaic(
                    binding.cover,
                    collection.coverUrls,
                    collection.coverUrls.ifEmpty { listOf(collection.seed) },
                    listOf(collection.title),
                )
                OfflineKind.FAVORITES -> bindFavoritesTile()
            }
            val active = containsCurrentTrack(collection)
            // A title in the accent colour marks the collection that contains the playing track.
            binding.name.setTextColor(
                ContextCompat.getColor(ctx, if (active) R.color.accent else R.color.text_primary),
            )
            binding.rowHeart.visibility = View.GONE
            binding.rowMore.visibility = View.VISIBLE
            binding.rowMore.setImageResource(R.drawable.ic_more_vert)
            binding.rowMore.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.text_dim))
            binding.rowMore.setOnClickListener { onRemove(collection) }
            binding.root.setOnClickListener { onPlay(collection) }
            // Returning true consumes the long press, so no click follows.
            binding.root.setOnLongClickListener {
                onRemove(collection)
                true
            }
        }

        private fun bindFavoritesTile() {
            binding.cover.visibility = View.GONE
            binding.folderIcon.visibility = View.VISIBLE
            binding.folderIcon.setBackgroundResource(R.drawable.bg_fav_tile)
            binding.folderIcon.setImageResource(R.drawable.ic_heart_filled)
            binding.folderIcon.imageTintList = ColorStateList.valueOf(Color.WHITE)
            // Pads the heart icon by 12 dp on every side, for example 36 px at density 3.0.
            binding.folderIcon.setPadding(
                (12 * binding.folderIcon.resources.displayMetrics.density).toInt(),
                (12 * binding.folderIcon.resources.displayMetrics.density).toInt(),
                (12 * binding.folderIcon.resources.displayMetrics.density).toInt(),
                (12 * binding.folderIcon.resources.displayMetrics.density).toInt(),
            )
        }

        private fun containsCurrentTrack(collection: OfflineCollection): Boolean {
            // When nothing is playing, no row is highlighted; otherwise rows are matched by exact
            // track path.
            val current = PlayerController.currentPath() ?: return false
            return collection.tracks.any { it.path == current }
        }
    }
}
