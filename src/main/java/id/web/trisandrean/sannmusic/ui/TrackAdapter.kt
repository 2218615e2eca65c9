/*
 * RecyclerView adapter for a track list. Each row shows a title, a subtitle, an optional cover
 * thumbnail, a like heart and a more button that opens SongMenu. The now-playing highlight and the
 * heart visibility read PlayerController and LikesStore at bind time, so rows change only after
 * submit or refreshNowPlaying triggers a rebind. Row clicks report the position captured at bind
 * time.
 */
package id.web.trisandrean.sannmusic.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import id.web.trisandrean.sannmusic.R
import id.web.trisandrean.sannmusic.data.LikesStore
import id.web.trisandrean.sannmusic.data.Track
import id.web.trisandrean.sannmusic.databinding.ItemTrackBinding
import id.web.trisandrean.sannmusic.playback.PlayerController
import id.web.trisandrean.sannmusic.util.Urls

class TrackAdapter(
    private var items: List<Track>,
    private val showThumbnails: Boolean = false,
    private val showHearts: Boolean = true,
    private val onClick: (Int) -> Unit,
) : RecyclerView.Adapter<TrackAdapter.Holder>() {

    /**
     * Replaces the whole list and redraws every row, with no diffing.
     */
    fun submit(tracks: List<Track>) {
        items = tracks
        notifyDataSetChanged()
    }

    // Re-check which row matches the new current track.
    fun refreshNowPlaying() = notifyDataSetChanged()

    inner class Holder(private val b: ItemTrackBinding) : RecyclerView.ViewHolder(b.root) {
        fun bind(t: Track, position: Int) {
            val ctx = b.root.context
            b.title.text = t.title
            // Falls back to the album when the artist is null.
            b.subtitle.text = t.artist ?: t.album

            b.thumb.visibility = if (showThumbnails) View.VISIBLE else View.GONE
            if (showThumbnails) {
                // The thumbnail uses the folder cover. A track without a folder gets a null URL
                // and passes its own path in place of the folder.
                val folder = t.path.substringBeforeLast('/', "")
                CoverArt.load(
                    b.thumb,
                    if (folder.isNotEmpty()) Urls.coverUrl(folder) else null,
                    folder.ifEmpty { t.path },
                    t.album ?: t.title,
                    CoverArt.Style.TILE,
                )
            }

            // Rows whose path equals the current player path get the accent colour; all other rows
            // get the primary text colour.
            b.title.setTextColor(
                ContextCompat.getColor(
                    ctx,
                    if (t.path == PlayerController.currentPath()) R.color.accent
                    else R.color.text_primary,
                )
            )

            // The heart shows only for liked tracks when hearts are enabled;
            // tapping it toggles the like.
            val liked = showHearts && LikesStore.isLiked(t.path)
            b.rowHeart.visibility = if (liked) View.VISIBLE else View.GONE
            // The listener is cleared when hearts are disabled, so a recycled row cannot keep an
            // old toggle.
            b.rowHeart.setOnClickListener(
                if (showHearts) View.OnClickListener { LikesStore.toggle(t) } else null
            )
            b.rowMore.setOnClickListener { SongMenu.show(ctx, t) }

            // The captured position stays valid because items change only through submit, which
            // rebinds every row.
            b.root.setOnClickListener { onClick(position) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemTrackBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(items[position], position)

    override fun getItemCount(): Int = items.size
}
