package id.web.trisandrean.sannmusic.ui

import id.web.trisandrean.sannmusic.data.SearchResult

/**
 * The search transcript's row model. Every row the adapter can draw is one of
 * these six kinds.
 */
sealed interface SearchRow {
    /**
     * Data classes, so a copy with a new field (as the Top sub update does) compares unequal to
     * the old row.
     */
    data class Header(val title: String) : SearchRow
    data class Song(val value: SearchResult) : SearchRow
    data class Folder(val value: SearchResult) : SearchRow
    /**
     * sub is the only field the adapter replaces after the row is built.
     */
    data class Top(val value: SearchResult, val isArtist: Boolean, val sub: String) : SearchRow
    data class AlbumShelf(val items: List<SearchResult>) : SearchRow
    data class Artist(val value: SearchResult) : SearchRow
}
