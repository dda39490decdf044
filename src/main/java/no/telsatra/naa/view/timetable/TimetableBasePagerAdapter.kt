package no.telsatra.naa.view.timetable

import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.viewpager.widget.PagerAdapter
import no.telsatra.naa.R

/**
 * The pages of the departures board; each adapter sets the views it creates, so the activity can
 * push timetables and messages into them.
 */
abstract class TimetableBasePagerAdapter : PagerAdapter() {
    var departureView: TimetableView? = null
    var arrivalView: TimetableView? = null
    var deviationView: DeviationMessagesLandscapeView? = null

    /**
     * instantiateItem returns the page view itself.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * Departures are blue, arrivals green.
     */
    @ColorRes
    fun getColorForPosition(position: Int): Int =
        if (position == 0) R.color.timetable_departure_blue else R.color.timetable_arrival_green
}
