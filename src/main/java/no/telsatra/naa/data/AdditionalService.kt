/*
 * Lists three additional service kinds: BUS, TAXI and UNKNOWN.
 */
package no.telsatra.naa.data

enum class AdditionalService(){
    BUS,
    TAXI,
    UNKNOWN
}
