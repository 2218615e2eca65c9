/*
 * Pairs one lyric line's text with its timestamp in milliseconds.
 */
package id.web.trisandrean.sannmusic.data

data class LyricLine(val timeMs: Long, val text: String)
