package id.web.trisandrean.sannmusic.data

/** One library entry: a folder or a leaf track. */
data class LibraryItem(
    val name: String,
    val path: String,
    val isDir: Boolean,
    val folderType: String?,
    val track: Track?,
    val mtime: Long?,
    val childCount: Int? = null
) {
    /** "album" -> "Album". */
    val folderTypeLabel: String?
        get() = folderType?.replaceFirstChar { it.uppercase() }
}
