/*
 * Wraps the remote vehicle journey source for coroutine callers. It awaits the Maybe and returns
 * null when the Maybe completes empty. Each repository creates and owns its own remote source.
 */
package no.telsatra.naa.data.timetable

import kotlinx.coroutines.rx2.awaitSingleOrNull

import no.telsatra.naa.data.TVehicleJourneyRequest
import no.telsatra.naa.data.VehicleJourney
import no.telsatra.naa.data.timetable.remote.RemoteVehicleJourneyDataSource

class VehicleJourneyRepository {

    private val remoteDataSource = RemoteVehicleJourneyDataSource()

    /**
     * An error from the Maybe is thrown from this suspend call instead of being turned into null.
     */
    suspend fun getVehicleJourney(request: TVehicleJourneyRequest): VehicleJourney? =
        remoteDataSource.getVehicleJourney(request).awaitSingleOrNull()

}
