/*
 * Renders PlaylistRow values as tiles: a create-playlist tile, a favorites tile with a track
 * count, and playlist entries with a generated cover mosaic. submit replaces the whole list and
 * redraws every row. The three click callbacks go into each Holder when it is created, and bind
 * picks the look and the click target by row type. Holders are recycled across row types, so bind
 * first clears the cover image, color filter, meta drawable and meta visibility.
 */
package id.web.trisandrean.sannmusic.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import id.web.trisandrean.sannmusic.R
import id.web.trisandrean.sannmusic.data.Playlist
import id.web.trisandrean.sannmusic.databinding.ItemPlaylistRowBinding
import id.web.trisandrean.sannmusic.util.Urls

/** Playlist rows: a square tile, the name, and a track count line. */
class PlaylistAdapter(
    private val onNew: () -> Unit,
    private val onFavorites: () -> Unit,
    private val onPlaylist: (Playlist) -> Unit,
) : RecyclerView.Adapter<PlaylistAdapter.Holder>() {

    /**
     * Replaced wholesale by submit; nothing is diffed.
     */
    private var rows: List<PlaylistRow> = emptyList()

    fun submit(value: List<PlaylistRow>) {
        rows = value
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemPlaylistRowBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onNew, onFavorites, onPlaylist)

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(rows[position])

    class Holder(
        private val binding: ItemPlaylistRowBinding,
        private val onNew: () -> Unit,
        private val onFavorites: () -> Unit,
        private val onPlaylist: (Playlist) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(row: PlaylistRow) {
            val ctx = binding.root.context
            binding.cover.setImageDrawable(null) // drop any recycled mosaic image
            binding.cover.clearColorFilter()
            binding.meta.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            binding.meta.isVisible = true
            when (row) {
                is PlaylistRow.New -> {
                    binding.cover.scaleType = ImageView.ScaleType.CENTER
                    binding.cover.setBackgroundResource(R.drawable.bg_tile_neutral)
                    binding.cover.setImageResource(R.drawable.ic_plus)
                    binding.cover.setColorFilter(
                        ContextCompat.getColor(ctx, R.color.text_primary))
                    binding.name.setText(R.string.create_playlist)
                    // Only this row hides meta; the reset at the top of bind shows it again for
                    // other row types.
                    binding.meta.isVisible = false
                    binding.root.setOnClickListener { onNew() }
                }
                is PlaylistRow.Favorites -> {
                    binding.cover.scaleType = ImageView.ScaleType.CENTER
                    binding.cover.setBackgroundResource(R.drawable.bg_fav_tile)
                    binding.cover.setImageResource(R.drawable.ic_heart_white)
                    binding.name.setText(R.string.tab_favorites)
                    // Only a count of exactly 1 uses the singular string; every other count, 0
                    // included, uses the plural one.
                    binding.meta.text =
                        ctx.getString(
                            if (row.count == 1) R.string.playlist_meta_one
                            else R.string.playlist_meta,
                            row.count,
                        )
                    // This call uses the drawable's own bounds, which star sets to 15 dp, unlike
                    // the intrinsic-bounds clear at the top of bind.
                    binding.meta.setCompoundDrawablesRelative(star(ctx), null, null, null)
                    binding.root.setOnClickListener { onFavorites() }
                }
                is PlaylistRow.Item -> {
                    bindPlaylist(row.playlist)
                    binding.root.setOnClickListener { onPlaylist(row.playlist) }
                }
            }
        }

        private fun bindPlaylist(playlist: Playlist) {
            val ctx = binding.root.context
            binding.name.setText(playlist.name)
            // A null or blank creator counts as no creator.
            val creator = playlist.createdBy?.takeIf { it.isNotBlank() }
            // Examples: 1 track by creator "x" uses playlist_meta_one_creator; 3 tracks with no
            // creator uses playlist_meta with 3.
            binding.meta.text = when {
                playlist.trackCount == 1 && creator != null ->
                    ctx.getString(
                        R.string.playlist_meta_one_creator,
                        1,
                        creator,
                    )
                playlist.trackCount == 1 -> ctx.getString(R.string.playlist_meta_one)
                creator != null ->
                    ctx.getString(
                        R.string.playlist_meta_creator,
                        playlist.trackCount,
                        creator,
                    )
                else -> ctx.getString(R.string.playlist_meta, playlist.trackCount)
            }

            // At most four directories make up the mosaic.
            val dirs = playlist.coverDirs.take(4)
            // Without cover dirs, the playlist's id and name serve as seeds.
            val seeds = dirs.ifEmpty { listOf(playlist.id, playlist.name) }
            // Each label comes from the directory's last path segment; trimming the trailing slash
            // first turns "a/b/" into "b" rather than an empty string.
            val labels = dirs.map { dir ->
                CoverArt.initials(dir.trimEnd('/').substringAfterLast('/'))
            }.ifEmpty { listOf(CoverArt.initials(playlist.name)) }
            binding.cover.scaleType = ImageView.ScaleType.CENTER_CROP
            // With no directories, the URL list is empty and the mosaic falls back to the id and
            // name seeds and a single label from the name.
            CoverArt.loadMosaic(binding.cover, dirs.map { Urls.coverUrl(it) }, seeds, labels)
        }

        // mutate gives this drawable its own state, so the tint does not change other uses of the
        // same resource; it returns null if the resource cannot be loaded.
        private fun star(ctx: Context): Drawable? {
            val drawable = ContextCompat.getDrawable(ctx, R.drawable.ic_star_filled)
                ?.mutate() ?: return null
            drawable.setTint(ContextCompat.getColor(ctx, R.color.accent))
            drawable.setBounds(0, 0, dp(15), dp(15))
            return drawable
        }

        // Converts dp to pixels with truncation: 15 dp at density 2.75 gives 41.25, so 41 px.
        private fun dp(value: Int): Int =
            (value * binding.root.resources.displayMetrics.density).toInt()
    }
}
