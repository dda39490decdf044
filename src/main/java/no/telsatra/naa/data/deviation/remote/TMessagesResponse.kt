package no.telsatra.naa.data.deviation.remote

import no.telsatra.naa.data.TMessage

/**
 * Response of the deviation messages web service: a result code and the messages
 */
class TMessagesResponse(var resultCode: String, var messages: List<TMessage>)
