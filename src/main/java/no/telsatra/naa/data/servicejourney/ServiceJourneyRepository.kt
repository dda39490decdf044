/*
 * Turns the remote Rx service-journey lookup into a suspend call, creating the remote source
 * lazily on first use.
 */
package no.telsatra.naa.data.servicejourney

import kotlinx.coroutines.rx2.awaitSingleOrNull
import no.telsatra.naa.data.ServiceJourney
import no.telsatra.naa.data.servicejourney.remote.RemoteServiceJourneyDataSource

class ServiceJourneyRepository {
    private val remoteDataSource by lazy { RemoteServiceJourneyDataSource() }

    suspend fun getServiceJourney(journeyId: String, date: String): ServiceJourney? {
        // An empty Maybe resumes with null, while an Rx error is thrown from this call.
        return remoteDataSource.getServiceJourney(journeyId, date).awaitSingleOrNull()
    }
}
