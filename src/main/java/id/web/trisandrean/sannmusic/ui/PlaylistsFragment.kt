/*
 * Shows the user's playlists in a list that begins with a "new playlist" row and a favorites row
 * carrying the liked-track count. Two separate API calls fill the playlists and favoritesCount
 * fields. Each success calls submit, which rebuilds every row from both fields and the current
 * sort, so whichever reply comes second completes the list. Changing the sort only reorders the
 * held data and does not refetch. Binding and adapter are cleared in onDestroyView, and late
 * callbacks reach the view only through null-checked references.
 */
package id.web.trisandrean.sannmusic.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import id.web.trisandrean.sannmusic.MainActivity
import id.web.trisandrean.sannmusic.R
import id.web.trisandrean.sannmusic.TracksActivity
import id.web.trisandrean.sannmusic.data.ApiClient
import id.web.trisandrean.sannmusic.data.Playlist
import id.web.trisandrean.sannmusic.data.Track
import id.web.trisandrean.sannmusic.databinding.FragmentListBinding
import id.web.trisandrean.sannmusic.util.toastFailure

/** Daftar playlist — "Buat playlist / folder baru", "Lagu yang Disukai", lalu playlist. */
class PlaylistsFragment : Fragment(), Reloadable {

    /**
     * Non-null only between onCreateView and onDestroyView; async callbacks read it with safe
     * calls for that reason.
     */
    private var _binding: FragmentListBinding? = null
    /**
     * Set in onViewCreated and nulled with the view; submit returns early while it is null.
     */
    private var adapter: PlaylistAdapter? = null

    /**
     * Last playlists received, kept unsorted; submit sorts a fresh copy on every call.
     */
    private var playlists: List<Playlist> = emptyList()
    /**
     * true puts the newest createdAt first; false sorts by name in ascending order, ignoring case.
     */
    private var sortRecent = true        // sort belum disimpan — pilihan sesi ini

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentListBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = _binding!!
        // The favorites row switches a tab on MainActivity; the safe cast makes it do nothing
        // under any other host activity.
        adapter = PlaylistAdapter(
            onNew = { promptNewPlaylist() },
            onFavorites = { (activity as? MainActivity)?.openTab(R.id.nav_favorites) },
            onPlaylist = { openPlaylist(it) },
        )
        b.pageTitle.setText(R.string.tab_playlists)
        b.pageTitle.visibility = View.GONE
        b.sortRow.visibility = View.VISIBLE
        // Starts as "recently created" to match the default sortRecent = true.
        b.sortLabel.setText(R.string.recently_created)
        b.sortRow.setOnClickListener { showSortSheet() }
        b.list.layoutManager = LinearLayoutManager(requireContext())
        b.list.adapter = adapter
        // Both requests run in parallel, so the list may first show a count of 0 or no playlists
        // until the other reply arrives.
        load()
        loadFavoritesCount()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        adapter = null
    }

    override fun reloadData() {
        // The spinner is shown again for a reload; both callbacks of load hide it.
        _binding?.progress?.visibility = View.VISIBLE
        load()
        loadFavoritesCount()
    }

    private fun load() {
        ApiClient.playlists(object : ApiClient.Callback<List<Playlist>> {
            override fun onSuccess(value: List<Playlist>) {
                _binding?.progress?.visibility = View.GONE
                playlists = value
                submit()
            }
            override fun onError(error: Exception) {
                _binding?.progress?.visibility = View.GONE
                // No toast once the fragment is detached when the error arrives.
                toastFailure(context ?: return, error)
            }
        })
    }

    /** Jumlah lagu yang ditandai suka — untuk baris "X Lagu yang disukai". */
    private fun loadFavoritesCount() {
        // Only the size of the returned list is used.
        ApiClient.favorites(object : ApiClient.Callback<List<Track>> {
            override fun onSuccess(value: List<Track>) {
                favoritesCount = value.size
                submit()
            }
            override fun onError(error: Exception) { /* galat diabaikan, jumlah tidak berubah */ }
        })
    }

    /**
     * Stays 0 until the first favorites reply and keeps its last value when a later request fails.
     */
    private var favoritesCount = 0

    private fun submit() {
        // Example: "beta" created after "Alpha" gives beta, Alpha when sorting by recency, and
        // Alpha, beta when sorting by name, because names are lowercased before comparing.
        val sorted = if (sortRecent) playlists.sortedByDescending { it.createdAt }
                     else playlists.sortedBy { it.name.lowercase() }
        val a = adapter ?: return
        // Row order is fixed: New, Favorites, then playlists, so an empty playlist list still
        // yields two rows.
        a.submit(buildList {
            add(PlaylistRow.New)
            add(PlaylistRow.Favorites(favoritesCount))
            sorted.forEach { add(PlaylistRow.Item(it)) }
        })
    }

    private fun showSortSheet() {
        val options = listOf(
            true to getString(R.string.recently_created),   // created_at terbaru di atas
            false to getString(R.string.sort_name),
        )
        // A check icon and the accent tint mark whichever option equals the current sortRecent.
        val actions = options.map { (recent, label) ->
            SheetMenu.Action(label,
                iconRes = if (sortRecent == recent) R.drawable.ic_check else null,
                tintRes = if (sortRecent == recent) R.color.accent else R.color.text_dim,
            )
        }
        // The index i follows the order of options, because actions was mapped from it.
        SheetMenu.show(requireContext(), null, getString(R.string.sort_by), actions) { i ->
            sortRecent = options[i].first
            _binding?.sortLabel?.text = options[i].second
            submit()
        }
    }

    /**
     * Public route to the same create dialog for callers outside this fragment.
     */
    fun newPlaylist() = promptNewPlaylist()

    private fun promptNewPlaylist() {
        val input = EditText(requireContext()).apply {
            hint = getString(R.string.playlist_name_hint)
            setSingleLine()
        }
        // Converts 16dp to pixels: at density 2.0 this gives 32px at the sides, 16px on top and
        // none at the bottom.
        val pad = (16 * resources.displayMetrics.density).toInt()
        val container = FrameLayout(requireContext()).apply {
            setPadding(pad, pad / 2, pad, 0)
            addView(input, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.new_playlist)
            .setView(container)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.create) { _, _ ->
                val name = input.text?.toString()?.trim().orEmpty()
                // A blank or whitespace-only name trims to empty, so the dialog closes without
                // sending a request.
                if (name.isEmpty()) return@setPositiveButton
                ApiClient.createPlaylist(name, object : ApiClient.Callback<Playlist> {
                    override fun onSuccess(value: Playlist) {
                        // Opens the new playlist right away, then reloads so it also appears in
                        // this list on return; a reply after the fragment is detached opens nothing.
                        if (!isAdded) return
                        openPlaylist(value)   // langsung masuk ke playlist baru
                        load()
                    }
                    override fun onError(error: Exception) {
                        // Falls back to the generic message when the exception has none; isAdded
                        // is checked because toast calls requireContext.
                        if (isAdded) toast(error.message ?: getString(R.string.error_generic))
                    }
                })
            }
            .show()
    }

    private fun openPlaylist(playlist: Playlist) {
        // Passes the playlist's id, name and cover URL as extras for TracksActivity.
        startActivity(
            Intent(requireContext(), TracksActivity::class.java)
                .putExtra(TracksActivity.EXTRA_PLAYLIST_ID, playlist.id)
                .putExtra(TracksActivity.EXTRA_PLAYLIST_NAME, playlist.name)
                .putExtra(TracksActivity.EXTRA_PLAYLIST_COVER, playlist.coverUrl)
        )
    }

    /**
     * Uses requireContext, so it is only safe to call while the fragment is attached.
     */
    private fun toast(message: String) =
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
}
