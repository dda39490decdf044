/*
 * Contract for reading the station list, which is emitted at most once.
 */
package no.telsatra.naa.data.station

import io.reactivex.Maybe
import no.telsatra.naa.data.Station

interface StationDataSource {
    fun get(): Maybe<List<Station>>
}
