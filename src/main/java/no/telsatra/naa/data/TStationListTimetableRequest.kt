/*
 * Request carrying a list of filtered stations whose timetables are wanted.
 */
package no.telsatra.naa.data

class TStationListTimetableRequest (val stations: List<TStationFilter>)
