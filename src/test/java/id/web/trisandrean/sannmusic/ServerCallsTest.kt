/*
 * Checks the calls the client makes to the server outside any screen. A crash on a worker thread
 * must be posted to the debug log endpoint with the bearer token. The admin calls for creating a
 * user, deleting a user and reading the scan status must each report through a callback, in order.
 */
package id.web.trisandrean.sannmusic

import id.web.trisandrean.sannmusic.data.ApiClient
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServerCallsTest {
    @Test
    fun anUncaughtExceptionReachesTheServerLog() {
        val fake = FakeServer()
        Host.signIn(fake.server)
        fake.json("POST /api/debug/log", """{"ok":true}""")
        // join() waits until the thread has died from the uncaught exception, so any crash report
        // has been started before the request is read.
        Thread { throw IllegalStateException("boom on a worker") }.apply { start(); join() }
        val request = fake.sent("POST /api/debug/log").single()
        assertEquals("Bearer tok", request.getHeader("Authorization"))
        val event = JSONObject(request.body.readUtf8()).getJSONArray("events").getJSONObject(0)
        // The crash event carries "crash" in its "ts" field and the exception's text in "event".
        assertEquals("crash", event.getString("ts"))
        assertTrue(event.getString("event"), event.getString("event").startsWith("java.lang.IllegalStateException: boom on a worker"))
    }

    @Test
    fun adminCallsCreateAndDeleteUsersAndReadTheScanStatus() {
        val fake = FakeServer()
        Host.signIn(fake.server, admin = true)
        fake.json("POST /api/auth/users", """{"ok":true,"username":"bob","isAdmin":false}""")
        fake.json("DELETE /api/auth/users/bob%20jr", """{"ok":true}""")
        fake.json("GET /api/scan/status", """{"scanning":true,"trackCount":8}""")
        val results = mutableListOf<Any>()
        fun <T> callback() = object : ApiClient.Callback<T> {
            override fun onSuccess(value: T) { results += value as Any }
            override fun onError(error: Exception) { results += error.message.orEmpty() }
        }
        ApiClient.createUser("bob", "pw-bob", false, callback())
        Host.waitFor("created") { results.size == 1 }
        // Registering the route again replaces the earlier reply. The second create then gets a
        // 409, and the server's "error" text reaches onError as the message.
        fake.json("POST /api/auth/users", """{"error":"User already exists"}""", 409)
        ApiClient.createUser("bob", "pw-bob", false, callback())
        Host.waitFor("refused") { results.size == 2 }
        // The space in the username must be sent encoded, as the registered path "bob%20jr" shows.
        ApiClient.deleteUser("bob jr", callback())
        Host.waitFor("deleted") { results.size == 3 }
        ApiClient.scanStatus(callback())
        Host.waitFor("the scan status") { results.size == 4 }
        // Create and delete succeed with Unit. The scan status compares equal to a ScanStatus
        // built from the JSON fields.
        assertEquals(listOf(Unit, "User already exists", Unit, ApiClient.ScanStatus(scanning = true, trackCount = 8)), results)
        // The body of the first create request must match this exact JSON text, including the
        // field order.
        assertEquals("""{"username":"bob","password":"pw-bob","isAdmin":false}""", fake.sent("POST /api/auth/users").first().body.readUtf8())
    }
}
