/*
 * Loads messages from the repository and hands them, split by type, to a callback. Both fetch
 * methods subscribe on the IO scheduler, deliver on the main thread and pass each emitted list
 * through onMessagesFetched, while errors are only logged. Callers own the returned Disposable and
 * dispose it to stop delivery.
 */
package no.telsatra.naa.data.deviation

import android.content.Context
import android.util.Log
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import no.telsatra.naa.data.Message
import no.telsatra.naa.data.MessageInfo
import no.telsatra.naa.data.Station

class DeviationModel(val context: Context, val callback: DeviationModelCallback) {

    /**
     * Because allDeviations emits local then remote lists, the callback may fire more than once
     * per call, each time with a full filtered set.
     */
    fun fetchMessagesForStations(stations: List<Station>): Disposable {
        return DeviationMessageRepository.allDeviations
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { messages -> onMessagesFetched(messages, stations) },
                        { t -> Log.e("Messages", "Loading messages failed", t) }
                )
    }

    /**
     * Filters against this station alone, so messages visible only for other stations are dropped.
     */
    fun fetchMessagesForStation(station: Station): Disposable {
        val stationRef = station.id
        return DeviationMessageRepository.deviationsForStation(stationRef)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { fetchedMessages ->
                            onMessagesFetched(fetchedMessages, listOf(station))
                        },
                        { t -> Log.e("Messages", "Loading messages for station $stationRef failed", t) }
                )
    }

    /**
     * Keeps messages visible for the given stations, then splits them into three lists by type; a
     * message with null messageInfo or any other type lands in none.
     */
    private fun onMessagesFetched(messages: List<Message>, stations: List<Station>) {
        val visibleMessages: List<Message> = messages
                .filter {
                    it.isVisibleForStations(stations)
                }

        val displayInfoMessages = visibleMessages.filter {
            it.messageInfo?.messageType == MessageInfo.Type.INFORMATION
        }

        val displayNewsMessages = visibleMessages.filter {
            it.messageInfo?.messageType == MessageInfo.Type.NEWS
        }

        val displayDeviationMessages = visibleMessages.filter {
            it.messageInfo?.messageType == MessageInfo.Type.DEVIATION
        }

        callback.onDeviationMessagesFetched(
                displayInfoMessages,
                displayNewsMessages,
                displayDeviationMessages
        )
    }
}
