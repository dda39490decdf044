/*
 * Drives the terms screen with a stub server running and with none. With the server up, the screen
 * must fill three paragraphs and hide the loading indicator. The second paragraph must turn the
 * phrase privacy policy into a single clickable span whose click starts a view intent for the
 * policy address. With no server, only the error message shows and no paragraphs are added.
 */
package no.telsatra.naa.terms

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import no.telsatra.naa.R
import no.telsatra.naa.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class TermsActivityTest {

    @Test
    fun showsTheServersTermsWithALinkThatOpensItsAddress() {
        val server = StubServer()
        // Started inside this test and shut down in the finally block, so port 8080 is free again
        // and the other test finds no server.
        server.start(8080)
        try {
            val activity = Robolectric.buildActivity(TermsActivity::class.java).setup().get()
            val paragraphs = activity.findViewById<LinearLayout>(R.id.terms_paragraph_container)
            waitFor { paragraphs.childCount == 3 }

            assertEquals("Terms of use", activity.findViewById<Toolbar>(R.id.toolbar).title)
            assertEquals(View.GONE, activity.findViewById<View>(R.id.loading_indicator).visibility)
            val privacy = paragraphs.getChildAt(1) as TextView
            assertEquals("The app stores your recent stations on the device. Read our privacy policy.", privacy.text.toString())
            val text = privacy.text as Spanned
            // single() fails unless the paragraph holds exactly one clickable span.
            val link = text.getSpans(0, text.length, ClickableSpan::class.java).single()
            assertEquals("privacy policy", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString())

            link.onClick(privacy)
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals("https://traffic.example/privacy", opened.dataString)
        } finally {
            server.shutdown()
        }
    }

    @Test
    fun theServerDownShowsTheErrorView() {
        // No server is started here, so the terms request fails and the screen must end in its
        // error state.
        val activity = Robolectric.buildActivity(TermsActivity::class.java).setup().get()
        val error = activity.findViewById<View>(R.id.terms_error_message)
        waitFor { error.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading_indicator).visibility)
        assertEquals(0, activity.findViewById<LinearLayout>(R.id.terms_paragraph_container).childCount)
    }
}
