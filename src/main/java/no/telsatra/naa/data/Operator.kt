/*
 * A fixed set of six operator values, one of them UNKNOWN.
 */
package no.telsatra.naa.data

enum class Operator {VY, SJ, FLYTOGET, GOAHEAD, ARCTICTRAIN, UNKNOWN}
