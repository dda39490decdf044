/*
 * Adds styling spans to a formatted time for timetable rows and leaves its characters unchanged.
 */
package no.telsatra.naa.util.spannable

import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import no.telsatra.naa.view.timetable.TimeView

object TimetableEntrySpannableHelper {

    /**
     * Raises the colon as TimeView does, and strikes a cancelled time through.
     */
    fun adjustColonVerticalPosition(time: String, isCancelled: Boolean): SpannableString {
        val spannable = SpannableString(time)
        // Only the first colon gets the span: for "10:22" it covers index 2 to 3, and a time
        // without a colon is not raised at all.
        val colonIndex = time.indexOf(":")
        if (colonIndex > -1) {
            spannable.setSpan(TimeView.CustomCharacterSpan(0.08f), colonIndex, colonIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (isCancelled) {
            // The strikethrough covers the whole text, colon included.
            spannable.setSpan(StrikethroughSpan(), 0, time.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }
}
