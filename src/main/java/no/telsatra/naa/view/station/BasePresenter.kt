/*
 * Gives subclasses a coroutine scope on the main dispatcher; coroutines launched in it are
 * children of one job, which onDestroy cancels.
 */
package no.telsatra.naa.view.station

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

abstract class BasePresenter : CoroutineScope {

    private val job : CompletableJob = Job()
    override val coroutineContext : CoroutineContext
        get() = job + Dispatchers.Main

    fun onDestroy() {
        job.cancel()
    }
}
