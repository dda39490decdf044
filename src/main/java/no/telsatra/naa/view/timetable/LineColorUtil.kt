/*
 * Colours and labels a line badge TextView. The line reference is looked up in LineRepository, and
 * its colours are used when found, with a fallback set otherwise. The background is a stroked
 * GradientDrawable when the border colour differs from the background, and a plain rectangle when
 * they match. The two binding functions differ only in fallback colours and in the label shown for
 * an empty reference.
 */
package no.telsatra.naa.view.timetable

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.widget.TextView

import no.telsatra.naa.data.LineColors
import no.telsatra.naa.data.line.LineRepository

import kotlin.math.floor

val defaultLineColors = LineColors(Color.WHITE, Color.TRANSPARENT, Color.TRANSPARENT)
val defaultRegionLineColorsOnWhite = LineColors(Color.WHITE, Color.GRAY, Color.WHITE)
val defaultLineColorsOnWhite = LineColors(Color.GRAY, Color.WHITE, Color.GRAY)

fun bindLineView(lineRef: String?, textView: TextView) {
    textView.text = lineRef

    val lineColors = colorForLine(lineRef, defaultLineColors)
    val textColor = lineColors.textColor
    val backgroundColor = lineColors.backgroundColor
    val strokeColor = lineColors.borderColor

    textView.setTextColor(textColor)

    // A border in the background colour would be invisible, so only unequal colours get a stroke.
    // With defaultLineColors the two transparent values match and the plain rectangle is used.
    textView.background = if (strokeColor != backgroundColor) {
        GradientDrawable().also {
            it.colors =
                intArrayOf(backgroundColor, backgroundColor)
            it.setStroke(strokeWidth(textView.resources), strokeColor)
        }
    } else {
        ShapeDrawable(RectShape()).also { it.paint.color = backgroundColor }
    }
}

fun bindLineViewForWhiteBackground(lineRef: String, lineType: String, textView: TextView) {
    // "Rt" falls back to defaultRegionLineColorsOnWhite. Every other type, including unknown
    // ones, gets defaultLineColorsOnWhite.
    val defaultColor = if (lineType == "Rt") defaultRegionLineColorsOnWhite else defaultLineColorsOnWhite
    // With no line reference the type names the badge: Lt shows Lokal, Rt shows Region, and
    // anything else stays blank. The empty reference is still passed to the colour lookup.
    if (lineRef.isEmpty()) {
        textView.text = when (lineType) {
            "Lt" -> "Lokal"
            "Rt" -> "Region"
            else -> ""
        }
    } else {
        textView.text = lineRef
    }

    val lineColors = colorForLine(lineRef, defaultColor)
    val textColor = lineColors.textColor
    val backgroundColor = lineColors.backgroundColor
    val strokeColor = lineColors.borderColor

    textView.setTextColor(textColor)

    textView.background = if (strokeColor != backgroundColor) {
        GradientDrawable().also {
            it.colors =
                intArrayOf(backgroundColor, backgroundColor)
            it.setStroke(strokeWidth(textView.resources), strokeColor)
        }
    } else {
        ShapeDrawable(RectShape()).also { it.paint.color = backgroundColor }
    }
}

fun colorForLine(lineRef: String?) = colorForLine(lineRef, defaultLineColors)

/**
 * The stroke is twice the display density in pixels, rounded down: density 1.5 gives 3 px, and
 * 2.75 gives 5 px.
 */
private fun strokeWidth(resources: Resources) = floor(resources.displayMetrics.density * 2.0).toInt()

/**
 * A null reference, an unknown line or a line without lineColor all yield defaultColor.
 */
private fun colorForLine(lineRef: String?, defaultColor: LineColors) =
    lineRef?.let { LineRepository.getByName(it) }?.lineColor ?: defaultColor
