/*
 * Converts the backend's raw line-colour and timetable responses into the widget's model types.
 * toLineResponse parses the three colour strings of each line into colour ints and stamps the
 * result with the current device time. toEntry copies an entry's fields, turns its timestamps into
 * device-local date-times, maps its string codes onto enums, and takes its line from the given
 * map. Unknown status codes become Status.NONE, but unknown message levels, directions and vehicle
 * types become null.
 */
package app.mapping

import android.graphics.Color
import app.util.ZonedTimestamp
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import no.evralia.naa_app.widget.network.AdditionalService
import no.evralia.naa_app.widget.network.Direction
import no.evralia.naa_app.widget.network.Line
import no.evralia.naa_app.widget.network.LineResponse
import no.evralia.naa_app.widget.network.MessageLevel
import no.evralia.naa_app.widget.network.Status
import no.evralia.naa_app.widget.network.TLinesColorResponse
import no.evralia.naa_app.widget.network.TTimetableEntry
import no.evralia.naa_app.widget.network.TimetableEntry
import no.evralia.naa_app.widget.network.VehicleType

/**
 * Color.parseColor throws IllegalArgumentException on a string it cannot parse, and neither
 * function catches it, so one bad colour fails the whole mapping call.
 */
object TimetableMapper {
    // Colour strings ("#RRGGBB") become ARGB ints; the time of the mapping is the lines' update time.
    fun toLineResponse(response: TLinesColorResponse): LineResponse = LineResponse(
        response.lines.map { Line(it.name, Color.parseColor(it.color), Color.parseColor(it.bgColor), Color.parseColor(it.borderColor)) },
        ZonedTimestamp.now()
    )

    // Times (RFC 3339) become local date-times of the device; a line ref ends with the line's name
    // ("LINE:L1"), which keys the line registry.
    fun toEntry(entry: TTimetableEntry, lines: Map<String, Line>?): TimetableEntry = TimetableEntry(
        entry.identifier,
        entry.lineRef,
        entry.lineRef?.let { lines?.get(it.substringAfterLast(':')) },
        entry.name,
        entry.time?.let { toLocal(it) },
        entry.newTime?.let { toLocal(it) },
        entry.currentServerTime?.let { toLocal(it) },
        entry.unknownDelay,
        entry.platform,
        entry.newPlatform,
        when (entry.status) {
            "CANCELLED" -> Status.CANCELLED
            "BUS_FOR_TRAIN" -> Status.BUS_FOR_TRAIN
            else -> Status.NONE
        },
        entry.message,
        entry.messageColorHex?.let { Color.parseColor(it) },
        when (entry.messageLevel) {
            "INFO" -> MessageLevel.INFO
            "WARN" -> MessageLevel.WARNING
            else -> null
        },
        entry.additionalServices?.map {
            // Each service string is mapped on its own, so ["bus", "ferry"] becomes [BUS,
            // UNKNOWN]. Unrecognised codes are kept as UNKNOWN rather than dropped, so the list
            // keeps its length, and a null list stays null.
            when (it) {
                "bus" -> AdditionalService.BUS
                "taxi" -> AdditionalService.TAXI
                else -> AdditionalService.UNKNOWN
            }
        },
        when (entry.direction) {
            "TO" -> Direction.TO
            "FROM" -> Direction.FROM
            else -> null
        },
        entry.stopPoint,
        when (entry.type) {
            "BUS" -> VehicleType.BUS
            "TRAIN" -> VehicleType.TRAIN
            else -> null
        },
    )

    /**
     * Instant.parse needs a UTC offset or Z, and a malformed string throws out of toEntry. A time
     * at 10:00Z becomes 12:00 on a device two hours ahead of UTC.
     */
    private fun toLocal(time: String): LocalDateTime = Instant.parse(time).toLocalDateTime(TimeZone.currentSystemDefault())
}
