package no.telsatra.naa.data.deviation.remote

import io.reactivex.Observable

import no.telsatra.naa.data.Message
import no.telsatra.naa.data.MessageColors
import no.telsatra.naa.data.MessageInfo
import no.telsatra.naa.data.TMessage
import no.telsatra.naa.data.TMessageColors
import no.telsatra.naa.data.TMessageInfo
import no.telsatra.naa.data.deviation.DeviationMessageDataSource
import no.telsatra.naa.util.ext.toMillis
import no.telsatra.naa.util.ext.asColor
import no.telsatra.naa.util.retrofit.getRetrofit

/**
 * Remote implementation of DeviationMessageDataSource
 */
class RemoteDeviationDataSource : DeviationMessageDataSource {
    // fetches the proxy to talk to the API server
    private val service: DeviationMessageService by lazy {
        // The proxy is built on first use, so getRetrofit() runs only when a query is first made.
        getRetrofit().create(DeviationMessageService::class.java)
    }

    override fun getAll(): Observable<List<Message>> {
        return service
            .getDeviationMessagesForAllStations()
            .map { mapToDomain(it.messages) ?: emptyList() }
            .toObservable()

    }

    override fun getForStation(stationRef: String): Observable<List<Message>> {
        return service
            .getDeviationMessagesForStation(stationRef)
            .map { mapToDomain(it.messages) ?: emptyList() }
            .toObservable()
    }

    // maps a list of transport messages to a list of Messages
    private fun mapToDomain(tMessages: List<TMessage>?): List<Message>? {
        return tMessages?.map {
            // Arguments follow the Message constructor's order. availableFrom and availableTo are
            // converted with toMillis.
            Message(
                    it.id,
                    it.stationRefs,
                    it.title,
                    it.body,
                    it.availableFrom.toMillis(),
                    it.availableTo.toMillis(),
                    toDomain(it.messageInfo),
                    it.showOnTop

            )
        }
    }

    // maps a MessageInfo
    private fun toDomain(tMessageInfo: TMessageInfo?): MessageInfo? {
        if (tMessageInfo == null)
            return null
        val portraitColors = toDomain(tMessageInfo.portraitColors)
        val landscapeColors = toDomain(tMessageInfo.landscapeColors)
        val frontPageColors = toDomain(tMessageInfo.frontPageColors)
        val messageTypeTitle = tMessageInfo.messageTypeTitle
        // Any value other than "DEVIATION" or "NEWS" falls back to INFORMATION, so "ALERT" would
        // become INFORMATION.
        val messageType = when (tMessageInfo.messageType) {
            "DEVIATION" -> MessageInfo.Type.DEVIATION
            "NEWS" -> MessageInfo.Type.NEWS
            else -> MessageInfo.Type.INFORMATION
        }
        // The constructor takes front page colors before portrait and landscape colors, which is
        // not the order in which they are read above.
        return MessageInfo(messageType, messageTypeTitle, frontPageColors, portraitColors, landscapeColors)
    }

    // maps message colors
    private fun toDomain(tMessageColors: TMessageColors?): MessageColors? {
        if (tMessageColors != null) {
            // Each of the four color strings is converted with asColor, in order: type title,
            // title text, body text, background.
            return MessageColors(
                    tMessageColors.messageTypeTitleColor.asColor(),
                    tMessageColors.titleTextColor.asColor(),
                    tMessageColors.bodyTextColor.asColor(),
                    tMessageColors.backgroundColor.asColor()
            )
        } else {
            return null
        }
    }
}
