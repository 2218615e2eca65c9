package id.web.trisandrean.sannmusic.playback

import android.content.Context
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File

/**
 * Process-wide LRU cache of played audio, shared by [PlaybackService]'s player and
 * [OfflineManager]'s downloads.
 */
object MediaCache {
    /**
     * 4L keeps the product in Long; 4 * 1024 * 1024 * 1024 as Int would overflow to 0.
     */
    private const val MAX_BYTES = 4L * 1024 * 1024 * 1024 // 4 GiB, evicted LRU
    @Volatile private var cache: SimpleCache? = null

    /**
     * Open the on-disk cache the first time it's needed. Safe to call repeatedly. If opening fails,
     * a locked cache directory is wiped and opening is tried once more.
     */
    fun init(context: Context) {
        // The null check is not synchronized, so two concurrent first calls could both try to open
        // the directory.
        if (cache != null) return
        val dir = File(context.filesDir, "media-cache")
        cache =
            runCatching { open(context, dir) }.getOrElse {
                runCatching {
                    // SimpleCache allows one instance per folder; only a folder still locked is
                    // wiped, and if the retry also fails the cache stays null.
                    if (SimpleCache.isCacheFolderLocked(dir)) SimpleCache.delete(dir, StandaloneDatabaseProvider(context))
                    open(context, dir)
                }.getOrNull()
            }
    }

    /** The open cache, or null if it couldn't be opened. */
    fun get(): SimpleCache? = cache

    private fun open(
        context: Context,
        dir: File,
    ) = SimpleCache(dir, LeastRecentlyUsedCacheEvictor(MAX_BYTES), StandaloneDatabaseProvider(context))
}
