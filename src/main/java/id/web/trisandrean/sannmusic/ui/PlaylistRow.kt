/*
 * Three playlist list row kinds: create tile, favorites with count, playlist entry.
 */
package id.web.trisandrean.sannmusic.ui

import id.web.trisandrean.sannmusic.data.Playlist

sealed interface PlaylistRow {
    data object New : PlaylistRow
    data class Favorites(val count: Int) : PlaylistRow
    data class Item(val playlist: Playlist) : PlaylistRow
}
