/*
 * Checks what process start does while the stub server is up: it creates the BNN_PUSH notification
 * channel at high importance and saves the server's stations and lines to files and repositories.
 */
package no.telsatra.naa

import android.app.NotificationManager
import java.io.File
import no.telsatra.naa.data.line.LineRepository
import no.telsatra.naa.data.station.StationRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BNNApplicationTest : StubServerTest() {

    @Test
    fun processStartCreatesThePushChannelAndStoresStationsAndLinesFromTheServer() {
        val app = RuntimeEnvironment.getApplication()
        val channel = app.getSystemService(NotificationManager::class.java).getNotificationChannel("BNN_PUSH")
        // The channel exists as soon as the application has been created.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.importance)

        val stations = File(app.filesDir, "stations.json")
        val lines = File(app.filesDir, "lines.json")
        // The download happens in the background, so the test waits up to 10 s for both files.
        waitFor { stations.exists() && lines.exists() }
        assertEquals(7, runBlocking { StationRepository.getStations() }.size)
        assertEquals(setOf("L1", "L2", "R10", "F1", "B5"), LineRepository.lines.keys)
        // A stored timestamp above 0 shows that the update was recorded.
        assertTrue(app.getSharedPreferences("update_store_file", 0).getLong("KEY_TIMESTAMP", 0) > 0)
    }
}
