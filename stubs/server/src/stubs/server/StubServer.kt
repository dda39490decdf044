// Stand-in for the app's REST backend (the real one cannot be had): see README.md, "Stand-ins".
// Answers the app's endpoints on okhttp's MockWebServer, computed from server-data.json, the
// request and the current time; keeps push tokens and subscriptions per device.
package stubs.server

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.time.Instant
import java.time.temporal.ChronoUnit

class StubServer {
    val mock = MockWebServer()
    private val data = Schedule(Json.parseToJsonElement(
        StubServer::class.java.getResourceAsStream("/server-data.json")!!.bufferedReader().use { it.readText() }).jsonObject)
    private val tokens = HashMap<String, String>()
    private val subs = HashMap<String, MutableList<JsonObject>>()

    init {
        mock.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = try {
                answer(request)
            } catch (e: Exception) {
                reply(400, fail("Bad request: ${e.message}"))
            }
        }
    }

    fun start(port: Int = 8080) = mock.start(port)

    fun shutdown() = mock.shutdown()

    /** The push subscriptions stored for the device, in the order they were registered. */
    fun subscriptions(deviceId: String): List<JsonObject> = synchronized(subs) { subs[deviceId].orEmpty().toList() }

    fun pushToken(deviceId: String): String? = synchronized(tokens) { tokens[deviceId] }

    private fun reply(code: Int, body: JsonObject) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body.toString())

    private fun ok(build: JsonObjectBuilder.() -> Unit) =
        reply(200, buildJsonObject { put("resultCode", "SUCCESS"); build() })

    private fun fail(message: String) = buildJsonObject { put("resultCode", "ERROR"); put("errorMessage", message) }

    private fun body(request: RecordedRequest) = Json.parseToJsonElement(request.body.readUtf8()).jsonObject

    private fun answer(request: RecordedRequest): MockResponse {
        val seg = request.requestUrl!!.pathSegments.filter { it.isNotEmpty() }
        val path = seg.joinToString("/")
        val now = Instant.now()
        return when (request.method + " " + path) {
            "POST api/station/timetable" -> {
                val station = body(request)["station"]!!.jsonObject
                ok { data.timetable(station.str("id")!!, lineRefs(station), now).forEach { (k, v) -> put(k, v) } }
            }
            "POST api/station/timetable/list" -> ok {
                put("timetables", JsonArray(body(request).arr("stations").map { s ->
                    val station = s.jsonObject
                    JsonObject(data.timetable(station.str("id")!!, lineRefs(station), now) + ("isEstimated" to JsonPrimitive(false)))
                }))
            }
            "GET api/line/colours" -> ok {
                put("lines", JsonArray(data.lines.map { l ->
                    buildJsonObject { listOf("name", "productCategoryRef", "bgColor", "color", "borderColor").forEach { put(it, l.str(it)) } }
                }))
            }
            "GET api/station/list" -> ok { put("stations", JsonArray(data.stations.map { data.stationJson(it.str("id")!!) })) }
            "GET api/terms" -> reply(200, data.terms)
            "POST api/vehicle/journey" -> {
                val id = body(request).str("identifier") ?: ""
                val trip = data.trip(id) ?: return reply(200, fail("Unknown journey $id"))
                ok {
                    put("identifier", trip.id)
                    put("stops", trip.vehicleStops(now))
                    if (trip.serviceJourneyId != null) put("serviceJourneys", JsonArray(listOf(trip.serviceJourney())))
                }
            }
            else -> when {
                request.method == "GET" && seg.size == 4 && seg[0] == "api" && seg[1] == "station" && seg[3] == "lines" -> ok {
                    put("stationRef", seg[2])
                    // One line filter per line and direction leaving the station: named by its
                    // destination, listing the stations it goes on to.
                    put("lines", JsonArray(data.lines.flatMap { l ->
                        listOf(l.strs("route"), l.strs("route").reversed()).mapNotNull { route ->
                            val onward = route.drop(route.indexOf(seg[2]) + 1).takeIf { seg[2] in route && it.isNotEmpty() }
                            onward?.let {
                                buildJsonObject {
                                    put("name", data.stationName(route.last())); put("lineRef", l.str("lineRef")); put("lineType", l.str("lineType"))
                                    put("unorderedStationRefs", JsonArray(it.map(::JsonPrimitive)))
                                }
                            }
                        }
                    }))
                }
                request.method == "GET" && seg.size == 3 && seg[0] == "api" && seg[1] == "messages" -> ok {
                    put("messages", JsonArray(data.messages.filter { m ->
                        val refs = m.strs("stationRefs")
                        seg[2] == "all" || seg[2] in refs || "ALL" in refs
                    }.map { message(it, now) }))
                }
                request.method == "GET" && seg.size == 4 && path.startsWith("api/service/journey/") -> {
                    val trip = data.trip(seg[3])?.takeIf { it.serviceJourneyId == seg[3] }
                    ok { if (trip != null) put("serviceJourney", trip.serviceJourney()) }
                }
                path.startsWith("api/push/") -> push(request, seg, path)
                else -> reply(404, fail("No such endpoint: ${request.method} /$path"))
            }
        }
    }

    /** The requested line filters as (lineRef, direction) pairs; the direction is a destination name. */
    private fun lineRefs(station: JsonObject) =
        station.arr("lineFilters").map { it.jsonObject.str("lineRef") to it.jsonObject.str("direction") }.toSet()

    /** A TMessage: availability relative to now, one colour set for all three places. */
    private fun message(m: JsonObject, now: Instant) = buildJsonObject {
        listOf("id", "stationRefs", "title", "body", "showOnTop").forEach { put(it, m[it]!!) }
        put("availableFrom", rfc(now.plus(m.str("fromMinutes")!!.toLong(), ChronoUnit.MINUTES)))
        put("availableTo", rfc(now.plus(m.str("toMinutes")!!.toLong(), ChronoUnit.MINUTES)))
        val info = m["messageInfo"]!!.jsonObject
        put("messageInfo", buildJsonObject {
            put("messageType", info.str("messageType")); put("messageTypeTitle", info.str("messageTypeTitle"))
            listOf("frontPageColors", "portraitColors", "landscapeColors").forEach { put(it, info["colors"]!!) }
        })
    }

    private fun push(request: RecordedRequest, seg: List<String>, path: String): MockResponse {
        val device = request.getHeader("Device-Id")
        if (device.isNullOrEmpty()) return reply(400, fail("Device-Id header missing"))
        return when {
            request.method == "POST" && path == "api/push/register" -> {
                val token = body(request).str("pushToken") ?: return reply(400, fail("pushToken missing"))
                synchronized(tokens) { tokens[device] = token }
                ok {}
            }
            request.method == "POST" && path == "api/push/subscription/register" -> {
                val sub = body(request)["pushSubscription"]!!.jsonObject
                val id = sub.str("id")!!
                synchronized(subs) {
                    val list = subs.getOrPut(device) { mutableListOf() }
                    val at = list.indexOfFirst { it.str("id") == id }
                    if (at >= 0) list[at] = sub else list += sub
                }
                ok { put("registration", buildJsonObject { put("subscriptionId", id); put("status", sub.str("status") ?: "STARTED") }) }
            }
            request.method == "GET" && path == "api/push/subscriptions" ->
                ok { put("subscriptions", JsonArray(subscriptions(device))) }
            request.method == "DELETE" && path == "api/push/subscriptions" -> {
                synchronized(subs) { subs.remove(device) }
                ok {}
            }
            request.method == "DELETE" && seg.size == 4 && seg[2] == "subscription" -> {
                synchronized(subs) { subs[device]?.removeAll { it.str("stationRef") == seg[3] } }
                ok {}
            }
            else -> reply(404, fail("No such endpoint: ${request.method} /$path"))
        }
    }
}
