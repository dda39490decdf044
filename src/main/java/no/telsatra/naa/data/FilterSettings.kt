/*
 * Wraps the mutable list of filtered stations in one settings object.
 */
package no.telsatra.naa.data

class FilterSettings(val stations: MutableList<FilteredStation>)
