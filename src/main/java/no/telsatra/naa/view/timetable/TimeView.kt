/*
 * Text view for a clock time. Assigning time formats it through formatTime, raises the colon with
 * a small baseline shift and shows the result. When strikethrough is set, onDraw also draws a
 * horizontal line across the whole view.
 */
package no.telsatra.naa.view.timetable

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

class TimeView : AppCompatTextView {
    /**
     * Assigning formats and displays the value; null shows empty text.
     */
    var time: Long? = null
        set(value) {
            adjustColonVerticalPosition(
                formatTime(
                    value

                )
            )
        }
    var strikethrough = false
    /**
     * Colour is taken from the current text colour at construction time, in each constructor.
     */
    private val strikethroughPaint: Paint
    constructor(context: Context) : super(context) {
        strikethroughPaint = Paint()
        strikethroughPaint.color = currentTextColor
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        strikethroughPaint = Paint()
        strikethroughPaint.color = currentTextColor
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        strikethroughPaint = Paint()
        strikethroughPaint.color = currentTextColor
    }

    fun setUnknownTime() {
        // Placeholder for an unknown time; it contains a colon, so it gets the same raised colon.
        adjustColonVerticalPosition("- - : - -")
    }

    /**
     * adjust vertical position of colon in time string. Some fonts adds to much space between digits
     * and colons
     */
    private fun adjustColonVerticalPosition(formattedTimeString: String) {
        val spannable = SpannableString(formattedTimeString)
        val colonIndex = formattedTimeString.indexOf(":")
        if (colonIndex > -1) {
            spannable
                .setSpan(
                    CustomCharacterSpan(0.08f),
                    colonIndex,
                    colonIndex + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            this.setText(spannable, TextView.BufferType.SPANNABLE)
        } else {
            this.text = formattedTimeString
        }
    }

    /**
     * Ascent is negative, so adding ascent times ratio moves the baseline up: an ascent of -50 px
     * with 0.08 shifts it by -4 px. Both measuring and drawing apply the shift, so layout matches
     * what is drawn.
     */
    class CustomCharacterSpan(floatRatio: Float) : MetricAffectingSpan() {
        private val ratio = floatRatio.toDouble()
        override fun updateMeasureState(p: TextPaint) {
            p.baselineShift += (p.ascent() * ratio).toInt()
        }

        override fun updateDrawState(p: TextPaint) {
            p.baselineShift += (p.ascent() * ratio).toInt()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (strikethrough) {
            // The line sits at 55.5% of the height with a thickness of height/17; a 68 px view
            // gets a 4 px line at y 37.74.
            val middle = measuredHeight * 0.555f
            strikethroughPaint.strokeWidth = measuredHeight / 17f
            canvas.drawLine(0F, middle, measuredWidth.toFloat(), middle, strikethroughPaint)
        }
    }
}
