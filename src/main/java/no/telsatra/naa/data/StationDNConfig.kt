/*
 * Per-station config with a general part, an empty per-line list, and an id built from stationRef,
 * an underscore and the creation time in milliseconds.
 */
package no.telsatra.naa.data

class StationDNConfig internal constructor(val stationRef: StationRef) {

    val id: String
    val generalConfig: DNConfig
    val lineConfigs: MutableList<LineDNConfig>

    init {
        id = stationRef + "_" + System.currentTimeMillis()
        generalConfig = DNConfig()
        lineConfigs = ArrayList()
    }
}
