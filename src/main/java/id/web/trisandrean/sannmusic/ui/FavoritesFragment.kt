/*
 * Shows the user's favorite tracks: `load` fetches them through `ApiClient.favorites`, and
 * `applySort` filters and orders them for a `ConcatAdapter` that puts the hero header above the
 * track rows. The server list stays in `allTracks`. The on-screen list lives in `tracks`, which is
 * also the queue handed to `PlayerController`. Player, likes and offline listeners are added in
 * `onStart` and removed in `onStop`. Async callbacks check `_binding` first, so a result that
 * arrives after `onDestroyView` is dropped.
 */
package id.web.trisandrean.sannmusic.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import id.web.trisandrean.sannmusic.R
import id.web.trisandrean.sannmusic.data.ApiClient
import id.web.trisandrean.sannmusic.data.LikesStore
import id.web.trisandrean.sannmusic.data.OfflineCollection
import id.web.trisandrean.sannmusic.data.OfflineKind
import id.web.trisandrean.sannmusic.data.TokenStore
import id.web.trisandrean.sannmusic.data.Track
import id.web.trisandrean.sannmusic.databinding.FragmentListBinding
import id.web.trisandrean.sannmusic.playback.MediaCache
import id.web.trisandrean.sannmusic.playback.OfflineManager
import id.web.trisandrean.sannmusic.playback.PlayerController
import id.web.trisandrean.sannmusic.util.toastFailure

/**
 * Lists the user's favorite tracks with a hero header for play, shuffle, offline save and sorting.
 */
class FavoritesFragment : Fragment(), Reloadable {

    /** local sort modes. */
    private enum class FavSort { DATE, TITLE, ARTIST }

    /**
     * Non-null only between `onCreateView` and `onDestroyView`; callbacks read it to tell whether
     * the view still exists.
     */
    private var _binding: FragmentListBinding? = null
    private var heroAdapter: FavoritesHeroAdapter? = null
    private var adapter: TrackAdapter? = null
    /**
     * The unfiltered list in the order the server returned; the hero count, offline save and the
     * empty-state check all use this list.
     */
    private var allTracks: List<Track> = emptyList()
    /**
     * The filtered, sorted list on screen; a tapped row's index points into this list, so it must
     * be the same list passed to `playQueue`.
     */
    private var tracks: List<Track> = emptyList()

    /**
     * Kept on the fragment and not reset in `onDestroyView`, so a recreated view reapplies the
     * last sort and search.
     */
    private var sort = FavSort.DATE
    private var query = ""

    private val playerListener = object : Player.Listener {
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) = refreshAccent()
    }
    private val likesListener = object : LikesStore.Listener {
        // re-fetch whenever the likes change.
        override fun onLikesChanged() = load()
    }
    /**
     * Ignores keys other than the favorites key; on failure it shows `offline_unavailable` when
     * `MediaCache.get()` is null, and `save_failed` otherwise.
     */
    private val offlineListener = object : OfflineManager.Listener {
        override fun onOfflineChanged(key: String, failed: Boolean) {
            if (key != OfflineManager.favoritesKey()) return
            refreshHero()
            if (failed) {
                toast(getString(if (MediaCache.get() == null)
                    R.string.offline_unavailable else R.string.save_failed))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentListBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = _binding!!

        // Search text only refilters the loaded list through `applySort`; it never triggers a
        // network call.
        val hero = FavoritesHeroAdapter(
            onPlay = { playAll(shuffled = false) },
            onShuffle = { playAll(shuffled = true) },
            onDownload = { toggleDownload() },
            onSort = { showSortMenu() },
            onQuery = { query = it; applySort() },
        )
        heroAdapter = hero

        // The click index refers to `tracks`, so the queue starts at exactly the row that was
        // tapped, even while filtered or re-sorted.
        val trackAdapter = TrackAdapter(emptyList(), true, false) { index ->
            PlayerController.playQueue(tracks, index, FAVORITES_LABEL)
        }
        adapter = trackAdapter

        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = ConcatAdapter(hero, trackAdapter)

        // Draws the header before the fetch finishes; `allTracks` is still empty here, so play
        // shows as not playable.
        refreshHero()
        load()
    }

    override fun onStart() {
        super.onStart()
        PlayerController.addListener(playerListener)
        LikesStore.addListener(likesListener)
        OfflineManager.addListener(offlineListener)
        // Catches up on offline and now-playing changes that happened while the listeners were
        // removed.
        refreshHero()
        refreshAccent()
    }

    override fun onStop() {
        super.onStop()
        PlayerController.removeListener(playerListener)
        LikesStore.removeListener(likesListener)
        OfflineManager.removeListener(offlineListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // With the adapters nulled, later `refreshHero`, `applySort` and `refreshAccent` calls
        // return early or do nothing.
        adapter = null
        heroAdapter = null
    }

    override fun reloadData() {
        if (heroAdapter == null) return // not created yet, onViewCreated's load() will cover it
        // Shows the spinner again and hides any previous empty message until the new fetch
        // answers.
        _binding?.progress?.visibility = View.VISIBLE
        _binding?.empty?.visibility = View.GONE
        load()
    }

    private fun load() {
        ApiClient.favorites(object : ApiClient.Callback<List<Track>> {
            override fun onSuccess(value: List<Track>) {
                // On success the list is replaced wholesale, so the header and filter are rebuilt
                // from the fresh data.
                val b = _binding ?: return
                b.progress.visibility = View.GONE
                allTracks = value
                refreshHero()
                applySort()
            }

            override fun onError(error: Exception) {
                val b = _binding ?: return
                b.progress.visibility = View.GONE
                // On error the old list stays on screen; only the spinner is hidden.
                toastFailure(requireContext(), error)
            }
        })
    }

    /**
     * Needs both the header adapter and an attached context; the saving state is keyed by
     * `favoritesKey()`, the same key the offline listener filters on.
     */
    private fun refreshHero() {
        val adapter = heroAdapter ?: return
        val ctx = context ?: return
        adapter.submit(
            initial = TokenStore.username(ctx).orEmpty(),
            meta = favoritesMeta(ctx),
            playable = allTracks.isNotEmpty(),
            saved = OfflineManager.isSaved(ctx, OfflineKind.FAVORITES, OfflineCollection.FAVORITES_ID),
            saving = OfflineManager.isSaving(OfflineManager.favoritesKey()),
        )
    }

    /**
     * For example, 1 track gives `album_songs_one`, and 12 tracks gives `album_songs` formatted
     * with 12; a non-empty username is prefixed with " · " between.
     */
    private fun favoritesMeta(ctx: Context): String {
        val n = if (allTracks.size == 1) getString(R.string.album_songs_one)
        else getString(R.string.album_songs, allTracks.size)
        return TokenStore.username(ctx).orEmpty()
            .let { if (it.isEmpty()) n else "$it · $n" }
    }

    private fun showSortMenu() {
        val ctx = context ?: return
        // The menu reports the picked position, so the labels must be built from this same list
        // for `options[index]` to match.
        val options = listOf(FavSort.DATE, FavSort.TITLE, FavSort.ARTIST)
        val actions = options.map { sortOption ->
            val label = when (sortOption) {
                FavSort.DATE -> R.string.sort_date_added
                FavSort.TITLE -> R.string.sort_title
                FavSort.ARTIST -> R.string.sort_artist
            }
            // Only the current sort gets the check icon and accent tint; the others have no icon
            // and a dim tint.
            SheetMenu.Action(
                label = getString(label),
                iconRes = R.drawable.ic_check.takeIf { sortOption == sort },
                tintRes = if (sortOption == sort) R.color.accent else R.color.text_dim,
            )
        }
        SheetMenu.show(ctx, null, getString(R.string.sort_by), actions) { index ->
            sort = options[index]
            applySort()
        }
    }

    private fun applySort() {
        val q = query.trim().lowercase()
        // Case-insensitive substring match on title, artist or album; a null artist or album never
        // matches. A query of " Rock " becomes "rock".
        var shown = if (q.isEmpty()) allTracks else allTracks.filter {
            it.title.lowercase().contains(q)
                || it.artist?.lowercase()?.contains(q) == true
                || it.album?.lowercase()?.contains(q) == true
        }

        // "Date Added" keeps the order the server returned, the other two re-sort locally.
        shown = when (sort) {
            FavSort.DATE -> shown
            FavSort.TITLE -> shown.sortedBy { it.title.lowercase() }
            // A null artist sorts as "", so artistless tracks come first; ties on artist fall back
            // to title.
            FavSort.ARTIST -> shown.sortedWith(compareBy({ it.artist?.lowercase() ?: "" }, { it.title.lowercase() }))
        }
        tracks = shown
        adapter?.submit(tracks)

        val b = _binding ?: return
        // Tells "no favorites at all" apart from "search matched nothing" by checking the full
        // list first.
        if (allTracks.isEmpty()) {
            b.empty.setText(R.string.empty_favorites)
            b.empty.visibility = View.VISIBLE
        } else if (tracks.isEmpty()) {
            b.empty.setText(R.string.no_matches)
            b.empty.visibility = View.VISIBLE
        } else {
            b.empty.visibility = View.GONE
        }
    }

    private fun playAll(shuffled: Boolean) {
        if (tracks.isEmpty()) return
        // Plays what is on screen, so an active search limits the queue; shuffling works on a new
        // list, and `tracks` keeps its order.
        PlayerController.playQueue(if (shuffled) tracks.shuffled() else tracks, 0, FAVORITES_LABEL)
    }

    private fun toggleDownload() {
        val ctx = context ?: return
        // Tapping again on a saved collection asks before removing; otherwise it saves all of
        // `allTracks`, whatever the current filter.
        val saved = OfflineManager.isSaved(ctx, OfflineKind.FAVORITES, OfflineCollection.FAVORITES_ID)
        if (saved) {
            confirmRemove()
        } else if (allTracks.isEmpty()) {
            toast(getString(R.string.empty_tracks))
        } else {
            toast(getString(R.string.saving_offline))
            OfflineManager.save(ctx, OfflineCollection.favorites(getString(R.string.tab_favorites), allTracks))
        }
    }

    private fun confirmRemove() {
        val ctx = context ?: return
        AlertDialog.Builder(ctx)
            .setTitle(R.string.offline_remove_title)
            .setMessage(getString(R.string.offline_remove_message, getString(R.string.tab_favorites)))
            .setPositiveButton(R.string.delete) { _, _ ->
                OfflineManager.remove(ctx, OfflineCollection.favorites(getString(R.string.tab_favorites), allTracks))
                // Updates the header right after removal instead of waiting for a listener event.
                refreshHero()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun refreshAccent() {
        adapter?.refreshNowPlaying()
    }

    private fun toast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    private companion object {
        /**
         * Passed to `playQueue` as the queue's label, both for row taps and for play-all.
         */
        const val FAVORITES_LABEL = "Favorites"
    }
}
