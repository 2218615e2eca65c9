/*
 * Lets the user add a list of tracks to one of their playlists. It checks that there are tracks,
 * fetches the playlists through ApiClient and shows their names in a SheetMenu. Picking a playlist
 * starts addTracks. addTracks sends one add request per track and starts the next request only
 * from the previous one's success callback, so tracks go in list order. Every outcome is reported
 * with a short toast.
 */
package id.web.trisandrean.sannmusic.ui

import android.content.Context
import android.widget.Toast

import id.web.trisandrean.sannmusic.R
import id.web.trisandrean.sannmusic.data.ApiClient
import id.web.trisandrean.sannmusic.data.Playlist
import id.web.trisandrean.sannmusic.data.Track

/** Lets the user pick one of their playlists, then appends the tracks to it. */
object AddToPlaylist {

    fun show(context: Context, tracks: List<Track>) {
        if (tracks.isEmpty()) {
            toast(context, context.getString(R.string.empty_tracks))
            return
        }
        ApiClient.playlists(object : ApiClient.Callback<List<Playlist>> {
            override fun onSuccess(value: List<Playlist>) {
                if (value.isEmpty()) {
                    toast(context, context.getString(R.string.empty_playlists))
                    return
                }
                // Each action sits at the same index as its playlist, so the chosen index picks
                // the matching entry from value.
                val actions = value.map { SheetMenu.Action(it.name, R.drawable.ic_playlist_nav) }
                SheetMenu.show(
                    context, null, context.getString(R.string.add_to_playlist), actions,
                ) { which -> addTracks(context, value[which], tracks, 0) }
            }

            override fun onError(error: Exception) {
                toast(context, error.message ?: context.getString(R.string.error_generic))
            }
        })
    }

    /** Appends the tracks one at a time, starting at [index]. */
    private fun addTracks(context: Context, playlist: Playlist, tracks: List<Track>, index: Int) {
        // Reached only after every earlier add has succeeded. With two tracks, the calls run at
        // index 0 and then 1, and the success toast shows at index 2.
        if (index >= tracks.size) {
            toast(context, context.getString(R.string.toast_added_playlist, playlist.name))
            return
        }
        ApiClient.addToPlaylist(playlist.id, tracks[index], object : ApiClient.Callback<Unit> {
            // Moving on only after success keeps the order of the requests. A failure ends the
            // chain: if the track at index 1 of 3 fails, track 0 stays added and tracks 1 and 2
            // are not sent.
            override fun onSuccess(value: Unit) = addTracks(context, playlist, tracks, index + 1)

            override fun onError(error: Exception) {
                toast(context, error.message ?: context.getString(R.string.error_generic))
            }
        })
    }

    private fun toast(context: Context, message: String) =
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}
