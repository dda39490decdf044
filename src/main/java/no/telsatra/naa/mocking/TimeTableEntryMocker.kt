/*
 * Builds a fake timetable response for station "KVG" whose departures come in a repeating cycle of
 * bus entry, train entry and train entry with an embedded service journey, each five minutes after
 * the previous one. One clock-seeded generator, shared by every helper, picks station names,
 * delays and statuses, so output differs between runs. The service journey part comes from
 * JsonResponseMocker. The response is rebuilt on every read of the property. Any failure is
 * printed and then rethrown.
 */
package no.telsatra.naa.mocking

import no.telsatra.naa.data.TStation
import no.telsatra.naa.data.TStationTimetableResponse
import no.telsatra.naa.data.TTimetableEntry
import no.telsatra.naa.data.TTrainParts
import no.telsatra.naa.data.TWagon
import no.telsatra.naa.util.ext.toMillis
import java.io.IOException
import java.util.Date
import java.util.Random
import java.util.concurrent.TimeUnit

@TelsaTraMockingClass
object TimeTableEntryMocker {

    /**
     * Seeded once when the object loads and shared by the delay, status and name helpers, so each
     * call consumes draws from the same sequence.
     */
    private val random = Random(System.currentTimeMillis())

    /**
     * The getter has no backing field, so each read creates a fresh response with new random
     * values and new times relative to the current clock.
     */
    val mockTimeTableResponse : TStationTimetableResponse
    @Throws(IOException::class)
    get() = try {
        TStationTimetableResponse().apply {
            resultCode = "SUCCESS"
            errorCode = null
            errorMessage = null
            station = TStation("KVG", null, null, null, null)
            departures = getMockTimeTableEntries()
        }
    } catch (e: Exception) {
        // The stack trace is printed, but the exception is still thrown, so callers see the same
        // failure.
        e.printStackTrace()
        throw e
    }

    @Throws(IOException::class)
    private fun getMockTimeTableEntries(numberOfEntries: Int = 10): List<TTimetableEntry> {
        // The first departure is five minutes after now, and every later entry adds another five
        // minutes.
        var date = Date(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5))
        val entries = ArrayList<TTimetableEntry>()
        // The range is inclusive, so the default 10 runs 11 times and yields 33 entries. The last
        // entry is at now plus 165 minutes (5 + 32 × 5).
        for (i in 0..numberOfEntries) {
            entries.add(getMockBusEntry(date))
            date = Date(date.time + TimeUnit.MINUTES.toMillis(5))
            entries.add(getMockTrainEntry(date))
            date = Date(date.time + TimeUnit.MINUTES.toMillis(5))
            entries.add(getMockTrainEntryWithServiceJourney(date))
            date = Date(date.time + TimeUnit.MINUTES.toMillis(5))
        }

        return entries
    }

    /**
     * Bus entries use line "A1" and the kind "BUS", and leave most optional fields null. They have
     * no via text and no train parts.
     */
    private fun getMockBusEntry(time: Date) = TTimetableEntry(
            "NSB:ServiceJourney:1-3144-1014-202103311125",
            "A1",
            getRandomName(),
            time,
            getRandomDelay(time),
            false,
            "1",
            null,
            "VY",
            getRandomStatus(),
            null,
            null,
            null,
            listOf("bus"),
            null,
            null,
            null,
            null,
            null,
            null,
            "BUS")

    /**
     * The wagon layout has two train parts: three open wagons in the first and one closed wagon in
     * the second.
     */
    private fun getMockTrainEntry(time: Date) = TTimetableEntry(
            "NSB:ServiceJourney:1-3144-1014-202103311125",
            "L12",
            getRandomName(),
            time,
            getRandomDelay(time),
            false,
            "1",
            null,
            "VY",
            getRandomStatus(),
            "via Lysaker · Nationalteateret · Oslo S · Oslo Lufthavn",
            "#FFFFFF",
            "INFO",
            emptyList(),
            emptyList(),
            null,
            "The train has a single part." +
                    "It has 5 wagons," +
                    "and has entrance for baby carriage and wheelchair access.",
            listOf(
                    TTrainParts(listOf(
                            TWagon("OPEN", listOf("TICKET"), 1, "#FF0000", "1", 30.0),
                            TWagon("OPEN", listOf("BICYCLE", "ANIMAL", "TODDLER"), 1, "#FFFF00", "2", 30.0),
                            TWagon("OPEN", listOf("BICYCLE"), 1, "#00FF00", "3", 30.0)
                    )),
                    TTrainParts(listOf(
                            TWagon("CLOSED", emptyList(), null, null, null, 15.0)
                    ))),
            "FROM",
            null,
            "TRAIN")

    /**
     * This entry has no train parts. Instead it carries one service journey list that starts eight
     * minutes after this departure. That list gets its own random delay draw, separate from the
     * entry's delay.
     */
    @Throws(IOException::class)
    private fun getMockTrainEntryWithServiceJourney(time: Date) = TTimetableEntry(
            "NSB:ServiceJourney:1-3144-1014-202103311125",
            "L12",
            getRandomName(),
            time,
            getRandomDelay(time),
            false,
            "1",
            null,
            "VY",
            getRandomStatus(),
            "via Lysaker · Nationalteateret · Oslo S · Oslo Lufthavn",
            "#FFFFFF",
            "INFO",
            emptyList(),
            listOf(JsonResponseMocker.getMockServiceJourneyEntries(
                    Date(time.toMillis() + TimeUnit.MINUTES.toMillis(8)),
                    getRandomDelay(Date(time.toMillis() + TimeUnit.MINUTES.toMillis(8))))),
            null,
            "The train has a single part." +
                    "It has 5 wagons," +
                    "and has entrance for baby carriage and wheelchair access.",
            emptyList(),
            "FROM",
            null,
            "TRAIN")

    /**
     * Roughly one call in four returns a delay, set 0 to 29 minutes after the given time.
     */
    private fun getRandomDelay(time: Date): Date? =
            if (random.nextInt(4) == 0) {
                Date(time.toMillis() + TimeUnit.MINUTES.toMillis(random.nextInt(30).toLong()))
            } else null

    /**
     * Draws range from 0 to 9, so "CANCELLED" and "BUS_FOR_TRAIN" each come about one time in ten,
     * and null the other eight in ten.
     */
    private fun getRandomStatus() = when (random.nextInt(10)) {
        1 -> "CANCELLED"
        2 -> "BUS_FOR_TRAIN"
        else -> null
    }

    private fun getRandomName() = random.let { rand ->
        val names = listOf("Kristiansand", "Oslo Lufthavn", "Oslo S", "Drammen", "Lillestrøm", "Skøyen", "Ås")
        // Picks uniformly from the seven names. Repeated entries can share a name, and a name can
        // match the station.
        names[rand.nextInt(names.size)]
    }
}
