/*
 * Converts transport-layer timetable, stop, journey and station objects into app models, and
 * builds a station timetable request from the user's filters. The two public map overloads send
 * departures and arrivals through the private entry mapper, which works out the direction first
 * because the order of train parts and wagons depends on it. String codes are turned into enums by
 * exact, case-sensitive when-expressions that fall back to UNKNOWN, OTHER, NONE or null. Most null
 * lists become empty lists, but service journeys, additional services and stations stay null. The
 * object keeps no state, so its calls need no order.
 */
package no.telsatra.naa.data.timetable

import no.telsatra.naa.data.AdditionalService
import no.telsatra.naa.data.Direction
import no.telsatra.naa.data.Filter
import no.telsatra.naa.data.MessageLevel
import no.telsatra.naa.data.Operator
import no.telsatra.naa.data.ServiceJourney
import no.telsatra.naa.data.ServiceJourneyStop
import no.telsatra.naa.data.ServiceType
import no.telsatra.naa.data.Station
import no.telsatra.naa.data.Status
import no.telsatra.naa.data.TLineFilter
import no.telsatra.naa.data.TServiceJourney
import no.telsatra.naa.data.TStation
import no.telsatra.naa.data.TStationFilter
import no.telsatra.naa.data.TStationTimeTable
import no.telsatra.naa.data.TStationTimetableRequest
import no.telsatra.naa.data.TStationTimetableResponse
import no.telsatra.naa.data.TStop
import no.telsatra.naa.data.TTimetableEntry
import no.telsatra.naa.data.TTrainParts
import no.telsatra.naa.data.TVehicleJourneyStop
import no.telsatra.naa.data.TVia
import no.telsatra.naa.data.TWagon
import no.telsatra.naa.data.Timetable
import no.telsatra.naa.data.TimetableEntry
import no.telsatra.naa.data.TrainParts
import no.telsatra.naa.data.VehicleJourneyStop
import no.telsatra.naa.data.VehicleType
import no.telsatra.naa.data.Via
import no.telsatra.naa.data.Wagon
import no.telsatra.naa.data.WagonState
import no.telsatra.naa.util.ext.asColor
import no.telsatra.naa.util.ext.toMillis

object TransportMapper {

    /**
     * The station id comes from getSafeId, and the timestamp is the device's wall-clock time at
     * mapping, not a value from the response.
     */
    fun map(response: TStationTimetableResponse): Timetable {
        return Timetable(getSafeId(response), map(response.departures), map(response.arrivals), System.currentTimeMillis())
    }

    /**
     * Same result as the overload above, for the other response type, with the station id fallback
     * written inline.
     */
    fun map(response: TStationTimeTable): Timetable {
        return Timetable(response.station?.id ?: "", map(response.departures), map(response.arrivals), System.currentTimeMillis())
    }

    /**
     * Returns an empty string when either the station or its id is missing.
     */
    private fun getSafeId(response: TStationTimetableResponse) = response.station?.id ?: ""

    /**
     * Arguments are positional, so their order must match the VehicleJourneyStop constructor. Each
     * time goes through ?.time, so a missing time stays null instead of failing.
     */
    fun mapVehicleJourneyStops(tStops: List<TVehicleJourneyStop>) =
        tStops.map {
            VehicleJourneyStop(
                it.stationRef,
                it.stationName,
                it.arrivalStationDisplayName,
                it.departureTime?.time,
                it.newDepartureTime?.time,
                it.arrivalTime?.time,
                it.newArrivalTime?.time,
                it.departureTrack,
                it.arrivalTrack,
                it.hasPassed,
                it.arrivalCancelled,
                it.departureCancelled,
            )
        }

    /**
     * A null entry list gives an empty list, so a Timetable never holds a null departures or
     * arrivals list from this path.
     */
    private fun map(entries: List<TTimetableEntry>?) = entries?.map {
        // Resolved once before building the entry because the same value orders the train parts
        // and is also stored on the entry.
        val direction = mapDirection(it.direction)
        TimetableEntry(
            it.identifier,
            it.lineRef,
            it.name,
            it.time.toMillis(),
            it.newTime.toMillis(),
            it.unknownDelay,
            it.platform,
            it.newPlatform,
            mapOperator(it.operator),
            mapStatus(it.status),
            it.message,
            it.messageColorHex?.asColor(),
            mapMessageLevel(it.messageLevel),
            mapAdditionalServices(it.additionalServices),
            mapServiceJourneys(it.serviceJourneys),
            mapVia(it.via),
            it.trainPartsDescription ?: "",
            mapTrainParts(it.trainParts, direction),
            direction,
            it.stopPoint,
            mapVehicleType(it.type),
        )
    } ?: listOf()

    /**
     * Unlike mapStops, a null list is returned as null, not as an empty list.
     */
    fun mapServiceJourneys(tServiceJourneys: List<TServiceJourney>?) = tServiceJourneys?.map { mapServiceJourney(it) }

    fun mapServiceJourney(tServiceJourney: TServiceJourney): ServiceJourney =
        ServiceJourney(tServiceJourney.identifier, tServiceJourney.name, mapStops(tServiceJourney.stops))

    private fun mapStops(tStops: List<TStop>?): List<ServiceJourneyStop> =
        tStops?.map { mapStop(it) } ?: emptyList()

    /**
     * The stop status goes through mapStatus, so an unknown or null code becomes Status.NONE.
     */
    private fun mapStop(tStop: TStop) =
        ServiceJourneyStop(tStop.id, tStop.name, tStop.description, tStop.time?.time, tStop.newTime?.time, tStop.unknownDelay, mapStatus(tStop.status))

    private fun mapAdditionalServices(tAdditionalServices: List<String>?) = tAdditionalServices?.map { mapAdditionalService(it) }

    /**
     * Matching is exact, so for example "Bus" or "BUS" maps to UNKNOWN.
     */
    private fun mapAdditionalService(tAdditionalService: String) = when (tAdditionalService) {
        "bus" -> AdditionalService.BUS
        "taxi" -> AdditionalService.TAXI
        else -> AdditionalService.UNKNOWN
    }

    /**
     * Three codes, NG, VY and NSB, all map to Operator.VY, and any code not listed gives UNKNOWN.
     */
    private fun mapOperator(operator: String): Operator = when (operator) {
        "NG", "VY", "NSB" -> Operator.VY
        "SJ" -> Operator.SJ
        "TM" -> Operator.ARCTICTRAIN
        "FLY" -> Operator.FLYTOGET
        "GAG" -> Operator.GOAHEAD
        else -> Operator.UNKNOWN
    }

    // Train parts and wagons are listed in reverse order when the direction is TO
    private fun mapTrainParts(tTrainParts: List<TTrainParts>?, direction: Direction?): List<TrainParts> =
        (if (direction == Direction.TO) tTrainParts?.asReversed() else tTrainParts)?.map {
            // Wagons inside each part are reversed as well. For example, parts A=[1,2] and B=[3,4]
            // with direction TO become B=[4,3], A=[2,1].
            TrainParts(mapWagons(it.wagons, direction))
        } ?: emptyList()

    /**
     * A null or FROM direction keeps the order from the source. asReversed only gives a reversed
     * view, and map copies it into a new list.
     */
    private fun mapWagons(tWagons: List<TWagon>?, direction: Direction?): List<Wagon> =
        (if (direction == Direction.TO) tWagons?.asReversed() else tWagons)?.map { mapWagon(it) } ?: emptyList()

    private fun mapWagon(tWagon: TWagon) =
        Wagon(mapWagonState(tWagon.state), mapServiceTypes(tWagon.services), tWagon.occupancy, tWagon.occupancyColor?.asColor(), tWagon.commercialNumber, tWagon.length)

    private fun mapServiceTypes(tServices: List<String>?): List<ServiceType> =
        tServices?.map { mapServiceType(it) } ?: emptyList()

    /**
     * Any other value, including null or lower-case text, gives a null direction, which leaves the
     * wagon order unchanged.
     */
    private fun mapDirection(tDirection: String?): Direction? = when (tDirection) {
        "TO" -> Direction.TO
        "FROM" -> Direction.FROM
        else -> null
    }

    private fun mapVehicleType(tType: String?): VehicleType? = when (tType) {
        "BUS" -> VehicleType.BUS
        "TRAIN" -> VehicleType.TRAIN
        else -> null
    }

    private fun mapStatus(status: String?): Status = when (status) {
        "CANCELLED" -> Status.CANCELLED
        "BUS_FOR_TRAIN" -> Status.BUS_FOR_TRAIN
        else -> Status.NONE
    }

    /**
     * The source code "WARN" maps to WARNING. Unknown codes give null, not a default level.
     */
    private fun mapMessageLevel(messageLevel: String?): MessageLevel? = when (messageLevel) {
        "INFO" -> MessageLevel.INFO
        "WARN" -> MessageLevel.WARNING
        else -> null
    }

    private fun mapWagonState(wagonState: String?): WagonState? = when (wagonState) {
        "OPEN" -> WagonState.OPEN
        "CLOSED" -> WagonState.CLOSED
        else -> null
    }

    /**
     * Unknown and null codes also give OTHER, so after mapping a real "OTHER" cannot be told apart
     * from an unrecognised code.
     */
    private fun mapServiceType(serviceType: String?): ServiceType = when (serviceType) {
        "FIRST_CLASS" -> ServiceType.FIRST_CLASS
        "TICKET" -> ServiceType.TICKET
        "ANIMAL_FORBIDDEN" -> ServiceType.ANIMAL_FORBIDDEN
        "TODDLER" -> ServiceType.TODDLER
        "RECLINER" -> ServiceType.RECLINER
        "CAFE" -> ServiceType.CAFE
        "OTHER" -> ServiceType.OTHER
        "QUIET" -> ServiceType.QUIET
        "SLEEP" -> ServiceType.SLEEP
        "RESERVATION" -> ServiceType.RESERVATION
        "BICYCLE" -> ServiceType.BICYCLE
        "LUGGAGE" -> ServiceType.LUGGAGE
        "COMFORT" -> ServiceType.COMFORT
        "ANIMAL" -> ServiceType.ANIMAL
        "WHEELCHAIR" -> ServiceType.WHEELCHAIR
        else -> ServiceType.OTHER
    }

    private fun mapVia(via: List<TVia>?): List<Via> =
        via?.map { Via(it.station, it.isAirport) } ?: emptyList()

    /**
     * Only the station's id is used in the request.
     */
    fun map(station: Station, filter: List<Filter>): TStationTimetableRequest {
        return TStationTimetableRequest(mapStationFilter(station.id, filter))
    }

    /**
     * Only filters with selected set to true are kept, in their original order. If none are
     * selected, the line filter list is empty.
     */
    fun mapStationFilter(stationId: String, filter: List<Filter>) = TStationFilter(filter.filter { it.selected }.map { TLineFilter(it.lineRef, it.name) }, stationId)

    /**
     * A null list returns null instead of an empty list.
     */
    fun mapStations(tStations: List<TStation>?) = tStations?.map { mapStation(it) }

    /**
     * Latitude and longitude arrive as strings. Text that is null or cannot be parsed becomes a
     * null coordinate, and a missing name becomes an empty string.
     */
    private fun mapStation(tStation: TStation) =
        Station(tStation.id, tStation.name.orEmpty(), tStation.lat?.toFloatOrNull(), tStation.lng?.toFloatOrNull(), tStation.stationURL)
}
