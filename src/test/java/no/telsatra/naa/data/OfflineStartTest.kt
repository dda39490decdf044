package no.telsatra.naa.data

import kotlinx.coroutines.runBlocking
import no.telsatra.naa.data.line.LineRepository
import no.telsatra.naa.data.station.StationRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * No server: the start's refresh fails and the app reads the stations and lines it ships with.
 */
@RunWith(RobolectricTestRunner::class)
class OfflineStartTest {

    @Test
    fun withTheServerDownStationsAndLinesComeFromTheRawFallbacks() {
        val stations = runBlocking { StationRepository.getStations() }
        assertEquals(listOf("CEN", "HAR", "NOR", "RIV", "AIR", "OLD", "HIL"), stations.map { it.id })
        assertEquals(59.911f, stations.first().lat)
        assertEquals(-16031835, LineRepository.getByName("L1")?.lineColor?.backgroundColor)
    }
}
