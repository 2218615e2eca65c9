package id.web.trisandrean.sannmusic.util

/**
 * Extracts display metadata from an album folder path alone: title, artist, year,
 * soundtrack/radio flags and a label for placeholder artwork.
 */
object AlbumMeta {

    /**
     * Group 1 is exactly four digits; the separator may be a hyphen, en dash or em dash, and group
     * 2 keeps everything after it.
     */
    private val YEAR_PREFIX = Regex("""^(\d{4})\s*[-–—]\s*(.+)$""")

    data class Meta(
        val title: String,
        val artist: String?,   // null when no artist could be derived
        val year: Int?,
        val soundtrack: Boolean,
        val radio: Boolean,
        val artLabel: String,  // title without a trailing "(YYYY)"
    )

    /**
     * An empty or "/"-only path gives an empty title and a null artist.
     */
    fun of(path: String): Meta {
        val segs = path.split('/').filter { it.isNotEmpty() }
        val folder = segs.lastOrNull() ?: ""
        val root = segs.firstOrNull()
        val parent = segs.getOrNull(segs.size - 2)

        // Under Artists/<Artist>/<Album> the parent folder is the artist, and an optional
        // "YYYY - " prefix on the folder gives the year. Anywhere else the folder name is
        // parsed as "Artist - Album", unless the part before " - " is a number.
        val yearMatch = YEAR_PREFIX.matchEntire(folder)
        // Needs at least Artists/<Artist>/<Album>; a bare Artists/<Artist> path falls through to
        // the " - " parsing.
        val isNestedArtist = root == "Artists" && segs.size >= 3

        var artist: String? = null
        var title = folder
        var year: Int? = null
        if (isNestedArtist) {
            artist = parent
            if (yearMatch != null) {
                year = yearMatch.groupValues[1].toIntOrNull()
                title = yearMatch.groupValues[2].trim()
            }
        } else {
            // limit = 2 keeps further " - " inside the title, e.g. "A - B - C" gives artist "A",
            // title "B - C".
            val parts = folder.split(" - ", limit = 2)
            // A numeric first part such as "1999 - Title" is not taken as an artist, so the whole
            // folder stays the title.
            if (parts.size == 2 && parts[0].toIntOrNull() == null) {
                artist = parts[0].trim()
                title = parts[1].trim()
            }
        }

        // Flags are tested on the raw folder name, so a year prefix or artist part can also
        // trigger them.
        val isSoundtrack = folder.contains("soundtrack", true)
            || folder.contains("original score", true)
            || Regex("""(^|\W)ost(\W|$)""", RegexOption.IGNORE_CASE).containsMatchIn(folder)
            || folder.contains("skylines", true)
        val isRadio = folder.contains("radio", true)
            || Regex("""(^|\W)fm(\W|$)""", RegexOption.IGNORE_CASE).containsMatchIn(folder)
        return Meta(
            title = title,
            artist = artist?.takeIf { it.isNotEmpty() },
            year = year,
            soundtrack = isSoundtrack,
            radio = isRadio,
            // Only a trailing "(YYYY)" is dropped from the label.
            artLabel = title.replace(Regex("""\s*\(\d{4}\)$"""), ""),
        )
    }
}
