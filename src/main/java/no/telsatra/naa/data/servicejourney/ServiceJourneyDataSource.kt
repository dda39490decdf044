/*
 * Contract for looking up one service journey by id and date.
 */
package no.telsatra.naa.data.servicejourney

import io.reactivex.Maybe
import no.telsatra.naa.data.ServiceJourney

interface ServiceJourneyDataSource {
    fun getServiceJourney(journeyId: String, date: String): Maybe<ServiceJourney>
}
