/*
 * Downloads every track of an offline collection into the shared media cache on a background
 * thread, and records the collection with OfflineStore only after all of them are written. The
 * collection's key ties the pieces together: it indexes the running-thread map, the progress map
 * and every listener notification, so isSaving and progressFor report a download until its finally
 * block clears both. Listeners are always called on the main thread: once when a job starts, once
 * after each track and once at the end with the failure flag.
 */
package id.web.trisandrean.sannmusic.playback

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheWriter
import id.web.trisandrean.sannmusic.data.OfflineCollection
import id.web.trisandrean.sannmusic.data.OfflineKind
import id.web.trisandrean.sannmusic.data.OfflineStore
import id.web.trisandrean.sannmusic.data.Track
import id.web.trisandrean.sannmusic.util.TOKEN_STRIPPING_KEY_FACTORY
import id.web.trisandrean.sannmusic.util.Urls
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Downloads audio into [MediaCache] off the main thread, persists the saved set via [OfflineStore],
 * and notifies listeners.
 */
object OfflineManager {
    interface Listener {
        fun onOfflineChanged(key: String, failed: Boolean)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()
    /**
     * One thread per collection key while it downloads; its presence is what isSaving reports and
     * what makes a second save of the same key return early.
     */
    private val jobs = ConcurrentHashMap<String, Thread>()
    /**
     * (done, total) per key, for example 0 to 5 before the first of five tracks and 1 to 5 after
     * it; removed when the job ends, whether it succeeded or failed.
     */
    private val progress = ConcurrentHashMap<String, Pair<Int, Int>>()
    private val main = Handler(Looper.getMainLooper())

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun isSaving(key: String) = jobs.containsKey(key)

    /** (done, total) while downloading, null otherwise. */
    fun progressFor(key: String): Pair<Int, Int>? = progress[key]

    fun isSaved(
        context: Context,
        kind: OfflineKind,
        id: String,
    ) = OfflineStore.contains(context, kind, id)

    fun isSavedPath(
        context: Context,
        path: String,
    ) = OfflineStore.containsPath(context, path)

    fun albumKey(path: String) = "${OfflineKind.ALBUM.wire}:$path"

    fun playlistKey(id: String) = "${OfflineKind.PLAYLIST.wire}:$id"

    fun favoritesKey() = "${OfflineKind.FAVORITES.wire}:${OfflineCollection.FAVORITES_ID}"

    /** Download [collection]'s tracks then persist its metadata. No-op if already saved/in progress. */
    fun save(
        context: Context,
        collection: OfflineCollection,
    ) {
        val key = collection.key
        // Empty collections, ones already downloading and ones already in OfflineStore return
        // without any notification.
        if (collection.tracks.isEmpty() || isSaving(key) || isSaved(context, collection.kind, collection.id)) return
        val app = context.applicationContext
        val cache =
            MediaCache.get() ?: run {
                // Without an open cache nothing can be written, so listeners get only a failure
                // for this key and no job or progress is recorded.
                notifyChange(key, failed = true)
                return
            }
        progress[key] = 0 to collection.tracks.size
        val job =
            Thread {
                var failed = false
                try {
                    val factory =
                        CacheDataSource
                            .Factory()
                            .setCache(cache)
                            .setCacheKeyFactory(TOKEN_STRIPPING_KEY_FACTORY)
                            .setUpstreamDataSourceFactory(DefaultDataSource.Factory(app))
                    val dataSource = factory.createDataSourceForDownloading()
                    collection.tracks.forEachIndexed { i, track ->
                        val spec = DataSpec(Uri.parse(Urls.streamUrl(track.path)))
                        // cache() blocks until the track is fully in the cache and throws on
                        // failure, which skips the remaining tracks and the persist step.
                        CacheWriter(dataSource, spec, null, null).cache()
                        progress[key] = (i + 1) to collection.tracks.size
                        notifyChange(key, failed = false)
                    }
                    // Reached only if every track was written, so a failed download leaves the
                    // collection unsaved while its already cached tracks stay until evicted.
                    OfflineStore.save(app, collection)
                } catch (_: Exception) {
                    failed = true
                } finally {
                    jobs.remove(key)
                    progress.remove(key)
                    notifyChange(key, failed)
                }
            }
        // Registered before start, so isSaving is already true when the thread runs and its
        // finally block always has an entry to remove.
        jobs[key] = job
        job.start()
        notifyChange(key, failed = false)
    }

    fun saveAlbum(
        context: Context,
        path: String,
        tracks: List<Track>,
    ) = save(context, OfflineCollection.album(path, tracks))

    /** Forget an item (cached audio stays until LRU evicts it). */
    fun remove(
        context: Context,
        collection: OfflineCollection,
    ) {
        OfflineStore.remove(context.applicationContext, collection.kind, collection.id)
        notifyChange(collection.key, failed = false)
    }

    private fun notifyChange(
        key: String,
        failed: Boolean,
    ) {
        // Posting defers delivery to the main looper, so listeners may see an event after the
        // state it reports has moved on.
        main.post { listeners.toList().forEach { it.onOfflineChanged(key, failed) } }
    }
}
