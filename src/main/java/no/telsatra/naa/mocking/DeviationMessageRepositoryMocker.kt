/*
 * Supplies fixed and timed lists of Message objects without a server. The constant initList of
 * five messages backs mockAllMessageList and mockMessageForStationList. messagesListObservable
 * rebuilds the mutable messagesList on a timer: it first clears it, then adds initList, then
 * appends messages made by getNewMessage. Each emission is a copy of messagesList, so later
 * changes leave lists already emitted untouched. messagesList is a single shared object, so every
 * subscription to messagesListObservable clears and fills the same list.
 */
package no.telsatra.naa.mocking

import io.reactivex.Observable
import no.telsatra.naa.data.Message
import no.telsatra.naa.data.MessageColors
import no.telsatra.naa.data.MessageInfo
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit

@TelsaTraMockingClass
object DeviationMessageRepositoryMocker {

    private const val DRAMMEN_STATION_REF = "DRM"
    private const val STABEKK_STATION_REF = "STB"

    /**
     * Order is STABEKK_STATION_REF first, then DRAMMEN_STATION_REF. Message 3 in initList uses
     * this list as its station refs.
     */
    private val STATION_REFS: List<String> = listOf(STABEKK_STATION_REF, DRAMMEN_STATION_REF)

    /**
     * Message 1 uses all three of these. Messages 3 and 4 reuse only the title and body colours
     * and set their own background.
     */
    private const val NEWS_TITLE_COLOR = 0xFFFFFF00.toInt()
    private const val NEWS_BODY_COLOR = 0xFF444444.toInt()
    private const val NEWS_BG_COLOR = 0xFFFF00FF.toInt()

    /**
     * Used only by message 2 of initList.
     */
    private const val INFO_TITLE_COLOR = 0xFF00FF00.toInt()
    private const val INFO_BODY_COLOR = 0xFF0000FF.toInt()
    private const val INFO_BG_COLOR = 0xFF000000.toInt()

    /**
     * Five messages built once, when the object is first used. Message 1 targets the list of "ALL"
     * and DRAMMEN_STATION_REF, messages 2 and 5 target only "ALL", message 3 targets STATION_REFS
     * and message 4 targets only DRAMMEN_STATION_REF. In messages 1 to 4 the three MessageColors
     * are equal, while message 5 differs in its first one. Message 5 passes a time one minute
     * (1000 * 60 ms) before initList is built where the others pass Long.MAX_VALUE. That time is
     * fixed at initialisation and is not recomputed later.
     */
    internal val initList =
        listOf(
            Message(
                "1", listOf("ALL") + listOf(DRAMMEN_STATION_REF), "Mannen faller!",
                "Har mannen egentlig [falt?|https://www.harmannenfalt.no/]",
                0L, Long.MAX_VALUE,
                MessageInfo(
                    MessageInfo.Type.NEWS, "Deviation message",
                    MessageColors(
                        NEWS_TITLE_COLOR, NEWS_BODY_COLOR, NEWS_BG_COLOR,
                        0xFFFF0000.toInt()
                    ),
                    MessageColors(
                        NEWS_TITLE_COLOR, NEWS_BODY_COLOR, NEWS_BG_COLOR,
                        0xFFFF0000.toInt()
                    ),
                    MessageColors(
                        NEWS_TITLE_COLOR, NEWS_BODY_COLOR, NEWS_BG_COLOR,
                        0xFFFF0000.toInt()
                    )
                ), true
            ),
            Message(
                "2", listOf("ALL"), "NB!",
                "Alle togene står. Du må gå hjem.",
                0L, Long.MAX_VALUE,
                MessageInfo(
                    MessageInfo.Type.INFORMATION, "Deviation message",
                    MessageColors(
                        INFO_TITLE_COLOR, INFO_BODY_COLOR, INFO_BG_COLOR,
                        0xFFFF0000.toInt()
                    ),
                    MessageColors(
                        INFO_TITLE_COLOR, INFO_BODY_COLOR, INFO_BG_COLOR,
                        0xFFFF0000.toInt()
                    ),
                    MessageColors(
                        INFO_TITLE_COLOR, INFO_BODY_COLOR, INFO_BG_COLOR,
                        0xFFFF0000.toInt()
                    )
                ), true),
            Message(
                "3", STATION_REFS, "Liertunnelen stengt igjen!",
                "Read all about it [here.|https://www.railway.example]",
                0L, Long.MAX_VALUE,
                MessageInfo(
                    MessageInfo.Type.DEVIATION, "Deviation message",
                    MessageColors(
                        NEWS_TITLE_COLOR, NEWS_BODY_COLOR, 0xFF00FF00.toInt(),
                        0xFFFF0000.toInt()
                    ),
                    MessageColors(
                        NEWS_TITLE_COLOR, NEWS_BODY_COLOR, 0xFF00FF00.toInt(),
                        0xFFFF0000.toInt()
                    ),
                    MessageColors(
                        NEWS_TITLE_COLOR, NEWS_BODY_COLOR, 0xFF00FF00.toInt(),
                        0xFFFF0000.toInt()
                    )
                ), false
            ),
            Message(
                "4", listOf(DRAMMEN_STATION_REF), "Det er flom i Drammen!",
                "Tilbud på kaffe på Jovialen. [Les mer|https://www.railway.example].",
                0L, Long.MAX_VALUE,
                MessageInfo(
                    MessageInfo.Type.DEVIATION, "Deviation message",
                    MessageColors(
                        NEWS_TITLE_COLOR, NEWS_BODY_COLOR, 0xFF00FF00.toInt(),
                        0xFFFF0000.toInt()
                    ),
                    MessageColors(
                        NEWS_TITLE_COLOR, NEWS_BODY_COLOR, 0xFF00FF00.toInt(),
                        0xFFFF0000.toInt()
                    ),
                    MessageColors(
                        NEWS_TITLE_COLOR, NEWS_BODY_COLOR, 0xFF00FF00.toInt(),
                        0xFFFF0000.toInt()
                    )
                ), false
            ),
            Message(
                "5", listOf("ALL"), "Denne meldingen er utløpt!",
                "Denne burde du ikke se...",
                0, System.currentTimeMillis() - (1000 * 60),
                MessageInfo(
                    MessageInfo.Type.INFORMATION, "Deviation message",
                    MessageColors(
                        0xFFFFFF00.toInt(), 0xFF444444.toInt(), 0xFF00FF00.toInt(),
                        0xFFFF0000.toInt()
                    ),
                    MessageColors(
                        0xFFFFFF00.toInt(),0xFF000000.toInt(),0xFFFF00FF.toInt(),
                        0xFFFF0000.toInt()
                    ),
                    MessageColors(
                        0xFFFFFF00.toInt(),0xFF000000.toInt(),0xFFFF00FF.toInt(),
                        0xFFFF0000.toInt()
                    )
                ), true
            )
        )

    /**
     * Changed only by messagesListObservable. It starts empty and holds five entries after tick 1.
     */
    internal val messagesList: MutableList<Message> = mutableListOf()
    /**
     * Emits 0, 1, 2 and 3 and then completes. The first value comes after 10 seconds and the rest
     * follow every 5 seconds, so the last one arrives at 25 seconds. Each subscriber runs its own
     * timer.
     */
    private val intervalObservable = Observable.intervalRange(0,4,10,5, TimeUnit.SECONDS)

    /**
     * Builds an INFORMATION message for "ALL" whose id and title number come from id. Its body
     * carries the time of the call, so two calls with the same id still differ in text.
     */
    internal fun getNewMessage(id: Int): Message{
        return Message(
            id.toString(), listOf("ALL"), "NB! #$id",
            "Togene er igang igjen. Woooo! MsgId: $id, tid: ${Date(System.currentTimeMillis())}",
            0, Long.MAX_VALUE,
            MessageInfo(
                MessageInfo.Type.INFORMATION, "Deviation message",
                MessageColors(
                    0xFF00FF00.toInt(), 0xFF000000.toInt(), 0xFFFFFFFF.toInt(),
                    0xFFFF0000.toInt()
                ),
                MessageColors(
                    0xFF00FF00.toInt(), 0xFF000000.toInt(), 0xFFFFFFFF.toInt(),
                    0xFFFF0000.toInt()
                ),
                MessageColors(
                    0xFF00FF00.toInt(), 0xFF000000.toInt(), 0xFFFFFFFF.toInt(),
                    0xFFFF0000.toInt()
                )
            ), true
        )

    }

    /**
     * Each subscription receives the same initList instance, not a copy.
     */
    fun mockAllMessageList(): Observable<List<Message>> {
        return Observable.fromCallable {
            initList
        }
    }

    // Tick 0 clears the list, tick 1 adds the initial messages, later ticks add one new message each
    val messagesListObservable =
        intervalObservable.map {
            // The when is used as a statement here, so its branch results are dropped and the
            // mapped value is the snapshot taken below.
            when (it){
                0L -> messagesList.clear()
                1L -> messagesList.addAll(initList)
                else -> {
                    // The id is one more than the current size. After tick 1 the size is 5, so
                    // tick 2 adds id 6 (size 6) and tick 3 adds id 7.
                    messagesList.add(getNewMessage(messagesList.size+1))
                }
            }
            // A copy is emitted so that consumers never hold messagesList itself.
            messagesList.toList()
        }

    /**
     * Filters initList, not the timed messagesList, into a new list on each subscription. A
     * message is kept only when its stationRef contains the given ref, and "ALL" gets no special
     * handling. Message 2, which targets only "ALL", is therefore not returned for
     * DRAMMEN_STATION_REF. No time check is made, so message 5 is returned whenever its refs
     * match.
     */
    fun mockMessageForStationList(stationRef: String): Observable<List<Message>> {
        return Observable.fromCallable {
            val ret : ArrayList<Message> = ArrayList()
            for(message in initList) {
                if(message.stationRef.contains(stationRef))
                    ret.add(message)
            }
            return@fromCallable ret
        }
    }
}
