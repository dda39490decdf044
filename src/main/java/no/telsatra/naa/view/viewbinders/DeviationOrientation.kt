/*
 * Selects which layout's styling getVisualAttributes applies to deviation messages.
 */
package no.telsatra.naa.view.viewbinders

enum class DeviationOrientation {
    PORTRAIT,
    LANDSCAPE,
    FRONT_PAGE
}
