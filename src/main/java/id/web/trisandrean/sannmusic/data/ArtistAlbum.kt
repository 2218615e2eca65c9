/*
 * Holds an artist album's type, label and year, each possibly null.
 */
package id.web.trisandrean.sannmusic.data

data class ArtistAlbum(val type: String?, val label: String?, val year: Int?)
