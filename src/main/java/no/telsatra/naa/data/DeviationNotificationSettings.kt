/*
 * Groups per-station notification configs under a version number that is always 1.
 */
package no.telsatra.naa.data

class DeviationNotificationSettings(){
    val version = 1
    val stationConfigs: MutableList<StationDNConfig> = mutableListOf()
}
