/*
 * Onboard services, each mapped through the icon property to a drawable resource.
 */
package no.telsatra.naa.data

import no.telsatra.naa.R

enum class ServiceType {
    BICYCLE,
    CAFE,
    QUIET,
    SLEEP,
    FIRST_CLASS,
    TODDLER,
    WHEELCHAIR,
    COMFORT,
    LUGGAGE,
    RESERVATION,
    ANIMAL,
    ANIMAL_FORBIDDEN,
    RECLINER,
    TICKET,
    OTHER;

    /**
     * Computed on each access by an exhaustive when, so adding a constant will not compile until
     * it gets a branch; OTHER has no icon and returns null, so callers must handle a missing icon.
     */
    val icon: Int?
        get() = when(this) {
            BICYCLE -> R.drawable.ic_bicycle
            CAFE -> R.drawable.ic_cafe
            QUIET -> R.drawable.ic_quiet
            SLEEP -> R.drawable.ic_sleep
            FIRST_CLASS -> R.drawable.ic_first_class
            TODDLER -> R.drawable.ic_toddler
            WHEELCHAIR -> R.drawable.ic_wheelchair
            COMFORT -> R.drawable.ic_comfort
            LUGGAGE -> R.drawable.ic_luggage
            RESERVATION -> R.drawable.ic_reservation
            ANIMAL -> R.drawable.ic_animal
            ANIMAL_FORBIDDEN -> R.drawable.ic_animal_forbidden
            RECLINER -> R.drawable.ic_recliner
            TICKET -> R.drawable.ic_ticket
            OTHER -> null
        }
}
