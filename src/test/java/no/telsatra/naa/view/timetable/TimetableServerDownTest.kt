/*
 * Checks the timetable board when the stub server goes away during the run. A station that was
 * never cached shows only the progress view. A station with an old disk copy shows that copy with
 * an update error and its last-updated time. This class starts its own server in class setup, and
 * the online flag tells open whether to wait for rows, since offline boards may never get any. The
 * test stops the server partway through, and teardown shuts it down only if it is still running.
 */
package no.telsatra.naa.view.timetable

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import no.telsatra.naa.R
import no.telsatra.naa.data.Station
import no.telsatra.naa.data.Timetable
import no.telsatra.naa.data.filter.FilterRepository
import no.telsatra.naa.data.station.StationRepository
import no.telsatra.naa.data.timetable.local.TimetableDiskDataSource
import no.telsatra.naa.view.ErrorView
import no.telsatra.naa.waitFor
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class TimetableServerDownTest {

    @Test
    fun serverDownShowsTheCachedTimetableWithTheErrorOrNothingWithoutCache() {
        // Online first: the board caches Central's timetable on disk; Harbour's lines are synced only.
        val central = station("CEN")
        val harbour = station("HAR")
        // Opening and destroying Central's board while online leaves its timetable on disk.
        open(central).pause().stop().destroy()
        // Syncs Harbour's lines without fetching its timetable, so Harbour has nothing cached.
        runBlocking { FilterRepository.getLinesForStation(harbour) }
        stopServer()

        // Nothing cached for Harbour: the download fails and the board keeps waiting, without a crash.
        val empty = open(harbour).get()
        // The repository's log line is the only sign waited on that the download failed.
        waitFor { ShadowLog.getLogsForTag("TimetableRepository").any { it.msg.startsWith("Downloading time table for station HAR failed") } }
        val emptyPage = page(empty)
        assertTrue(emptyPage.findViewById<View>(R.id.progressView).isVisible)
        // No rows, error or other child has been added to the content.
        assertEquals(0, emptyPage.findViewById<LinearLayout>(R.id.content).childCount)

        // Central's disk copy, older than the refresh allows, is shown with the error and its time.
        val disk = TimetableDiskDataSource()
        val cached = disk.loadFromFile("CEN")!!
        // Rewrites Central's disk copy with a time 10 minutes back, so the board tries to refresh
        // it and that refresh fails.
        disk.set(Timetable(cached.stationRef, cached.departures, cached.arrivals, System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(10)))
        val board = open(central).get()
        val page = page(board)
        // Exactly one error view is expected once the failed refresh is handled.
        waitFor { page.findViewById<LinearLayout>(R.id.errorMessageContainer).childCount == 1 }
        val error = page.findViewById<LinearLayout>(R.id.errorMessageContainer).getChildAt(0) as ErrorView
        assertEquals(board.getString(R.string.timetable_update_error_message), error.findViewById<TextView>(R.id.messageView).text.toString())
        assertTrue(page.findViewById<TextView>(R.id.lastUpdated).text.contains(board.getString(R.string.last_updated)))
        // Keeps only timetable row views in content order, so the names can be compared with the
        // cached departures.
        val names = (0 until page.findViewById<LinearLayout>(R.id.content).childCount)
            .map { page.findViewById<LinearLayout>(R.id.content).getChildAt(it) }
            .filter { it is TimetableItemView || it is TimetableAnviserView }
            .map { it.findViewById<TextView>(R.id.nameView).text.toString() }
        assertEquals(cached.departures.map { it.name }, names)
    }

    private fun open(station: Station) =
        Robolectric.buildActivity(TimetableActivity::class.java, TimetableActivity.createLaunchIntent(RuntimeEnvironment.getApplication(), station)).setup()
            .also { if (online) waitFor { page(it.get()).findViewById<LinearLayout>(R.id.content).childCount > 1 } }

    private fun page(board: TimetableActivity) = (board.findViewById<ViewPager>(R.id.viewPager).adapter as TimetableBasePagerAdapter).departureView!!

    private fun station(id: String) = runBlocking { StationRepository.stationFromRef(id) }!!

    companion object {
        private val server = StubServer()
        /**
         * True only between a successful start and the first shutdown.
         */
        private var online = false

        @BeforeClass
        @JvmStatic
        fun startServer() = server.start(8080).also { online = true }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            // The guard keeps the call made inside the test and the class teardown from shutting
            // the server down twice.
            if (online) server.shutdown()
            online = false
        }
    }
}
