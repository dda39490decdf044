/*
 * Whether a wagon is open or closed, as Wagon.state holds it.
 */
package no.telsatra.naa.data

enum class WagonState {
    OPEN,
    CLOSED
}
