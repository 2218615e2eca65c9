/*
 * Builds a bottom-sheet action list for one track and sends the chosen index to the playback
 * queue, likes, playlists, offline saving or album navigation. The folder taken from the track
 * path (text before the last slash, empty when there is none) drives the offline state, the
 * offline save and album navigation. The playlist and offline actions run through asynchronous
 * ApiClient callbacks and report results with short toasts. The order of entries must match the
 * index branches in the selection handler.
 */
package id.web.trisandrean.sannmusic.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import id.web.trisandrean.sannmusic.MainActivity
import id.web.trisandrean.sannmusic.R
import id.web.trisandrean.sannmusic.SearchActivity
import id.web.trisandrean.sannmusic.data.ApiClient
import id.web.trisandrean.sannmusic.data.LikesStore
import id.web.trisandrean.sannmusic.data.Playlist
import id.web.trisandrean.sannmusic.data.Track
import id.web.trisandrean.sannmusic.playback.OfflineManager
import id.web.trisandrean.sannmusic.playback.PlayerController
import id.web.trisandrean.sannmusic.util.Urls

// Shared per-song actions (Play next / Add to queue / Add to playlist /
// Like / Save offline / Go to album).
object SongMenu {
    fun show(context: Context, track: Track) {
        // Non-Activity contexts show nothing, because later steps use an Activity for strings,
        // toasts and starting activities.
        val act = context as? Activity ?: return
        // For example, "Artist/Album/01.mp3" gives "Artist/Album", while a path with no slash
        // gives "", which skips the offline check.
        val folder = track.path.substringBeforeLast('/', "")
        val liked = LikesStore.isLiked(track.path)
        val saved = folder.isNotEmpty() && OfflineManager.isSavedPath(act, folder)
        // The liked and saved states are read once, when the sheet opens. They only change the
        // label, icon and tint of the like and offline rows.
        val entries = listOf(
            SheetMenu.Action(act.getString(R.string.play_next), R.drawable.ic_skip_next_filled),
            SheetMenu.Action(act.getString(R.string.add_to_queue), R.drawable.ic_note),
            SheetMenu.Action(act.getString(R.string.add_to_playlist), R.drawable.ic_plus),
            SheetMenu.Action(
                act.getString(if (liked) R.string.remove_favorite else R.string.add_favorite),
                if (liked) R.drawable.ic_heart_filled else R.drawable.ic_heart_outline,
                if (liked) R.color.accent else R.color.text_dim,
            ),
            SheetMenu.Action(
                act.getString(R.string.save_offline),
                R.drawable.ic_download,
                if (saved) R.color.accent else R.color.text_dim,
            ),
            SheetMenu.Action(act.getString(R.string.go_to_album), R.drawable.ic_folder_nav),
        )
        // The subtitle joins artist and album with " · " and skips nulls. It becomes null when the
        // joined text is empty.
        SheetMenu.show(
            context,
            SheetMenu.Header(
                track.title,
                listOfNotNull(track.artist, track.album).joinToString(" · ").ifEmpty { null },
                Urls.coverUrl(track.path),
            ),
            null,
            entries,
        ) { i ->
            when (i) {
                // Indices follow the entries list, from 0 for play next to 5 for go to album.
                // Reordering entries requires reordering these branches.
                0 -> { PlayerController.playNext(track); toast(act, act.getString(R.string.toast_playing_next)) }
                1 -> { PlayerController.addToQueue(track); toast(act, act.getString(R.string.toast_added_queue)) }
                2 -> openAddToPlaylist(act, track)
                // The like toggles without a toast; the menu shows the new state only the next
                // time it opens.
                3 -> LikesStore.toggle(track)
                4 -> saveForOffline(act, track)
                5 -> openAlbum(act, track)
            }
        }
    }

    /**
     * Fetches the playlists, then opens a second sheet that lists them. Picking one adds the
     * track. An empty list shows a message instead of an empty sheet.
     */
    private fun openAddToPlaylist(act: Activity, track: Track) {
        ApiClient.playlists(object : ApiClient.Callback<List<Playlist>> {
            override fun onSuccess(value: List<Playlist>) {
                if (value.isEmpty()) {
                    toast(act, act.getString(R.string.empty_playlists))
                    return
                }
                SheetMenu.show(
                    act,
                    null,
                    act.getString(R.string.add_to_playlist),
                    value.map { SheetMenu.Action(it.name, R.drawable.ic_playlist_nav) },
                ) { i ->
                    val playlist = value[i]
                    // The index maps straight into value because the sheet actions were built from
                    // value in the same order.
                    ApiClient.addToPlaylist(playlist.id, track, object : ApiClient.Callback<Unit> {
                        override fun onSuccess(value: Unit) {
                            toast(act, act.getString(R.string.toast_added_playlist, playlist.name))
                        }
                        override fun onError(error: Exception) {
                            // Falls back to the generic error string when the exception has no
                            // message.
                            toast(act, error.message ?: act.getString(R.string.error_generic))
                        }
                    })
                }
            }
            override fun onError(error: Exception) {
                toast(act, error.message ?: act.getString(R.string.error_generic))
            }
        })
    }

    /**
     * An already-saved folder only shows a toast. Otherwise the folder's library page is fetched,
     * and every item that carries a track is saved, so the whole album is stored, not just this
     * track.
     */
    private fun saveForOffline(act: Activity, track: Track) {
        val folder = track.path.substringBeforeLast('/', "")
        if (folder.isEmpty()) return
        if (OfflineManager.isSavedPath(act, folder)) {
            toast(act, act.getString(R.string.saved_offline))
            return
        }
        toast(act, act.getString(R.string.saving_offline))
        ApiClient.library(folder, object : ApiClient.Callback<ApiClient.LibraryPage> {
            override fun onSuccess(value: ApiClient.LibraryPage) {
                OfflineManager.saveAlbum(act, folder, value.items.mapNotNull { it.track })
            }
            override fun onError(error: Exception) {
                toast(act, error.message ?: act.getString(R.string.error_generic))
            }
        })
    }

    private fun openAlbum(act: Activity, track: Track) {
        val folder = track.path.substringBeforeLast('/', "")
        if (folder.isEmpty()) return
        // The folder travels as an extra keyed by SearchActivity's constant. CLEAR_TOP with
        // SINGLE_TOP delivers the intent to an existing MainActivity in the task instead of
        // stacking a new one.
        act.startActivity(
            Intent(act, MainActivity::class.java)
                .putExtra(SearchActivity.EXTRA_OPEN_FOLDER, folder)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
    }

    private fun toast(act: Activity, message: String) {
        Toast.makeText(act, message, Toast.LENGTH_SHORT).show()
    }
}
