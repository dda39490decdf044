/*
 * A result code with a replaceable list of line color entries.
 */
package no.telsatra.naa.data

class TLinesColorResponse(
    val resultCode: String,
    var lines: List<TLine>
)
