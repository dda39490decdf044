/*
 * Receives message lists already split by type; any list may be empty.
 */
package no.telsatra.naa.data.deviation

import no.telsatra.naa.data.Message

interface DeviationModelCallback {
    fun onDeviationMessagesFetched(infoMessages: List<Message>, newsMessages: List<Message>, deviationMessages: List<Message>)
}
