package no.telsatra.naa.util

/**
 * [stationId] is the station for which the cache was updated.
 */
class CacheUpdated(val stationId: String?)
