// Stand-in for the app's REST backend (the real one cannot be had): see README.md, "Stand-ins".
// The timetable side: trips computed from server-data.json and the current time.
package stubs.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

internal fun JsonObject.str(key: String) = this[key]?.jsonPrimitive?.content
internal fun JsonObject.arr(key: String) = this[key]?.jsonArray ?: JsonArray(emptyList())
internal fun JsonObject.strs(key: String) = arr(key).map { it.jsonPrimitive.content }
internal fun JsonObject.ints(key: String) = arr(key).map { it.jsonPrimitive.int }
internal fun JsonObjectBuilder.putOpt(key: String, value: JsonElement?) { if (value != null) put(key, value) }
internal fun JsonObjectBuilder.putOpt(key: String, value: String?) { if (value != null) put(key, value) }

/** RFC 3339 in UTC, whole seconds: 2026-12-17T10:15:00Z. */
internal fun rfc(t: Instant): String = DateTimeFormatter.ISO_INSTANT.format(t.truncatedTo(ChronoUnit.SECONDS))

private val STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmm")

/** One run of a line: direction 0 follows the route, 1 runs it backwards; k counts the day's runs. */
internal class Trip(val data: Schedule, val line: JsonObject, val dir: Int, val k: Int, val start: Instant) {
    val name = line.str("name")!!
    val bus = line.str("type") == "BUS"
    val route = line.strs("route").let { if (dir == 0) it else it.reversed() }
    private val offsets = line.ints("hops").let { if (dir == 0) it else it.reversed() }.runningFold(0) { a, b -> a + b }
    val rules = data.rules.filter { it.str("line") == name && k % it["every"]!!.jsonPrimitive.int == it["at"]!!.jsonPrimitive.int }
    private fun rule(key: String) = rules.firstNotNullOfOrNull { it[key] }
    val delay = rule("delay")?.jsonPrimitive?.int
    val status = rule("status")?.jsonPrimitive?.content
    val unknownDelay = rule("unknownDelay")?.jsonPrimitive?.boolean ?: false
    val platform = line.strs("platform")[dir]
    val newPlatform = rule("newPlatform")?.jsonPrimitive?.content
    private val stamp = STAMP.format(LocalDateTime.ofInstant(start, ZoneOffset.UTC))
    val id = (if (bus) "SJ:" else "TRIP:") + "$name:$stamp"
    /** Buses and bus-for-train runs have a service journey. */
    val serviceJourneyId = if (bus || status == "BUS_FOR_TRAIN") "SJ:$name:$stamp" else null

    fun time(i: Int): Instant = start.plus(offsets[i].toLong(), ChronoUnit.MINUTES)
    fun newTime(i: Int): Instant? = delay?.let { time(i).plus(it.toLong(), ChronoUnit.MINUTES) }
    fun effective(i: Int) = newTime(i) ?: time(i)

    fun serviceJourney() = buildJsonObject {
        put("identifier", serviceJourneyId)
        put("name", if (bus) "$name ${data.stationName(route.last())}" else "Bus for $name ${data.stationName(route.last())}")
        put("stops", buildJsonArray {
            route.forEachIndexed { i, ref ->
                add(buildJsonObject {
                    put("id", ref)
                    put("name", data.stationName(ref))
                    put("description", if (bus) "Stop $platform" else "Bus stop outside the station")
                    put("time", rfc(time(i)))
                    putOpt("newTime", newTime(i)?.let(::rfc))
                    put("unknownDelay", unknownDelay)
                    putOpt("status", status)
                })
            }
        })
    }

    /** Occupancy in percent, varied by run and wagon. */
    private fun occupancy(n: Int) = (k * 37 + n * 23 + name.hashCode().and(0xff)) % 100

    private fun trainParts(): JsonArray {
        var n = 0
        return buildJsonArray {
            data.trains[line.str("train")]?.jsonArray?.forEach { part ->
                add(buildJsonObject {
                    put("wagons", buildJsonArray {
                        part.jsonArray.forEach { w ->
                            val wagon = w.jsonObject
                            n++
                            add(buildJsonObject {
                                wagon.forEach { (key, value) -> put(key, value) }
                                put("commercialNumber", n.toString())
                                if (wagon.str("state") == "OPEN") {
                                    val occ = occupancy(n)
                                    put("occupancy", occ)
                                    put("occupancyColor", if (occ < 50) "#2E8B57" else if (occ < 80) "#F2A900" else "#C8102E")
                                }
                            })
                        }
                    })
                })
            }
        }
    }

    /** The timetable entry of this run at stop [i], as a departure or an arrival. */
    fun entry(i: Int, arrival: Boolean, now: Instant) = buildJsonObject {
        val message = rule("message")?.jsonPrimitive?.content
        put("identifier", id)
        put("lineRef", line.str("lineRef"))
        put("name", data.stationName(if (arrival) route.first() else route.last()))
        put("time", rfc(time(i)))
        putOpt("newTime", newTime(i)?.let(::rfc))
        put("currentServerTime", rfc(now))
        put("unknownDelay", unknownDelay)
        put("platform", platform)
        putOpt("newPlatform", newPlatform)
        put("operator", line.str("operator"))
        putOpt("status", status)
        putOpt("message", message)
        putOpt("messageColorHex", rule("messageColorHex"))
        putOpt("messageLevel", rule("messageLevel"))
        putOpt("additionalServices", rule("additionalServices"))
        if (serviceJourneyId != null) put("serviceJourneys", JsonArray(listOf(serviceJourney())))
        put("showMessageInVerticalTimetable", message != null)
        put("via", buildJsonArray {
            (if (arrival) route.subList(0, i) else route.subList(i + 1, route.size)).forEach {
                add(buildJsonObject { put("station", data.stationName(it)); put("isAirport", data.isAirport(it)) })
            }
        })
        put("type", line.str("type"))
        if (bus) return@buildJsonObject
        put("platformSectors", buildJsonObject {
            put("platform", newPlatform ?: platform)
            data.platformSectors.forEach { (key, value) -> put(key, value) }
        })
        val parts = trainParts()
        val wagons = parts.sumOf { it.jsonObject.arr("wagons").size }
        put("trainParts", parts)
        put("trainPartsDescription", "${parts.size} part${if (parts.size > 1) "s" else ""}, $wagons wagons")
        put("direction", if (dir == 0) "FROM" else "TO")
        putOpt("stopPoint", line["stopPoint"])
    }

    /** The stops of this run for the vehicle journey of the details screen. */
    fun vehicleStops(now: Instant) = buildJsonArray {
        val track = newPlatform ?: platform
        val cancelled = status == "CANCELLED"
        route.forEachIndexed { i, ref ->
            val first = i == 0
            val last = i == route.size - 1
            add(buildJsonObject {
                put("stationRef", ref)
                put("stationName", data.stationName(ref))
                put("arrivalStationDisplayName", data.stationName(ref))
                if (!last) { put("departureTime", rfc(time(i))); putOpt("newDepartureTime", newTime(i)?.let(::rfc)); put("departureTrack", track) }
                if (!first) { put("arrivalTime", rfc(time(i))); putOpt("newArrivalTime", newTime(i)?.let(::rfc)); put("arrivalTrack", track) }
                put("hasPassed", effective(i).isBefore(now))
                put("arrivalCancelled", cancelled && !first)
                put("departureCancelled", cancelled && !last)
            })
        }
    }
}

/** The data file and the trips it describes. */
internal class Schedule(root: JsonObject) {
    val stations = root.arr("stations").map { it.jsonObject }
    val lines = root.arr("lines").map { it.jsonObject }
    val rules = root.arr("rules").map { it.jsonObject }
    val trains = root["trains"]!!.jsonObject
    val platformSectors = root["platformSectors"]!!.jsonObject
    val messages = root.arr("messages").map { it.jsonObject }
    val terms = root["terms"]!!.jsonObject

    fun station(ref: String) = stations.firstOrNull { it.str("id") == ref }
    fun stationName(ref: String) = station(ref)?.str("name") ?: ref
    fun isAirport(ref: String) = station(ref)?.get("isAirport")?.jsonPrimitive?.boolean ?: false

    /** The station in the TStation shape (without the stub's own keys). */
    fun stationJson(ref: String) = buildJsonObject {
        put("id", ref)
        station(ref)?.let { s -> listOf("name", "lat", "lng", "stationURL").forEach { putOpt(it, s.str(it)) } }
    }

    /** Every run that starts on the UTC days from yesterday to tomorrow. */
    fun trips(now: Instant): List<Trip> {
        val today = now.truncatedTo(ChronoUnit.DAYS)
        return (-1L..1L).flatMap { d ->
            val day = today.plus(d, ChronoUnit.DAYS)
            lines.flatMap { line -> (0..1).flatMap { dir -> runs(line, dir).map { (k, m) -> Trip(this, line, dir, k, day.plus(m.toLong(), ChronoUnit.MINUTES)) } } }
        }
    }

    private fun runs(line: JsonObject, dir: Int): List<Pair<Int, Int>> {
        val headway = line["headway"]!!.jsonPrimitive.int
        val first = line.ints("first")[dir]
        return generateSequence(0) { it + 1 }.map { it to first + it * headway }.takeWhile { it.second < 24 * 60 }.toList()
    }

    /** The run with this identifier (or service journey identifier), if the schedule has it. */
    fun trip(id: String): Trip? {
        val parts = id.split(":")
        if (parts.size != 3) return null
        val line = lines.firstOrNull { it.str("name") == parts[1] } ?: return null
        val start = runCatching { LocalDateTime.parse(parts[2], STAMP).toInstant(ZoneOffset.UTC) }.getOrNull() ?: return null
        val minute = ChronoUnit.MINUTES.between(start.truncatedTo(ChronoUnit.DAYS), start).toInt()
        for (dir in 0..1) {
            val k = runs(line, dir).firstOrNull { it.second == minute }?.first ?: continue
            val trip = Trip(this, line, dir, k, start)
            if (id == trip.id || id == trip.serviceJourneyId) return trip
        }
        return null
    }

    /** Departures and arrivals at the station in the next two hours, optionally only those of some lines and directions. */
    fun timetable(ref: String, lineFilters: Set<Pair<String?, String?>>, now: Instant): JsonObject {
        val until = now.plus(2, ChronoUnit.HOURS)
        val departures = mutableListOf<Pair<Instant, JsonObject>>()
        val arrivals = mutableListOf<Pair<Instant, JsonObject>>()
        if (station(ref) != null) for (trip in trips(now)) {
            val destination = stationName(trip.route.last())
            if (lineFilters.isNotEmpty() && lineFilters.none { (lineRef, direction) ->
                    lineRef == trip.line.str("lineRef") && (direction.isNullOrEmpty() || direction == destination) }) continue
            val i = trip.route.indexOf(ref)
            if (i < 0 || trip.effective(i).isBefore(now) || trip.time(i).isAfter(until)) continue
            if (i < trip.route.size - 1) departures += trip.time(i) to trip.entry(i, false, now)
            if (i > 0) arrivals += trip.time(i) to trip.entry(i, true, now)
        }
        return buildJsonObject {
            put("station", stationJson(ref))
            put("departures", JsonArray(departures.sortedBy { it.first }.map { it.second }))
            put("arrivals", JsonArray(arrivals.sortedBy { it.first }.map { it.second }))
        }
    }
}
