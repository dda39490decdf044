/*
 * Status of a journey stop: none, cancelled, or bus for train.
 */
package no.telsatra.naa.data

enum class Status { NONE, CANCELLED, BUS_FOR_TRAIN }
