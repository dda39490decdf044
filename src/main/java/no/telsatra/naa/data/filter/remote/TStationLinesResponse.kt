/*
 * Station lines reply: result code, station reference and Filter list.
 */
package no.telsatra.naa.data.filter.remote

import no.telsatra.naa.data.Filter

class TStationLinesResponse(
    var resultCode: String,
    var stationRef: String,
    var lines: List<Filter>
)
