package id.web.trisandrean.sannmusic

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import id.web.trisandrean.sannmusic.data.TokenStore
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The host's part (what a device does for the app) and small test tools. */
object Host {
    val app: App get() = RuntimeEnvironment.getApplication() as App

    /** Runs the main looper until [done] holds (callbacks arrive from OkHttp's threads). */
    fun waitFor(what: String = "condition", seconds: Long = 10, done: () -> Boolean) {
        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds)
        while (true) {
            // Idling runs the callbacks posted so far; the sleep gives OkHttp's threads time to
            // post more.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // The condition is checked before the deadline, so a condition already true passes
            // even with a zero timeout.
            check(System.nanoTime() < end) { "timed out waiting for $what" }
            Thread.sleep(10)
        }
    }

    /** Keeps the main looper running for [ms] of real time, while answers arrive. */
    fun settle(ms: Long = 1500) {
        val end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(ms)
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Lets the main looper's clock move on by [ms], running what falls due. */
    fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)

    /** Signs in as the app does after a successful login. */
    fun signIn(server: MockWebServer, user: String = "ana", admin: Boolean = false) =
        TokenStore.save(app, server.url("/").toString(), "tok", user, admin)

    /** Visible text of [view]'s tree, one line per text view. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        // Password fields read as a mask, so the entered value never appears in the collected
        // texts.
        view is TextView && view.transformationMethod is PasswordTransformationMethod -> listOf("••••")
        // Blank texts are dropped.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Saves [view] as target/screens/[name].png. */
    fun screenshot(view: View, name: String): File {
        // A view that has not been laid out has zero size, and createBitmap rejects zero
        // dimensions.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory the tests run in.
        val file = File("target/screens/$name.png").apply { parentFile?.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}

/** A loopback HTTP server answering by path prefix; [routes] may be changed while it runs. */
class FakeServer {
    val routes = linkedMapOf<String, (RecordedRequest) -> MockResponse>()
    val requests = mutableListOf<RecordedRequest>()
    val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                synchronized(requests) { requests.add(request) }
                val key = "${request.method} ${request.path}"
                // The last matching entry wins. Reassigning an existing key keeps its original
                // position, so it does not move ahead of later routes.
                val route = synchronized(routes) { routes.entries.lastOrNull { key.startsWith(it.key) }?.value }
                // Any request with no matching route gets a JSON 404.
                return route?.invoke(request) ?: MockResponse().setResponseCode(404).setBody("""{"error":"not found"}""")
            }
        }
        start()
    }

    /** Answers "METHOD /path..." with [json]. */
    fun json(route: String, json: String, code: Int = 200) {
        synchronized(routes) { routes[route] = { MockResponse().setResponseCode(code).setBody(json) } }
    }

    /** Serves every stream as a WAV tone of [seconds] (8-bit mono 4 kHz). */
    fun audio(seconds: Int = 300) {
        // At 4000 one-byte samples per second, 300 s gives 1,200,000 data bytes after the 44-byte
        // header.
        val samples = 4000 * seconds
        val wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN)
        // The RIFF size is everything after its own 8 bytes: 36 header bytes plus the data.
        wav.put("RIFF".toByteArray()).putInt(36 + samples).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(4000).putInt(4000).putShort(1).putShort(8)
            .put("data".toByteArray()).putInt(samples)
        // 8-bit PCM is unsigned and centred on 128; an amplitude of 60 keeps every sample within
        // 68..188.
        repeat(samples) { wav.put((128 + Math.sin(it * 0.5) * 60).toInt().toByte()) }
        synchronized(routes) {
            routes["GET /api/stream"] = { MockResponse().setHeader("Content-Type", "audio/wav").setBody(Buffer().write(wav.array())) }
        }
    }

    /**
     * Matches by prefix on the method plus the full path, query included.
     */
    fun sent(route: String): List<RecordedRequest> =
        synchronized(requests) { requests.filter { "${it.method} ${it.path}".startsWith(route) } }
}
