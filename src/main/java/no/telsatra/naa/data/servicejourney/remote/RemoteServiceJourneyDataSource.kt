package no.telsatra.naa.data.servicejourney.remote

import io.reactivex.Maybe
import no.telsatra.naa.data.ServiceJourney
import no.telsatra.naa.data.servicejourney.ServiceJourneyDataSource
import no.telsatra.naa.data.timetable.TransportMapper
import no.telsatra.naa.util.retrofit.getRetrofit

class RemoteServiceJourneyDataSource : ServiceJourneyDataSource {
    /**
     * Created lazily on first request, so constructing this source does no Retrofit setup.
     */
    private val service by lazy { getRetrofit().create(ServiceJourneyService::class.java) }

    override fun getServiceJourney(journeyId: String, date: String): Maybe<ServiceJourney> {
        // TransportMapper turns the wire journey into the app's model.
        // A response without a journey completes empty; Rx's map may not return null.
        return service.getServiceJourney(journeyId, date).flatMap { response ->
            response.serviceJourney?.let { Maybe.just(TransportMapper.mapServiceJourney(it)) } ?: Maybe.empty()
        }
    }
}
