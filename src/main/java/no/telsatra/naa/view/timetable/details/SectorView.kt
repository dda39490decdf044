/*
 * Inflates the sector layout and, after the first global layout pass, shows itself only when a
 * stop point has been set and hides itself otherwise.
 */
package no.telsatra.naa.view.timetable.details

import android.content.Context
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import no.telsatra.naa.R

class SectorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        inflate(context, R.layout.sector_view, this)
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed first so this runs only once; later changes to stopPoint take effect
                // only if drawSectors is called again.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                drawSectors(stopPoint)
            }
        })
    }

    var stopPoint: Int? = null

    internal fun drawSectors(stopPoint: Int?) {
        visibility = if (stopPoint==null){
            GONE
        } else {
            VISIBLE
        }
    }

}
