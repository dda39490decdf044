/*
 * Ties a DNConfig to one station line; the id appends the creation time in milliseconds, so equal
 * inputs usually get distinct ids.
 */
package no.telsatra.naa.data

class LineDNConfig(stationRef: String, val lineRef: String, val lineName: String, val lineType: String, val dnConfig: DNConfig) {
    val id: String = "${stationRef}_${lineRef}_${lineName}_${System.currentTimeMillis()}"
}
