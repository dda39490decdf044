package no.telsatra.naa.data

/**
 * passingType is a PassingType name: "DEPARTURE" or "ARRIVAL".
 */
class TVehicleJourneyRequest(
    val identifier: String,
    val via: List<String>,
    val stationRef: String,
    val passingType: String
)
