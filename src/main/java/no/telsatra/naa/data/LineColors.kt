/*
 * A line's text, background and border colours as Ints, Java-serializable.
 */
package no.telsatra.naa.data

import java.io.Serializable

class LineColors(val textColor: Int, val backgroundColor: Int, val borderColor: Int) : Serializable
