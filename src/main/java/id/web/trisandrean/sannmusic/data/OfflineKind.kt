package id.web.trisandrean.sannmusic.data

/** Kind of collection offlined by the user. */
enum class OfflineKind(val wire: String) {
    /**
     * These wire strings are persisted on disk and appear in key, so renaming one orphans saved
     * records.
     */
    ALBUM("album"),
    PLAYLIST("playlist"),
    FAVORITES("favorites");

    companion object {
        /**
         * Unknown or missing values, including null, fall back to ALBUM, so records written before
         * the kind field existed still read as albums.
         */
        fun from(value: String?): OfflineKind =
            entries.find { it.wire == value } ?: ALBUM
    }
}
