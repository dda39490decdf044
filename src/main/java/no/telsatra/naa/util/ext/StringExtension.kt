/*
 * String helpers for display text. They replace the last match of a string, turn each [airport]
 * marker into a glyph drawn with a bundled icon font or strip it for widgets, and capitalize the
 * first letter.
 */
package no.telsatra.naa.util.ext

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import no.telsatra.naa.util.CustomTypefaceSpan
import java.util.Locale

fun String.replacingLastOccurrenceOf(searchString: String, replacementString: String): String {
    // For example, "a-b-c" with "-" and "+" gives "a-b+c". When there is no match, the string is
    // returned unchanged.
    return when (val i = lastIndexOf(searchString)) {
        -1 -> this
        else -> replaceRange(i, i + searchString.length, replacementString)
    }
}

fun String.viaSpannable(context: Context): Spannable {
    var indexOf: Int
    val strToSearch = "[airport]"
    val spannableBuilder = SpannableStringBuilder(this)
    indexOf = spannableBuilder.indexOf(strToSearch)
    while (indexOf >= 0) {
        val strToReplaceWith = "0"
        spannableBuilder.replace(indexOf, indexOf + strToSearch.length, strToReplaceWith)
        // The font is loaded from assets for every match, and its span covers only the one
        // replacement character.
        val typeface = Typeface.createFromAsset(context.assets, "fonts/icomoon.ttf")
        spannableBuilder.setSpan(CustomTypefaceSpan(typeface), indexOf, indexOf + strToReplaceWith.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Search again from the start of the already modified text
        indexOf = spannableBuilder.indexOf(strToSearch)
    }

    return spannableBuilder
}

fun String.viaSpannableForWidget(context: Context): Spannable {
    var indexOf: Int
    val strToSearch = "[airport]"
    val spannableBuilder = SpannableStringBuilder(this)
    indexOf = spannableBuilder.indexOf(strToSearch)

    while (indexOf >= 0) {

        val strToReplaceWith = ""
        spannableBuilder.replace(indexOf, indexOf + strToSearch.length, strToReplaceWith)

        // Searching again from the start also removes markers that a removal brings together:
        // [air[airport]port] becomes [airport] and then nothing.
        indexOf = spannableBuilder.indexOf(strToSearch)
    }

    return spannableBuilder
}

fun String.capitalize(): String {
    // Only a lowercase first character is titlecased, using the default locale. An empty string is
    // returned unchanged.
    return replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
}
