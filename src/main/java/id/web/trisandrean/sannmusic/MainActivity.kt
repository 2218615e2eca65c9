package id.web.trisandrean.sannmusic

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.PopupMenu

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView

import id.web.trisandrean.sannmusic.data.ServerStatus
import id.web.trisandrean.sannmusic.ui.FavoritesFragment
import id.web.trisandrean.sannmusic.ui.HomeFragment
import id.web.trisandrean.sannmusic.ui.LibraryFragment
import id.web.trisandrean.sannmusic.ui.MiniPlayer
import id.web.trisandrean.sannmusic.ui.OfflineFragment
import id.web.trisandrean.sannmusic.ui.PlaylistsFragment
import id.web.trisandrean.sannmusic.ui.Reloadable
import id.web.trisandrean.sannmusic.util.applyEdgeToEdge
import id.web.trisandrean.sannmusic.util.padForSystemBars

/**
 * The main screen: six tabs (each fragment kept across switches and reloaded when shown again),
 * the top bar, the docked mini player, folders routed in through [openFolder] / the "open_folder"
 * extra, and offline mode, where the saved collections take the tabs' place until the server answers again.
 */
class MainActivity : AppCompatActivity() {

    private lateinit var nav: BottomNavigationView
    private lateinit var miniPlayer: MiniPlayer

    private val serverListener = ServerStatus.Listener { offline -> showOffline(offline) }

    /** Set while [openFolder] shows a kept library tab, which loads the folder itself instead of reloading. */
    private var routing = false
    /** Set when another screen of the app closed over this one: the shown tab reloads on resume. */
    private var returned = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyEdgeToEdge()
        setContentView(R.layout.activity_main)
        findViewById<View>(R.id.topbar).padForSystemBars(top = true)
        nav = findViewById(R.id.bottomNav)
        nav.setOnItemSelectedListener { showTab(it.itemId, reload = !routing); true }
        // Choosing the current library tab again goes back to its root.
        nav.setOnItemReselectedListener { (tab(it.itemId) as? LibraryFragment)?.resetToRoot() }
        miniPlayer = MiniPlayer(findViewById(R.id.miniPlayer), this)

        findViewById<View>(R.id.topSearch).setOnClickListener { startActivity(Intent(this, SearchActivity::class.java)) }
        findViewById<View>(R.id.topAdd).setOnClickListener {
            openTab(R.id.nav_playlists)
            (tab(R.id.nav_playlists) as? PlaylistsFragment)?.newPlaylist()
        }
        findViewById<View>(R.id.profileAvatar).setOnClickListener { startActivity(Intent(this, SettingsActivity::class.java)) }
        findViewById<View>(R.id.more).setOnClickListener { showOverflow(it) }

        showTab(nav.selectedItemId)
        intent.getStringExtra(SearchActivity.EXTRA_OPEN_FOLDER)?.let { openFolder(it) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent.getStringExtra(SearchActivity.EXTRA_OPEN_FOLDER)?.let { openFolder(it) }
    }

    override fun onRestart() {
        super.onRestart()
        returned = true
    }

    /** Comes after onNewIntent, so a folder routed in meanwhile is not raced by a reload. */
    override fun onResume() {
        super.onResume()
        if (returned && !ServerStatus.offline) (tab(nav.selectedItemId) as? Reloadable)?.reloadData()
        returned = false
    }

    override fun onStart() {
        super.onStart()
        miniPlayer.start()
        ServerStatus.addListener(serverListener)
        // The server may have come back while this screen was stopped; addListener only replays an outage.
        if (!ServerStatus.offline) showOffline(false)
    }

    override fun onStop() {
        super.onStop()
        miniPlayer.stop()
        ServerStatus.removeListener(serverListener)
    }

    /** Selects the tab with menu id [id] (not again when current: that would reset a library tab to its root). */
    fun openTab(id: Int) {
        if (nav.selectedItemId != id) nav.selectedItemId = id
    }

    /** Opens [path] in the library tab that owns it: Artists, Albums, else Folders. */
    fun openFolder(path: String) {
        val id = when (path.substringBefore('/')) {
            "Artists" -> R.id.nav_artists
            "Albums" -> R.id.nav_albums
            else -> R.id.nav_folders
        }
        // A tab made now gets the path before its view exists, so its first load is the folder.
        val made = tab(id) == null && !ServerStatus.offline
        if (made) show(TAB_PREFIX + id) { newTab(id).also { (it as LibraryFragment).openDir(path) } }
        routing = true
        openTab(id)
        routing = false
        returned = false
        if (!made) (tab(id) as? LibraryFragment)?.openDir(path)
    }

    private fun tab(id: Int): Fragment? = supportFragmentManager.findFragmentByTag(TAB_PREFIX + id)

    private fun newTab(id: Int): Fragment = when (id) {
        R.id.nav_favorites -> FavoritesFragment()
        R.id.nav_playlists -> PlaylistsFragment()
        R.id.nav_artists -> LibraryFragment().withBucket("Artists")
        R.id.nav_albums -> LibraryFragment().withBucket("Albums")
        R.id.nav_folders -> LibraryFragment().withBucket("")
        else -> HomeFragment()
    }

    /** Shows [tag]'s fragment (made by [create] the first time) and hides the others. */
    private fun show(tag: String, create: () -> Fragment): Fragment {
        val fm = supportFragmentManager
        val tx = fm.beginTransaction()
        fm.fragments.filter { it.tag != tag }.forEach { tx.hide(it) }
        val fragment = fm.findFragmentByTag(tag)?.also { tx.show(it) }
            ?: create().also { tx.add(R.id.fragmentContainer, it, tag) }
        tx.commitNow()
        return fragment
    }

    /** Shows the tab with menu id [id]; with [reload], a kept one refetches (a new one loads in onViewCreated). */
    private fun showTab(id: Int, reload: Boolean = false) {
        if (ServerStatus.offline) return
        val kept = tab(id)
        show(TAB_PREFIX + id) { newTab(id) }
        if (reload) (kept as? Reloadable)?.reloadData()
    }

    private fun showOffline(offline: Boolean) {
        findViewById<View>(R.id.offlineBanner).visibility = if (offline) View.VISIBLE else View.GONE
        nav.visibility = if (offline) View.GONE else View.VISIBLE
        if (offline) {
            (show(OFFLINE_TAG) { OfflineFragment() } as OfflineFragment).refresh()
        } else if (supportFragmentManager.findFragmentByTag(OFFLINE_TAG)?.isHidden == false) {
            showTab(nav.selectedItemId, reload = true)
        }
    }

    private fun showOverflow(anchor: View) {
        PopupMenu(this, anchor).apply {
            menuInflater.inflate(R.menu.main_overflow, menu)
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.action_offline -> startActivity(Intent(this@MainActivity, OfflineActivity::class.java))
                    R.id.action_about -> showAbout()
                    R.id.action_sign_out -> confirmSignOut()
                }
                true
            }
        }.show()
    }

    private fun showAbout() {
        val version = packageManager.getPackageInfo(packageName, 0).versionName.orEmpty()
        AlertDialog.Builder(this)
            .setTitle(R.string.about)
            .setMessage(getString(R.string.about_text) + "\n\n" + getString(R.string.about_version, version))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    private companion object {
        const val TAB_PREFIX = "tab:"
        const val OFFLINE_TAG = "offline"
    }
}
