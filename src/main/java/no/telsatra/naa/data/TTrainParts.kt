/*
 * Groups the wagon list of one train part, as listed in TTimetableEntry.trainParts.
 */
package no.telsatra.naa.data

class TTrainParts(
    val wagons: List<TWagon>
)
