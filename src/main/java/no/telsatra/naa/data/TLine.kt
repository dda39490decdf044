/*
 * A line's name and product category, with its background, main and border colors kept as strings.
 */
package no.telsatra.naa.data

class TLine(
    val name: String,
    val productCategoryRef : String,
    val bgColor: String,
    val color: String,
    val borderColor: String
)
