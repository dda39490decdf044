/*
 * Makes a blank list row from inside_list_space, setting its spacer view to full parent width and
 * verticalHeight tall.
 */
package no.telsatra.naa.view.viewbinders

import android.view.View
import android.widget.LinearLayout
import kotlinx.android.synthetic.main.inside_list_space.view.*
import no.telsatra.naa.R
import no.telsatra.naa.view.recyclerview.ViewBinder

class Space(private val verticalHeight: Int) : ViewBinder {

	override fun bindTo(view: View) {
		// LayoutParams sizes are in pixels, so 16 gives 16 px.
		val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, verticalHeight)
		view.spacer.layoutParams = params
	}

	override fun getLayoutResourceId(): Int {
		return R.layout.inside_list_space
	}
}
