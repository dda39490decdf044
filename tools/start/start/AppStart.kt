// The start (README, "Start the app"): runs the launcher, or the screen named by -Dstart.screen,
// under Robolectric against the stub server, prints the texts on screen and saves a screenshot.
package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import kotlinx.coroutines.runBlocking
import no.telsatra.naa.MainActivity
import no.telsatra.naa.data.station.StationRepository
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val server = StubServer()
        server.start(8080)
        try {
            val context = RuntimeEnvironment.getApplication()
            // A device has an id; Robolectric leaves it unset. The push calls send it as Device-Id.
            Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "start-device")
            @Suppress("UNCHECKED_CAST")
            val screen = Class.forName(System.getProperty("start.screen") ?: MainActivity::class.java.name) as Class<Activity>
            val intent = Intent(context, screen)
            System.getProperty("start.station")?.let { id ->
                val station = runBlocking { StationRepository.stationFromRef(id) } ?: error("No station $id")
                intent.putExtra("station", station).putExtra("STATION", station)
            }
            val activity = Robolectric.buildActivity(screen, intent).setup().get()
            // Lets the screen's background work and the main thread's answers to it run.
            repeat(50) {
                Thread.sleep(100)
                shadowOf(Looper.getMainLooper()).idle()
            }
            val root = activity.window.decorView
            println("Screen ${screen.simpleName}:")
            printTexts(root)
            val file = File(System.getProperty("start.screenshot") ?: "target/screenshot.png")
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${file.absolutePath}")
        } finally {
            server.shutdown()
        }
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
