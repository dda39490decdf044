/*
 * Gives a date's epoch milliseconds, or 0 when the date is null.
 */
package no.telsatra.naa.util.ext

import java.util.Date

fun Date?.toMillis(): Long = this?.time ?: 0
