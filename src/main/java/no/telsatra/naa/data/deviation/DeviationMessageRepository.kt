/*
 * Singleton repository combining a local and a remote source of deviation messages.
 */
package no.telsatra.naa.data.deviation

import io.reactivex.Observable
import no.telsatra.naa.data.Message
import no.telsatra.naa.data.deviation.local.LocalDeviationDataSource
import no.telsatra.naa.data.deviation.remote.RemoteDeviationDataSource

object DeviationMessageRepository {

    private val remoteDataSource = RemoteDeviationDataSource()
    private val localDataSource = LocalDeviationDataSource()

    /**
     * Built once on first access and shared by all callers; concat emits local lists first, then
     * remote lists, each saved to file before being passed on.
     */
    val allDeviations: Observable<List<Message>> by lazy {
        val localObservable = localDataSource.getAll()
        val remoteObservable = remoteDataSource.getAll()
        Observable.concat(localObservable, remoteObservable.doOnNext { deviationMessages ->
            localDataSource.saveToFile(deviationMessages)
        })
    }

    /**
     * Queries only the remote source, skipping the local copy and the save step.
     */
    fun deviationsForStation(stationRef: String): Observable<List<Message>> {
        return remoteDataSource.getForStation(stationRef)
    }
}
