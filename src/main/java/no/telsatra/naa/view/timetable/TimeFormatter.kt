/*
 * Formats epoch milliseconds as a zero-padded 24-hour HH:mm string in the default time zone, using
 * one shared Calendar; null yields an empty string.
 */
package no.telsatra.naa.view.timetable

import java.util.Calendar

val calendar: Calendar = Calendar.getInstance()
public fun formatTime(date: Long?): String {
    if (date == null) return ""
    // Locked because the Calendar is shared and mutable. For example, 9:05 yields 09:05.
    return synchronized(calendar) {
        calendar.timeInMillis = date
        StringBuilder()
            .apply {
                val hours = calendar.get(Calendar.HOUR_OF_DAY)
                if (hours < 10) append('0')
                append(hours)
                append(':')
                val minutes = calendar.get(Calendar.MINUTE)
                if (minutes < 10) append('0')
                append(minutes)
            }
            .toString()
    }
}
