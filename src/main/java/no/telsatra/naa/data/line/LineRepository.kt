/*
 * Looks lines up by name from local storage; update fetches them remotely on an IO thread and
 * saves them locally.
 */
package no.telsatra.naa.data.line

import io.reactivex.schedulers.Schedulers
import no.telsatra.naa.BNNApplication
import no.telsatra.naa.data.Line
import no.telsatra.naa.data.line.local.LocalLineDataSource
import no.telsatra.naa.data.line.remote.RemoteLineDataSource

object LineRepository {
    private val remoteLineDataSource = RemoteLineDataSource()
    internal val localLineDataSource =
        LocalLineDataSource(BNNApplication.context)

    /**
     * Read once on first access, so a later update changes only the file; a duplicated name keeps
     * its last entry.
     */
    val lines: Map<String, Line> by lazy {
        localLineDataSource.get().map { it.name to it }.toMap(hashMapOf())
    }

    fun getByName(name: String): Line? = lines[name]

    fun update() {
        remoteLineDataSource.requestLines().subscribeOn(Schedulers.io())
            .subscribe({ localLineDataSource.set(it) }, { })
    }
}
