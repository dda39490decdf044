package no.telsatra.naa

import android.os.Looper
import org.robolectric.Shadows.shadowOf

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
