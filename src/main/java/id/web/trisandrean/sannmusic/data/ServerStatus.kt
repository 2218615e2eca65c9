package id.web.trisandrean.sannmusic.data

import android.os.Handler
import android.os.Looper
import id.web.trisandrean.sannmusic.App
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tracks reachability of the active [TokenStore.server], and re-checks it periodically
 * while it's marked offline so the app recovers on its own once the server is back up.
 */
object ServerStatus {

    fun interface Listener {
        fun onServerStatusChanged(offline: Boolean)
    }

    private const val RETRY_MS = 15_000L

    private val main = Handler(Looper.getMainLooper())
    private val listeners = CopyOnWriteArrayList<Listener>()

    @Volatile
    var offline: Boolean = false
        private set

    private var checking = false
    private var retryScheduled = false

    fun addListener(listener: Listener) {
        listeners.add(listener)
        // Listeners added mid-outage start with the current state instead of having to
        // wait for the next transition.
        if (offline) main.post { listener.onServerStatusChanged(true) }
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /** Probe the server if logged in; no-op otherwise (no token → nothing to check). */
    fun start() {
        if (TokenStore.token(App.instance) == null) return
        probe()
    }

    /** Marks the server reachable again. */
    fun reportReachable() {
        if (offline) setOffline(false)
    }

    /** A request failed to reach the server. */
    fun reportUnreachable() {
        if (TokenStore.token(App.instance) == null) return
        if (offline) scheduleRetry() else setOffline(true)
    }

    /** Re-check immediately. */
    fun retryNow() {
        main.removeCallbacks(retry)
        retryScheduled = false
        probe()
    }

    private fun probe() {
        if (checking) return
        if (TokenStore.token(App.instance) == null) return
        checking = true
        ApiClient.checkServer { reachable ->
            checking = false
            if (reachable) reportReachable() else reportUnreachable()
        }
    }

    private fun setOffline(value: Boolean) {
        if (offline == value) return
        offline = value
        if (value) scheduleRetry() else {
            main.removeCallbacks(retry)
            retryScheduled = false
        }
        main.post { for (l in listeners) l.onServerStatusChanged(value) }
    }

    private fun scheduleRetry() {
        if (retryScheduled || !offline) return
        retryScheduled = true
        main.postDelayed(retry, RETRY_MS)
    }

    private val retry = Runnable {
        retryScheduled = false
        if (offline) probe()
    }
}
