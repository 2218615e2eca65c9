package id.web.trisandrean.sannmusic.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import id.web.trisandrean.sannmusic.App
import id.web.trisandrean.sannmusic.data.ServerStatus
import id.web.trisandrean.sannmusic.data.TokenStore

object Network {
    /**
     * Whether streams should be requested compressed: only when the user opted in, the
     * server isn't known to be offline, and the active network has internet access but
     * is neither wifi nor ethernet.
     */
    fun compressStreams(context: Context = App.instance): Boolean {
        if (!TokenStore.compressOnMobile(context)) return false
        if (ServerStatus.offline) return false
        // Any missing service, network or capabilities means no compression.
        val cm = context.getSystemService(ConnectivityManager::class.java) ?: return false
        val net = cm.activeNetwork ?: return false
        val caps = cm.getNetworkCapabilities(net) ?: return false
        if (!caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) return false
        // Cellular, VPN-only or other metered transports count as mobile here.
        return !caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
            !caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }
}
