/*
 * Supplies the inside_list_heading layout for a list row and writes the fixed text into its
 * headingText view on each bind.
 */
package no.telsatra.naa.view.viewbinders

import android.view.View
import kotlinx.android.synthetic.main.inside_list_heading.view.*
import no.telsatra.naa.R
import no.telsatra.naa.view.recyclerview.ViewBinder

class Header(private val text: String) : ViewBinder {

	override fun bindTo(view: View) {
		view.headingText.text = text
	}

	override fun getLayoutResourceId(): Int {
		return R.layout.inside_list_heading
	}
}
