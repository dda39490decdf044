package no.telsatra.naa.data

import java.io.Serializable

/**
 * occupancyColor is an ARGB colour; length is in metres.
 */
class Wagon(
    val state: WagonState?,
    val services: List<ServiceType>,
    val occupancy: Int?,
    val occupancyColor: Int?,
    val commercialNumber: String?,
    val length: Double?
) : Serializable
