/*
 * Converts dp values to pixels using the display density, and parses color strings.
 */
package no.telsatra.naa.util.ext

import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue

fun Resources.dipToPixels(dip: Int): Int {
    // toInt truncates the result: at density 2.625, 10 dp is 26.25 px and becomes 26.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip.toFloat(), displayMetrics).toInt()
}

fun Resources.floatToDp(dip: Int): Float {
    // The same conversion without truncation, returning a pixel value.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip.toFloat(), displayMetrics)
}

fun String.asColor() = Color.parseColor(this)
