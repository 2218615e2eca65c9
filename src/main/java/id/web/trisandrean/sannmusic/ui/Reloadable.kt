package id.web.trisandrean.sannmusic.ui

/**
 * Fragmen yang datanya bisa dimuat ulang.
 */
interface Reloadable {
    /**
     * Called by the host to refetch data while the current view stays shown.
     */
    fun reloadData()
}
