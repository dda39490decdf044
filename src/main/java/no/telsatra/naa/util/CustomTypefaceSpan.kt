/*
 * Replaces the typeface on the paint for both drawing and measuring, so text under the span is
 * laid out with the same widths it is drawn with.
 */
package no.telsatra.naa.util

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class CustomTypefaceSpan(
        private val newType: Typeface
) : MetricAffectingSpan() {

    override fun updateDrawState(drawState: TextPaint) {
        apply(drawState)
    }

    override fun updateMeasureState(paint: TextPaint) {
        apply(paint)
    }

    private fun apply(paint: Paint) {
        paint.typeface = newType
    }
}
