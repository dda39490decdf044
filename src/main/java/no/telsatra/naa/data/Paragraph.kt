/*
 * A block of text with an optional heading and required text.
 */
package no.telsatra.naa.data

class Paragraph(val heading: String?, val text: String)
