/*
 * Builds the two portrait pager pages, departures then arrivals, each a TimetableView wired to
 * entryClickedCallback with portrait margins and rounded corners. Creating a page also gives the
 * matching TabLayout tab a custom text view, coloured by getColorForPosition and titled by
 * getPageTitle. The page is stored in the inherited departureView or arrivalView. readyCallback
 * fires once both pages exist.
 */
package no.telsatra.naa.view.timetable

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import no.telsatra.naa.R
import no.telsatra.naa.data.TimetableEntry

class TimetableViewPagerAdapterPortrait(private val tabLayout: TabLayout,
                                        private val departuresLabel: String,
                                        private val arrivalsLabel: String,
                                        private val readyCallback: () -> Unit,
                                        private val entryClickedCallback: (TimetableEntry) -> Unit) : TimetableBasePagerAdapter() {

    private var createdViews = 0

    override fun getCount(): Int {
        return 2
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page view itself as the key, so identity comparison pairs
        // each page with its key.
        return view == obj
    }

    override fun getPageTitle(position: Int): String? {
        return when (position) {
            0 -> departuresLabel
            1 -> arrivalsLabel
            else -> null
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = TimetableView(container.context).apply {
            setEntryClickedCallback(entryClickedCallback)
            configureLayoutForOrientation(false)
        }
        container.addView(view)

        // getTabAt returns null when the tab layout has no tab at this position, and the custom
        // tab view is then skipped.
        val tab = tabLayout.getTabAt(position)
        tab?.let {
            it.setCustomView(R.layout.timetable_tab)
            (it.customView as TextView).apply {
                setTextColor(ContextCompat.getColor(container.context, getColorForPosition(position)))
                text = getPageTitle(position)
                if (position == 1) {
                    // Only the arrivals tab starts at half opacity; the departures tab keeps full
                    // opacity.
                    alpha = 0.5f
                }
            }
        }

        when (position) {
            0 -> {
                departureView = view.apply {
                    setDepartureView(true)
                }
            }
            1 -> {
                arrivalView = view.apply {
                    setDepartureView(false)
                }
            }
        }

        // The counter only grows, so the callback fires on the second instantiation and not on
        // later re-creations.
        if (++createdViews == count) {
            readyCallback.invoke()
        }

        return view
    }
}
