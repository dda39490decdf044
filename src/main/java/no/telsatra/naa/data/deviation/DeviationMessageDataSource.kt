/*
 * Contract for sources that emit message lists, either all messages or one station's.
 */
package no.telsatra.naa.data.deviation

import io.reactivex.Observable
import no.telsatra.naa.data.Message

interface DeviationMessageDataSource {
    fun getAll(): Observable<List<Message>>
    fun getForStation(stationRef: String): Observable<List<Message>>
}
