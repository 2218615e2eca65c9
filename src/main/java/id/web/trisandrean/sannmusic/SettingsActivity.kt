/*
 * Shows the signed-in user's profile and settings screen. bindProfile fills the header from cached
 * TokenStore values, then corrects the admin flag from ApiClient.me. bindRows wires each row's
 * icon, text and click action, and loadStats fires separate requests whose callbacks store counts
 * in fields and redraw the header and row subtitles. Switch rows write their new state straight
 * into TokenStore, while the user-management and library actions build an AlertDialog on demand
 * from a fresh ApiClient call. The top-level confirmSignOut and signOut extensions work on any
 * Activity: they stop playback, clear stored credentials and restart at LoginActivity in a new
 * task.
 */
package id.web.trisandrean.sannmusic

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import id.web.trisandrean.sannmusic.data.ApiClient
import id.web.trisandrean.sannmusic.data.FollowedArtist
import id.web.trisandrean.sannmusic.data.Playlist
import id.web.trisandrean.sannmusic.data.TokenStore
import id.web.trisandrean.sannmusic.data.Track
import id.web.trisandrean.sannmusic.data.UserSummary
import id.web.trisandrean.sannmusic.databinding.ActivitySettingsBinding
import id.web.trisandrean.sannmusic.playback.PlayerController
import id.web.trisandrean.sannmusic.util.applyEdgeToEdge
import id.web.trisandrean.sannmusic.util.padForSystemBars

/**
 * Keeps the stat counters as fields so that each async callback can update one count and redraw
 * the whole stats line, whatever order the responses arrive in.
 */
class SettingsActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySettingsBinding
    /**
     * Stays 0 until the favorites request succeeds, and a failed request leaves it at 0, so the
     * header shows 0 rather than an error.
     */
    private var favoriteCount = 0
    private var playlistCount = 0
    private var followingCount = 0
    /**
     * Read both when the library row subtitle is built and when the library tools dialog labels
     * its hidden-folders item, so it must be set before either is shown to be accurate.
     */
    private var hiddenCount = 0

    private companion object {
        const val GITHUB_URL = "https://git.example/project/music"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyEdgeToEdge()
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The binding must exist before any bind or load call below, since they all write through
        // it.
        binding.settingsRoot.padForSystemBars(true, true)

        binding.back.setOnClickListener { finish() }
        bindProfile()
        bindRows()
        loadStats()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the header after the user returns from another screen. On first launch this
        // runs right after onCreate, so the profile is bound twice.
        bindProfile()
    }

    // ── Profile ──────────────────────────────────────────────
    private fun bindProfile() {
        // A null or empty stored username becomes "?", so the avatar below always has one
        // character: "alice" gives avatar "A", and none gives "?".
        val user = TokenStore.username(this).orEmpty().ifEmpty { "?" }
        binding.profileAvatar.text = user.take(1).uppercase()
        binding.profileName.text = user
        // The cached admin flag decides visibility at once, so the badge and admin group do not
        // flicker while the ApiClient.me call below is in flight.
        binding.adminBadge.visibility = if (TokenStore.isAdmin(this)) View.VISIBLE else View.GONE
        binding.adminGroup.visibility = if (TokenStore.isAdmin(this)) View.VISIBLE else View.GONE
        // On first call every counter is still 0; later calls from loadStats callbacks show the
        // real counts.
        updateStats()

        ApiClient.me(object : ApiClient.Callback<ApiClient.Me> {
            override fun onSuccess(value: ApiClient.Me) {
                // The server answer overwrites the cached flag, so the next bindProfile starts
                // from it. On error the cached value and current visibility are kept.
                TokenStore.setAdmin(this@SettingsActivity, value.isAdmin)
                binding.adminBadge.visibility = if (value.isAdmin) View.VISIBLE else View.GONE
                binding.adminGroup.visibility = if (value.isAdmin) View.VISIBLE else View.GONE
            }

            override fun onError(error: Exception) = Unit
        })
    }

    // ── Rows ─────────────────────────────────────────────────
    private fun bindRows() {
        binding.rowPassword.apply {
            root.setOnClickListener { showChangePassword() }
            rowIcon.setImageResource(R.drawable.ic_key)
            rowTitle.setText(R.string.change_password)
            rowSubtitle.visibility = View.GONE
            rowChevron.visibility = View.VISIBLE
        }

        binding.rowCompress.apply {
            root.setOnClickListener {
                // Only the row root has a listener, so the click flips the switch by hand and then
                // persists the new checked state.
                switchToggle.isChecked = !switchToggle.isChecked
                TokenStore.setCompressOnMobile(this@SettingsActivity, switchToggle.isChecked)
            }
            switchIcon.setImageResource(R.drawable.ic_download)
            switchTitle.setText(R.string.compress_mobile)
            switchSubtitle.setText(R.string.compress_mobile_desc)
            switchToggle.isChecked = TokenStore.compressOnMobile(this@SettingsActivity)
        }

        binding.rowLyrics.apply {
            root.setOnClickListener {
                switchToggle.isChecked = !switchToggle.isChecked
                TokenStore.setLyricsOnline(this@SettingsActivity, switchToggle.isChecked)
            }
            switchIcon.setImageResource(R.drawable.ic_note)
            switchTitle.setText(R.string.find_lyrics_online)
            switchSubtitle.setText(R.string.find_lyrics_online_desc)
            switchToggle.isChecked = TokenStore.lyricsOnline(this@SettingsActivity)
        }

        // admin rows
        binding.rowUsers.apply {
            root.setOnClickListener { showUsers() }
            rowIcon.setImageResource(R.drawable.ic_group)
            rowTitle.setText(R.string.users)
            // A placeholder until loadStats' users request replaces it with a count, or with empty
            // text on failure.
            rowSubtitle.text = "…"
            rowChevron.visibility = View.VISIBLE
        }

        binding.rowLibrary.apply {
            root.setOnClickListener { showLibraryTools() }
            rowIcon.setImageResource(R.drawable.ic_repeat)
            rowTitle.setText(R.string.library_admin)
            // hiddenCount is still 0 here because loadStats runs after bindRows; the hiddenPaths
            // callback rewrites this subtitle with the real count.
            rowSubtitle.text = getString(R.string.library_admin_desc, hiddenCount)
            rowChevron.visibility = View.VISIBLE
        }

        binding.rowAbout.apply {
            root.setOnClickListener { showAbout() }
            rowIcon.setImageResource(R.drawable.ic_note)
            rowTitle.setText(R.string.about_sannmusic)
            rowSubtitle.text = getString(R.string.about_version, "0.6.1")
            rowSubtitle.visibility = View.VISIBLE
            rowChevron.visibility = View.VISIBLE
        }

        binding.rowOffline.apply {
            root.setOnClickListener { startActivity(Intent(this@SettingsActivity, OfflineActivity::class.java)) }
            rowIcon.setImageResource(R.drawable.ic_offline)
            rowTitle.setText(R.string.offline_title)
            rowSubtitle.setText(R.string.offline_saved)
            rowSubtitle.visibility = View.VISIBLE
            rowChevron.visibility = View.VISIBLE
        }

        binding.rowSignOut.apply {
            root.setOnClickListener { confirmSignOut() }
            rowIcon.setImageResource(R.drawable.ic_x)
            rowIcon.setColorFilter(ContextCompat.getColor(this@SettingsActivity, R.color.error))
            rowTitle.setText(R.string.sign_out)
            rowTitle.setTextColor(ContextCompat.getColor(this@SettingsActivity, R.color.error))
            rowSubtitle.visibility = View.GONE
            rowChevron.visibility = View.GONE
        }
    }

    /**
     * Five independent requests with no ordering between them. Each success updates only its own
     * field or subtitle. Favorites, playlists, followed artists and hidden paths ignore errors, so
     * their counts keep their last values.
     */
    private fun loadStats() {
        ApiClient.favorites(object : ApiClient.Callback<List<Track>> {
            override fun onSuccess(value: List<Track>) { favoriteCount = value.size; updateStats() }
            override fun onError(error: Exception) = Unit
        })
        ApiClient.playlists(object : ApiClient.Callback<List<Playlist>> {
            override fun onSuccess(value: List<Playlist>) { playlistCount = value.size; updateStats() }
            override fun onError(error: Exception) = Unit
        })
        ApiClient.followedArtists(object : ApiClient.Callback<List<FollowedArtist>> {
            override fun onSuccess(value: List<FollowedArtist>) { followingCount = value.size; updateStats() }
            override fun onError(error: Exception) = Unit
        })
        ApiClient.users(object : ApiClient.Callback<List<UserSummary>> {
            override fun onSuccess(value: List<UserSummary>) {
                binding.rowUsers.rowSubtitle.text = getString(R.string.people_count, value.size)
            }
            override fun onError(error: Exception) { binding.rowUsers.rowSubtitle.text = "" }
        })
        ApiClient.hiddenPaths(object : ApiClient.Callback<List<String>> {
            override fun onSuccess(value: List<String>) {
                hiddenCount = value.size
                binding.rowLibrary.rowSubtitle.text = getString(R.string.library_admin_desc, hiddenCount)
            }
            override fun onError(error: Exception) = Unit
        })
    }

    private fun updateStats() {
        // Reads all three counters together, so any callback may call it and the line stays
        // consistent: with 4 favorites, 2 playlists and 0 follows loaded so far, it shows 4, 2, 0.
        binding.profileStats.text = getString(R.string.settings_stats, favoriteCount, playlistCount, followingCount)
    }

    private fun showChangePassword() {
        val current = passwordField()
        val next = passwordField()
        val box = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            val p = dp(20)
            setPadding(p, dp(8), p, 0)
            addView(labeled(R.string.current_password, current))
            addView(labeled(R.string.new_password, next))
        }
        // The positive button gets a null listener here and a real one after show. The builder's
        // own listener would close the dialog on every tap, but this way it stays open after
        // failed validation or a server error.
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.change_password_title)
            .setView(box)
            .setPositiveButton(R.string.save, null)
            .setNegativeButton(R.string.cancel, null)
            .create()
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // Empty or null field text becomes "", which the check below rejects.
                val oldPass = current.text?.toString().orEmpty()
                val newPass = next.text?.toString().orEmpty()
                // The current password must be non-empty and the new one at least 3 characters;
                // otherwise a toast appears and no request is sent.
                if (oldPass.isEmpty() || newPass.length < 3) {
                    toast(getString(R.string.password))
                    return@setOnClickListener
                }
                ApiClient.changePassword(oldPass, newPass, object : ApiClient.Callback<Unit> {
                    override fun onSuccess(value: Unit) {
                        // Dismissed only on success, so after an error the user can edit the
                        // fields and retry.
                        dialog.dismiss()
                        toast(getString(R.string.password_changed))
                    }
                    override fun onError(error: Exception) {
                        toast(error.message ?: getString(R.string.error_generic))
                    }
                })
            }
        }
        dialog.show()
    }

    private fun showUsers() {
        ApiClient.users(object : ApiClient.Callback<List<UserSummary>> {
            override fun onSuccess(value: List<UserSummary>) {
                if (value.isEmpty()) { toast(getString(R.string.error_generic)); return }
                // Names keep the order of value, so the tapped index which picks the matching
                // UserSummary in the click handler.
                val names = value.map { if (it.isAdmin) "${it.username}  ·  admin" else it.username }.toTypedArray()
                AlertDialog.Builder(this@SettingsActivity)
                    .setTitle(R.string.users_title)
                    .setItems(names) { _, which -> promptPasswordReset(value[which]) }
                    .setNegativeButton(R.string.close, null)
                    .show()
            }
            override fun onError(error: Exception) { toast(error.message ?: getString(R.string.error_generic)) }
        })
    }

    private fun promptPasswordReset(user: UserSummary) {
        val field = passwordField()
        val box = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(20), dp(8), dp(20), 0)
            addView(labeled(R.string.new_password, field))
        }
        AlertDialog.Builder(this)
            .setTitle(user.username)
            .setView(box)
            .setPositiveButton(R.string.save) { _, _ ->
                val pass = field.text?.toString().orEmpty()
                // The dialog has already begun closing when this runs, so a password shorter than
                // 3 characters simply sends no request.
                if (pass.length < 3) return@setPositiveButton
                ApiClient.setUserPassword(user.username, pass, object : ApiClient.Callback<Unit> {
                    override fun onSuccess(value: Unit) { toast(getString(R.string.password_changed)) }
                    override fun onError(error: Exception) { toast(error.message ?: getString(R.string.error_generic)) }
                })
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun showLibraryTools() {
        // Item order is tied to the when below: index 0 starts a rescan and index 1 opens the
        // hidden folders list.
        val items = arrayOf<CharSequence>(
            getString(R.string.rescan_library),
            getString(R.string.hidden_folders, hiddenCount)
        )
        AlertDialog.Builder(this)
            .setTitle(R.string.library_admin)
            .setItems(items) { _, which ->
                when (which) {
                    0 -> ApiClient.scan(object : ApiClient.Callback<Unit> {
                        override fun onSuccess(value: Unit) { toast(getString(R.string.scan_started)) }
                        override fun onError(error: Exception) { toast(error.message ?: getString(R.string.error_generic)) }
                    })
                    1 -> showHidden()
                }
            }
            .setNegativeButton(R.string.close, null)
            .show()
    }

    private fun showHidden() {
        ApiClient.hiddenPaths(object : ApiClient.Callback<List<String>> {
            override fun onSuccess(value: List<String>) {
                // Joins the hidden paths one per line; the title uses this fresh list's size
                // rather than the cached hiddenCount.
                val message = if (value.isEmpty()) getString(R.string.offline_hint) else value.joinToString("\n")
                AlertDialog.Builder(this@SettingsActivity)
                    .setTitle(getString(R.string.hidden_folders, value.size))
                    .setMessage(message)
                    .setPositiveButton(R.string.close, null)
                    .show()
            }
            override fun onError(error: Exception) { toast(error.message ?: getString(R.string.error_generic)) }
        })
    }

    private fun showAbout() {
        val message = getString(R.string.about_text) + "\n\n" +
                getString(R.string.about_version, "0.6.1") + "\n" +
                getString(R.string.about_copyright)
        // runCatching swallows any exception from startActivity, such as ActivityNotFoundException
        // when no app can handle the view intent, so the tap then does nothing.
        AlertDialog.Builder(this)
            .setTitle(R.string.about)
            .setMessage(message)
            .setNeutralButton(R.string.about_github) { _, _ ->
                runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(GITHUB_URL))) }
            }
            .setPositiveButton(R.string.close, null)
            .show()
    }

    // ── helpers ──────────────────────────────────────────────
    private fun passwordField(): EditText = EditText(this).apply {
        // setSingleLine() swaps in its own transformation, so it goes first. The password variation
        // only works together with TYPE_CLASS_TEXT; it masks the input.
        setSingleLine()
        // Set after setSingleLine so that its transformation does not replace the masking that the
        // password variation applies.
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
    }

    /**
     * Wraps the field in a vertical column with a small dimmed label above it and 8dp of top
     * padding, so stacked fields are spaced apart.
     */
    private fun labeled(labelRes: Int, field: EditText): View = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        addView(TextView(this@SettingsActivity).apply {
            setText(labelRes)
            setTextColor(ContextCompat.getColor(this@SettingsActivity, R.color.text_dim))
            textSize = 12f
        })
        addView(field)
        setPadding(0, dp(8), 0, 0)
    }

    /**
     * Converts dp to pixels, truncating: at density 2.75, dp(8) is 22 and dp(20) is 55.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    private fun toast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

/** Asks, then signs out: from Settings and from the main screen's menu. */
internal fun Activity.confirmSignOut() {
    // signOut runs only from the positive button; cancel or dismissing the dialog changes nothing.
    AlertDialog.Builder(this)
        .setTitle(R.string.sign_out)
        .setMessage(R.string.sign_out_confirm)
        .setPositiveButton(R.string.sign_out) { _, _ -> signOut() }
        .setNegativeButton(R.string.cancel, null)
        .show()
}

private fun Activity.signOut() {
    // Playback stops before the token is cleared, so no further stream requests are made with the
    // old session.
    PlayerController.stopAndClear()
    TokenStore.clear(this)
    // NEW_TASK together with CLEAR_TASK removes the current task's activities, so back from the
    // login screen cannot return to signed-in screens.
    startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
}
