/*
 * Pairs a line name with its LineColors in a serializable holder.
 */
package no.telsatra.naa.data

import java.io.Serializable

class Line(val name: String, val lineColor: LineColors) : Serializable {
}
