/*
 * A terms text: an optional heading followed by its list of paragraphs.
 */
package no.telsatra.naa.data

class Terms(val heading: String?, val paragraphs: List<Paragraph>)
