/*
 * Extends TBaseResponse with one service journey, which may be null.
 */
package no.telsatra.naa.data

class TServiceJourneyResponse(
    val serviceJourney: TServiceJourney?
): TBaseResponse()
