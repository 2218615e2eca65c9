package id.web.trisandrean.sannmusic.data

import java.util.LinkedHashSet
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Client-side cache of liked track paths, kept in sync with the server.
 * Mutations are optimistic with server sync and rollback on error.
 */
object LikesStore {

    interface Listener {
        fun onLikesChanged()
    }

    /**
     * Insertion-ordered set, so a path is held at most once and adding twice is harmless.
     */
    private val liked = LinkedHashSet<String>()
    /**
     * Copy-on-write lets a listener add or remove listeners while being notified.
     */
    private val listeners = CopyOnWriteArrayList<Listener>()
    private var loaded = false

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun isLiked(path: String?): Boolean = path != null && liked.contains(path)

    /** One-shot load; idempotent. */
    fun init() {
        // Set before the request, so a failed first load is not retried here; call refresh
        // instead.
        if (loaded) return
        loaded = true
        refresh()
    }

    /** Re-sync from the server. */
    fun refresh() {
        ApiClient.favorites(object : ApiClient.Callback<List<Track>> {
            override fun onSuccess(value: List<Track>) {
                // Replaces the whole cache, dropping paths the server no longer lists.
                liked.clear()
                for (track in value) {
                    liked.add(track.path)
                }
                notifyChanged()
            }

            override fun onError(error: Exception) { /* keep previous cache */ }
        })
    }

    fun toggle(track: Track) {
        // Captured before the flip so rollback restores exactly this prior state.
        val wasLiked = liked.contains(track.path)
        if (wasLiked) liked.remove(track.path) else liked.add(track.path)
        notifyChanged()

        val rollback = object : ApiClient.Callback<Unit> {
            // The server agreed: tell the listeners again, so a re-fetch made before it had the change is redone.
            override fun onSuccess(value: Unit) = notifyChanged()

            override fun onError(error: Exception) {
                // Revert the optimistic flip.
                if (wasLiked) liked.add(track.path) else liked.remove(track.path)
                notifyChanged()
            }
        }

        if (wasLiked) {
            ApiClient.removeFavorite(track.path, rollback)
        } else {
            ApiClient.addFavorite(track, rollback)
        }
    }

    private fun notifyChanged() {
        // Iterates a snapshot, so listeners changed during notification do not affect this pass.
        for (listener in listeners.toList()) {
            listener.onLikesChanged()
        }
    }
}
