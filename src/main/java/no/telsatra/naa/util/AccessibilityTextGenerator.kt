/*
 * Builds the spoken descriptions that screen readers use for stations, timetable rows and line
 * filters by joining localized resource strings with data fields. Every piece of wording comes
 * through str, which reads from the application context, so that context must be ready before any
 * method runs. The textFor overloads and timetableTitleForStation are the entry points. formatTime
 * and formatLineNumber reshape times and line codes so they read out clearly, and " . " separators
 * split the text into phrases.
 */
package no.telsatra.naa.util

import java.util.Calendar
import java.util.Locale

import no.telsatra.naa.BNNApplication
import no.telsatra.naa.R
import no.telsatra.naa.data.Filter
import no.telsatra.naa.data.Station
import no.telsatra.naa.data.Status
import no.telsatra.naa.data.TimetableEntry
import no.telsatra.naa.util.ext.replacingLastOccurrenceOf

class AccessibilityTextGenerator
{
    companion object
    {

        // Composes the station name, an optional update time and an optional filter count. A
        // lastUpdated of 0 or less leaves out the time. A filteredLines of -1 or less leaves out
        // the count, while 0 is still read as a count.
        fun textFor(station: Station, filteredLines: Int, lastUpdated: Long): String {
            val sb = StringBuffer()
            val name = station.name
            // The name "oslo s", in any case, gets its own resource string. A name that already
            // contains "stasjon" is used as is, so the station word is not said twice. Any other
            // name is followed by the station word.
            if (name.equals("oslo s", ignoreCase = true)) {
                sb.append(str(R.string.accessibility_oslo_s))
            }
            else if (name.contains("stasjon", ignoreCase = true)) {
                sb.append(name)
            }
            else {
                sb.append(name).append(' ').append( str(R.string.accessibility_station))
            }
            sb.append(" . ")
            if (lastUpdated > 0) {
                sb.append( str(R.string.last_updated)+" "+formatTime(lastUpdated)).append(" . ")
            }
            if (filteredLines>-1) {
                sb.append(filteredLines).append(' ').append( str(R.string.accessibility_filtered_lines))
            }
            return sb.toString()
        }

        // Describes one timetable row as a departure or an arrival. Both branches read the line,
        // the destination or origin and the planned time, then any new time, then the status, then
        // the platform. A cancelled entry stops right after the cancelled word, with no platform
        // and no closing " . ".
        fun textFor(timetableEntry: TimetableEntry, readVia: Boolean, departure: Boolean): String {
            val sb = StringBuilder()
            if (departure) {
                if (timetableEntry.lineRef == null) {
                    sb.append( str(R.string.accessibility_to))
                        .append(' ')
                }
                else {
                    sb.append( str(R.string.accessibility_line)).append(", ")
                        .append(formatLineNumber(timetableEntry.lineRef)).append(' ')
                        .append( str(R.string.accessibility_to)).append(' ')
                }
                sb.append(timetableEntry.name).append(' ').append( str(R.string.accessibility_the_clock))
                    .append(' ').append(formatTime(timetableEntry.time)).append(" . ")
                // The message is read for departures only, when readVia is true or the entry's
                // flag is true or null; only an explicit false hides it.
                if (timetableEntry.message != null && (readVia || timetableEntry.showMessageInTimetableItemViewVertical != false)) {
                    sb.append(makeMessageAccessible(timetableEntry.message)).append(" . ")
                }
                // A new time counts only when it is above 0 and the entry is not cancelled. The
                // trailing "and" joins it to the status phrase that follows.
                if (timetableEntry.status != Status.CANCELLED && timetableEntry.newTime > 0) {
                    sb.append( str(R.string.accessibility_new_dep)).append(' ')
                        .append( str(R.string.accessibility_the_clock)).append(' ')
                        .append(formatTime(timetableEntry.newTime)).append(" . ")
                        .append( str(R.string.accessibility_and)).append(' ')
                }
                if (timetableEntry.status == Status.CANCELLED) {
                    return sb.append( str(R.string.accessibility_cancelled)).toString()
                }
                else if (timetableEntry.status == Status.BUS_FOR_TRAIN) {
                    sb.append( str(R.string.accessibility_departures)).append(' ')
                        .append( str(R.string.accessibility_bus_for_train)).append(' ')
                        .append( str(R.string.accessibility_from)).append(' ')
                }
                else {
                    sb.append( str(R.string.accessibility_departures)).append(' ')
                        .append( str(R.string.accessibility_from)).append(' ')
                }
                // newPlatform takes precedence over the planned platform whenever it is set.
                if (timetableEntry.newPlatform != null) {
                    sb.append( str(R.string.accessibility_new_track)).append(' ')
                        .append(timetableEntry.newPlatform)
                }
                else {
                    sb.append( str(R.string.accessibility_track)).append(' ')
                        .append(timetableEntry.platform)
                }
            }
            else {
                if (timetableEntry.lineRef == null) {
                    sb.append( str(R.string.accessibility_from))
                        .append(' ')
                }
                else {
                    sb.append( str(R.string.accessibility_line)).append(", ")
                        .append(formatLineNumber(timetableEntry.lineRef)).append(' ')
                        .append( str(R.string.accessibility_from)).append(' ')
                }
                sb.append(timetableEntry.name).append(' ').append( str(R.string.accessibility_the_clock))
                    .append(' ').append(formatTime(timetableEntry.time)).append(" . ")
                if (timetableEntry.status != Status.CANCELLED && timetableEntry.newTime > 0) {
                    sb.append( str(R.string.accessibility_new_arr)).append(' ')
                        .append( str(R.string.accessibility_the_clock)).append(' ')
                        .append(formatTime(timetableEntry.newTime)).append(" . ")
                        .append( str(R.string.accessibility_and)).append(' ')
                }
                if (timetableEntry.status == Status.CANCELLED) {
                    return sb.append( str(R.string.accessibility_cancelled)).toString()
                }
                else if (timetableEntry.status == Status.BUS_FOR_TRAIN) {
                    return sb.append( str(R.string.accessibility_arrives)).append(' ')
                        .append( str(R.string.accessibility_with)).append(' ')
                        .append( str(R.string.accessibility_bus_for_train)).toString()
                }
                else {
                    sb.append( str(R.string.accessibility_arrives)).append(' ')
                    if (timetableEntry.newPlatform != null) {
                        sb.append( str(R.string.accessibility_new_track)).append(' ')
                            .append(timetableEntry.newPlatform)
                    }
                    else {
                        sb.append( str(R.string.accessibility_track)).append(' ')
                            .append(timetableEntry.platform)
                    }
                }
            }
            return sb.append(" . ").toString()
        }

        // Reads the line number, name and checked state, then the hint for what a double tap would
        // do: a selected filter offers unchecking and an unselected one offers checking.
        fun textFor(filter: Filter): String {
            val sb = StringBuilder()
            sb.append( str(R.string.accessibility_line)).append(", ")
                .append(formatLineNumber(filter.lineRef)).append(' ').append(filter.name).append(
                    ' '
                )
            if (filter.selected) {
                sb.append( str(R.string.accessibility_checked)).append(". . .")
                    .append( str(R.string.accessibility_double_click_to_uncheck))
            }
            else {
                sb.append( str(R.string.accessibility_not_checked)).append(". . .")
                    .append( str(R.string.accessibility_double_click_to_check))
            }
            return sb.toString()
        }

        fun timetableTitleForStation(station: Station): String {
            return String.format(
                "%s %s", str(R.string.accessibility_monitor_for_station),
                station.name
            )
        }

        // Speaks a timestamp as hours and minutes in the device's default time zone. Single digits
        // get the prefix "null" when the default language is nb or nn, and "o" otherwise. For
        // example, 9:05 gives "o9 .o5" in English and "null9 .null5" in Norwegian, and 14:30 gives
        // "14 .30" in either.
        private fun formatTime(time: Long): String {
            val c = Calendar.getInstance()
            c.timeInMillis = time
            val hours = c[Calendar.HOUR_OF_DAY]
            val minutes = c[Calendar.MINUTE]
            val language = Locale.getDefault().language.lowercase(Locale.getDefault())
            val preH = if (language == "nb" || language == "nn") "null" else "o"
            val sb = StringBuilder()
            if (hours < 10) sb.append(preH)
            sb.append(hours).append(" .")
            if (minutes < 10) sb.append(preH)
            sb.append(minutes)
            return sb.toString()
        }

        // Spaces out a line code so letters and digits are spoken apart. Letters are upper-cased;
        // a letter after a letter gets a space before it, and a digit after a letter gets ". "
        // before it. For example, "L12" becomes "L. 12" and "re11" becomes "R E. 11"; null gives
        // an empty string.
        private fun formatLineNumber(nr: String?): String {
            if (nr == null) {
                return ""
            }
            val sb = StringBuilder()
            var prevLetter = false
            for (c in nr.toCharArray()) {
                if (Character.isDigit(c) && prevLetter) {
                    sb.append(". ")
                }
                else if (Character.isLetter(c) && prevLetter) {
                    sb.append(" ")
                }
                sb.append(Character.toUpperCase(c))
                prevLetter = Character.isLetter(c)
            }
            return sb.toString()
        }

        private fun str(resourceId: Int): String {
            return BNNApplication.context.getString(resourceId)
        }

        // The last "·" separator becomes the localized common_and word padded with spaces, every
        // other one becomes ", ", and "[airport]" is dropped in any case. The last-occurrence
        // replacement must run first, because the general replace leaves no "·" behind.
        private fun makeMessageAccessible(message: String): String {
            return message
                .replacingLastOccurrenceOf("·", " ${str(R.string.common_and)} ")
                .replace("·", ", ", ignoreCase = true)
                .replace("[airport]", "", ignoreCase = true)
        }
    }
}
