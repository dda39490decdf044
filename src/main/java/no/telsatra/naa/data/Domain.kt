/*
 * Returns the first filter with the same name, line type and lineRef, ignoring station refs and
 * selection.
 */
package no.telsatra.naa.data

internal fun List<Filter>.getMatchingFilterLine(filterLine: Filter) =
    this.firstOrNull { it.name == filterLine.name && it.lineType == filterLine.lineType && it.lineRef == filterLine.lineRef }
