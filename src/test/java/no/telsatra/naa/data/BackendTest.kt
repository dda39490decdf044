package no.telsatra.naa.data

import no.telsatra.naa.StubServerTest
import no.telsatra.naa.data.deviation.DeviationMessageRepository
import no.telsatra.naa.data.timetable.TimetableService
import no.telsatra.naa.data.timetable.TransportMapper
import no.telsatra.naa.util.retrofit.getRetrofit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The server rules the board and the widgets rest on, asked through the app's own client.
 */
@RunWith(RobolectricTestRunner::class)
class BackendTest : StubServerTest() {

    @Test
    fun timetableKeepsOnlyTheSelectedLinesAndDirections() {
        val central = Station("CEN", "Central", null, null, null)
        val l1ToRiverside = Filter("Riverside", "L1", "Lt", null).apply { selected = true }
        val unselected = Filter("Old Town", "L2", "Lt", null)
        val service = getRetrofit().create(TimetableService::class.java)

        val timetable = TransportMapper.map(
            service.getTimetableForStation(TransportMapper.map(central, listOf(l1ToRiverside, unselected))).blockingGet()
        )

        assertEquals("CEN", timetable.stationRef)
        assertTrue(timetable.departures.isNotEmpty())
        assertTrue(timetable.departures.all { it.lineRef == "L1" && it.name == "Riverside" })
        val all = TransportMapper.map(service.getTimetableForStation(TransportMapper.map(central, listOf(unselected))).blockingGet())
        assertTrue(all.departures.map { it.lineRef }.toSet().containsAll(listOf("L1", "L2", "R10", "F1")))
    }

    @Test
    fun messagesAreThoseOfTheStationAndThoseForAll() {
        assertEquals(setOf("MSG-CEN-1", "MSG-ALL-1"), DeviationMessageRepository.deviationsForStation("CEN").blockingFirst().map { it.id }.toSet())
        assertEquals(setOf("MSG-ALL-1"), DeviationMessageRepository.deviationsForStation("HAR").blockingFirst().map { it.id }.toSet())
    }
}
