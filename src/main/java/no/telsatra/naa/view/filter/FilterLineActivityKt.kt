/*
 * Defines the log tag used by FilterLineActivity's warning and error logs.
 */
@file:JvmName("FilterLineActivityKt")

package no.telsatra.naa.view.filter

internal const val TAG = "FilterLineActivity"
