/*
 * Pairs a line reference string with a name.
 */
package no.telsatra.naa.data

class TLineRef(
    val lineRef: String,
    val name: String
)
