/*
 * A message tied to a list of stations, with a title, a body, an optional availability window and
 * a flag for showing it on top.
 */
package no.telsatra.naa.data

import java.util.Date

class TMessage constructor(
    val id: String,
    val stationRefs: List<StationRef>,
    val title: String,
    val body: String,
    val availableFrom: Date?,
    val availableTo: Date?,
    val messageInfo: TMessageInfo,
    val showOnTop: Boolean
) {

}
