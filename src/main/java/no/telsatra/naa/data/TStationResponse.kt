/*
 * Extends TBaseResponse with a non-null list of stations.
 */
package no.telsatra.naa.data

class TStationResponse(
    val stations: List<TStation>
): TBaseResponse()
