/*
 * The kind of vehicle an entry carries: a bus or a train.
 */
package no.telsatra.naa.data

enum class VehicleType {
    BUS,
    TRAIN
}
