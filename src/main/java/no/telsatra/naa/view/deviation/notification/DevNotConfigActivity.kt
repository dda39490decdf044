package no.telsatra.naa.view.deviation.notification

/**
 * Hour labels "00" to "23", zero-padded to two digits.
 */
private val hours_display_values = Array(24) {String.format("%02d", it)}

/**
 * Minutes are offered only in quarter-hour steps.
 */
private val minutes_display_values = arrayOf("00", "15", "30", "45")
