package id.web.trisandrean.sannmusic.util

import android.content.Context
import android.widget.Toast
import id.web.trisandrean.sannmusic.R
import id.web.trisandrean.sannmusic.data.ServerStatus

/**
 * Shows a long error [Toast] for a failed action, using the error's message or a generic
 * one. Suppressed entirely while the server is known to be offline (ServerStatus.offline).
 */
fun toastFailure(context: Context, error: Exception) {
    // Checked before building the message so no string lookup happens while offline.
    if (ServerStatus.offline) return
    // A null message uses the generic text; an empty one is shown as is.
    val message = error.message ?: context.getString(R.string.error_generic)
    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}
