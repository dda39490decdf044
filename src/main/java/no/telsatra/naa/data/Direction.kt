/*
 * A two-valued direction, TO or FROM, with no further data.
 */
package no.telsatra.naa.data

enum class Direction(){ TO, FROM }
