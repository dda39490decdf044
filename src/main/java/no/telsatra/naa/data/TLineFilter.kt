/*
 * A filter on direction, with an optional line reference.
 */
package no.telsatra.naa.data

class TLineFilter(
    val lineRef: String?,
    val direction: String
)
