package no.telsatra.naa.util

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * App-wide event bus: listeners get the events published after they subscribed.
 */
object BNNBus {

    private val events = PublishSubject.create<Any>().toSerialized()

    fun publish(event: Any) {
        events.onNext(event)
    }

    fun <T> listen(eventType: Class<T>): Observable<T> = events.ofType(eventType)
}
