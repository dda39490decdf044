/*
 * Tells whether a passing is a departure or an arrival.
 */
package no.telsatra.naa.data

enum class PassingType {

    DEPARTURE,

    ARRIVAL
}
