package no.telsatra.naa.data

/**
 * What the home-screen widget shows: the closest station, its first departures, and how many
 * lines its filter keeps.
 */
class WidgetData(val station: Station, val timetable: Timetable, val filteredLines: Int)
