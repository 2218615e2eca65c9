package id.web.trisandrean.sannmusic

import android.app.Application
import android.util.Log
import id.web.trisandrean.sannmusic.data.ApiClient
import id.web.trisandrean.sannmusic.data.LikesStore
import id.web.trisandrean.sannmusic.data.ServerStatus
import id.web.trisandrean.sannmusic.data.TokenStore
import id.web.trisandrean.sannmusic.playback.MediaCache
import id.web.trisandrean.sannmusic.playback.PlayerController

/**
 * The application: holds [instance] for the singletons, opens the media cache, connects the
 * player, loads likes and server status for a stored session, and reports uncaught crashes.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            ApiClient.reportCrash(Log.getStackTraceString(error))
            previous?.uncaughtException(thread, error)
        }
        MediaCache.init(this)
        PlayerController.init(this)
        if (TokenStore.token(this) != null) LikesStore.init()
        ServerStatus.start()
    }

    companion object {
        lateinit var instance: App
            private set
    }
}
