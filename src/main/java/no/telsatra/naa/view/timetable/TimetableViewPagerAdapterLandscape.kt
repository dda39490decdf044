/*
 * Builds the three landscape pager pages: a departures TimetableView, an arrivals TimetableView
 * and a DeviationMessagesLandscapeView. Each is stored in the departureView, arrivalView or
 * deviationView reference inherited from TimetableBasePagerAdapter. Each timetable page gets its
 * landscape and departure flags before configureForLandscape, which reads the departure flag.
 * readyCallback fires when the instantiation count reaches getCount.
 */
package no.telsatra.naa.view.timetable

import android.view.View
import android.view.ViewGroup
import no.telsatra.naa.data.deviation.UrlClickListener

class TimetableViewPagerAdapterLandscape(
    private val readyCallback: () -> Unit,
    private val urlClickListener: UrlClickListener) : TimetableBasePagerAdapter() {

    /**
     * Only ever increases, so readyCallback fires once, on the third instantiation; later
     * re-creations push the count past 3 and do not fire it again.
     */
    private var createdViews = 0

    override fun getCount(): Int {
        return 3
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View? = when (position) {
            0 -> {
                TimetableView(container.context).apply {
                        this.urlClickListener = this@TimetableViewPagerAdapterLandscape.urlClickListener
                        configureLayoutForOrientation(true)
                        setLandscape(true)
                        departureView = this
                        departureView?.setDepartureView(true)
                        departureView?.configureForLandscape()
                }
            }
            1 -> {
                TimetableView(container.context).apply {
                        this.urlClickListener = this@TimetableViewPagerAdapterLandscape.urlClickListener
                        configureLayoutForOrientation(true)
                        setLandscape(true)
                        arrivalView = this
                        arrivalView?.setDepartureView(false)
                        arrivalView?.configureForLandscape()
                }
            }
            2 -> DeviationMessagesLandscapeView(container.context).apply {
                    deviationView = this
            }
            else -> null
        }

        if (++createdViews == count) {
            readyCallback.invoke()
        }
        container.addView(view)
        return view!!
    }
}
