package no.telsatra.naa

import android.os.Looper
import org.junit.AfterClass
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/**
 * Waits up to 10 s for work on background threads, letting the main thread run what they post.
 */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "Timed out" }
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/**
 * Runs the stub server on this machine for the whole test class, before the app's process start,
 * which already talks to it.
 */
abstract class StubServerTest {
    companion object {
        val server = StubServer()

        @BeforeClass
        @JvmStatic
        fun startServer() = server.start(8080)

        @AfterClass
        @JvmStatic
        fun stopServer() = server.shutdown()
    }
}
