package id.web.trisandrean.sannmusic

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import id.web.trisandrean.sannmusic.data.ApiClient
import id.web.trisandrean.sannmusic.data.LikesStore
import id.web.trisandrean.sannmusic.data.ServerStatus
import id.web.trisandrean.sannmusic.data.TokenStore
import id.web.trisandrean.sannmusic.util.applyEdgeToEdge
import id.web.trisandrean.sannmusic.util.padForSystemBars

/**
 * The launcher: goes straight to [MainActivity] when a session is stored, else signs in with
 * server URL, user name and password.
 */
class LoginActivity : AppCompatActivity() {

    private lateinit var serverUrl: EditText
    private lateinit var username: EditText
    private lateinit var password: EditText
    private lateinit var signIn: Button
    private lateinit var error: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (TokenStore.token(this) != null) {
            openMain()
            return
        }
        applyEdgeToEdge()
        setContentView(R.layout.activity_login)
        findViewById<View>(android.R.id.content).padForSystemBars(top = true, bottom = true, imeBottom = true)
        serverUrl = findViewById(R.id.serverUrl)
        username = findViewById(R.id.username)
        password = findViewById(R.id.password)
        signIn = findViewById(R.id.signIn)
        error = findViewById(R.id.error)
        serverUrl.setText(TokenStore.server(this))
        signIn.setOnClickListener { signIn() }
    }

    private fun signIn() {
        val server = serverUrl.text.toString().trim()
        val user = username.text.toString().trim()
        val pass = password.text.toString()
        // An empty field is refused here; nothing is sent.
        val empty = listOf(serverUrl to server, username to user, password to pass).firstOrNull { it.second.isEmpty() }
        if (empty != null) {
            empty.first.requestFocus()
            showError(getString(R.string.login_failed))
            return
        }
        error.visibility = View.GONE
        setBusy(true)
        ApiClient.login(server, user, pass, object : ApiClient.Callback<ApiClient.LoginResult> {
            override fun onSuccess(value: ApiClient.LoginResult) {
                TokenStore.save(this@LoginActivity, server, value.token, value.username, value.isAdmin)
                LikesStore.refresh()
                ServerStatus.start()
                openMain()
            }

            override fun onError(error: Exception) {
                setBusy(false)
                showError(error.message?.takeIf { it.isNotBlank() } ?: getString(R.string.login_failed))
            }
        })
    }

    private fun setBusy(busy: Boolean) {
        signIn.isEnabled = !busy
        signIn.setText(if (busy) R.string.signing_in else R.string.connect)
    }

    private fun showError(message: String) {
        error.text = message
        error.visibility = View.VISIBLE
    }

    private fun openMain() {
        startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }
}
