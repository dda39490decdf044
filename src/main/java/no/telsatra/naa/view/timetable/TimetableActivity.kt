/*
 * Shows one station's departure and arrival board in a view pager: portrait gets a toolbar, tabs
 * and a filter switch, and landscape runs fullscreen with a dot indicator and a deviation page.
 * Each start reads the station's line filter from FilterRepository, sets the switch, and then
 * either paints an empty board or shows a cached timetable, listens for CacheUpdated events on
 * BNNBus and requests a fetch. Every result goes through timetableUpdated, which pushes the data
 * into both pager views. The fields timetable, filteredStation, showEmptyList and allMessages hold
 * the last state, and the adapters' redraw callbacks replay it. Subscriptions are collected per
 * start and released in onStop.
 */
package no.telsatra.naa.view.timetable

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.android.synthetic.main.activity_timetable.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import no.telsatra.naa.R
import no.telsatra.naa.analytics.UsageTracking
import no.telsatra.naa.data.FilteredStation
import no.telsatra.naa.data.Message
import no.telsatra.naa.data.PassingType
import no.telsatra.naa.data.ServiceJourney
import no.telsatra.naa.data.Station
import no.telsatra.naa.data.Timetable
import no.telsatra.naa.data.TimetableEntry
import no.telsatra.naa.data.VehicleType
import no.telsatra.naa.data.deviation.DeviationModel
import no.telsatra.naa.data.deviation.DeviationModelCallback
import no.telsatra.naa.data.deviation.UrlClickListener
import no.telsatra.naa.data.filter.FilterRepository
import no.telsatra.naa.data.servicejourney.ServiceJourneyRepository
import no.telsatra.naa.data.timetable.TimetableRepository
import no.telsatra.naa.util.AccessibilityTextGenerator
import no.telsatra.naa.util.BNNBus
import no.telsatra.naa.util.CacheUpdated
import no.telsatra.naa.util.hasNetworkConnectivity
import no.telsatra.naa.util.updateWidget
import no.telsatra.naa.util.ext.dipToPixels
import no.telsatra.naa.util.ext.setVisible
import no.telsatra.naa.view.burgermenu.LauncherUtil
import no.telsatra.naa.view.filter.FilterLineActivity
import no.telsatra.naa.view.recyclerview.GenericAdapter
import no.telsatra.naa.view.timetable.details.ServiceJourneyActivity
import no.telsatra.naa.view.timetable.details.TimetableEntryActivity
import no.telsatra.naa.view.viewbinders.DeviationOrientation
import no.telsatra.naa.view.viewbinders.DeviationViewBinder
import no.telsatra.naa.view.viewbinders.StationFront
import no.telsatra.naa.watch.provider.CompanionController

/**
 * Acts as the pager's page listener to track the visible board, as the link handler for deviation
 * messages, and as the callback that receives the station's messages.
 */
class TimetableActivity : AppCompatActivity(), ViewPager.OnPageChangeListener, UrlClickListener, DeviationModelCallback {

    private lateinit var station: Station
    private var filteredStation: FilteredStation? = null
    /**
     * True while code sets the switch itself, so the checked-change listener ignores that change.
     * It starts true, so nothing is acted on until loadTimetable(true, …) has done its first
     * guarded set and cleared the flag in its finally block.
     */
    private val settingSwitch = AtomicBoolean(true)
    /**
     * The last timetable shown. It is compared with the next one to decide on the update sound,
     * saved in instance state, and replayed by the pager redraw callbacks.
     */
    private var timetable: Timetable? = null
    /**
     * Holds the filter-lookup subscriptions. onStop swaps in a new instance because a disposed
     * CompositeDisposable disposes anything added to it straight away.
     */
    private var disposableList = CompositeDisposable()
    /**
     * The single CacheUpdated subscription; each loadTimetable(FilteredStation) call disposes the
     * old one before making a new one.
     */
    private var disposable: Disposable? = null
    private var dialog: Dialog? = null
    /**
     * Set when filtering is on but no line is selected, so the redraw callbacks paint an empty
     * board instead of replaying the last timetable.
     */
    private var showEmptyList: Boolean = false

    private val deviationModel = DeviationModel(this, this)
    /**
     * Passed to both deviation binders and to every timetable view, so all of them read and write
     * the same expanded/collapsed state.
     */
    private val expandedMessageMapForStation = HashMap<String, Boolean>()
    /**
     * Deviation and information messages get separate binder instances, so
     * genericAdapter.containsView can tell whether each group has already been added.
     */
    private val deviationMessageViewBinder = DeviationViewBinder(this,
            DeviationOrientation.FRONT_PAGE, expandedMessageMapForStation)
    private val informationMessageViewBinder = DeviationViewBinder(this,
            DeviationOrientation.FRONT_PAGE, expandedMessageMapForStation)
    private lateinit var genericAdapter: GenericAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Kept in the companion object, so it is shared by every instance in the process and is
        // recomputed on each onCreate.
        isLandscapeMode = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // A new board starts on departures; a recreated one keeps the page its pager restores.
        if (savedInstanceState == null) selectedView = PassingType.DEPARTURE

        // The window feature and fullscreen flags must be set before setContentView below, or the
        // feature request is rejected.
        if (isLandscapeMode) {
            // Remove notification bar
            this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
            this.window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        setContentView(R.layout.activity_timetable)

        // Cast must have Station, will crash otherwise!
        station = intent.getSerializableExtra(KEY_STATION) as Station

        // The activity title is built from the station even in portrait, where the toolbar's
        // visible title is blanked further down.
        title = AccessibilityTextGenerator.timetableTitleForStation(station)

        if (savedInstanceState != null) {
            // The station saved in instance state takes precedence over the one in the launch
            // intent.
            station = savedInstanceState.getSerializable(KEY_STATION) as Station
            // The saved board is restored only when both the timetable and the filter state were
            // saved. The redraw is posted so that it runs after onCreate returns and initViewPager
            // has installed the adapter that timetableUpdated reads.
            val savedTimetable = savedInstanceState.getSerializable(KEY_TIMETABLE) as Timetable?
            val savedFilteredStation = savedInstanceState.getSerializable(KEY_FILTERED_STATION) as FilteredStation?
            if (savedTimetable != null && savedFilteredStation != null) {
                Handler().post {
                    timetableUpdated(savedTimetable, savedFilteredStation, savedTimetable.updatedAt)
                }
            }
        }

        if (!isLandscapeMode) {
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            // The station name is shown in nameView, so the toolbar title is left empty.
            toolbar?.title = ""
            setSupportActionBar(toolbar)

            findViewById<TextView>(R.id.nameView)?.text = station.name
            val switch = findViewById<SwitchCompat>(R.id.filterSwitch)
            switch?.contentDescription = ". " + resources.getString(R.string.filter_title)
            supportActionBar?.setHomeActionContentDescription(R.string.common_back)

            initTabLayout()
            bindViews()
        }

        // The messages list and the pager are set up last in both orientations; the pager has to
        // exist before any timetableUpdated call.
        initMessagesList()
        initViewPager()
    }

    override fun onStart() {
        super.onStart()

        logContentView()
        // Every start reloads and re-syncs the switch from the stored filter setting, with the
        // listener guarded against that change.
        loadTimetable(true, false)
    }

    override fun onStop() {
        super.onStop()
        // This stops the cache listener and pending filter lookups while the activity is not
        // visible; onStart sets them up again.
        disposable?.dispose()
        disposableList.dispose()
        disposableList = CompositeDisposable()
        // Dismisses the offline alert from launchFilterActivity if it is showing.
        dialog?.dismiss()
    }

    /**
     * Called as (true, false) from onStart and as (false, true) after a user toggle. For example,
     * if the user switches the filter on, the reload leaves the switch as the user set it, and
     * switchFlipped keeps it visible even if the stored setting reports the filter as disabled.
     */
    private fun loadTimetable(updateSwitch: Boolean, switchFlipped: Boolean) {
        val disposableFilter = FilterRepository.getLinesForStation(station) { filteredSt ->
            val switch: SwitchCompat? = findViewById(R.id.filterSwitch)
            switch?.setVisible(!filteredSt.isDisabled() || switchFlipped)

            if (!isLandscapeMode && updateSwitch) {
                // The flag is raised around the programmatic set, and finally clears it even if
                // setChecked throws, so a later real toggle is never swallowed.
                try {
                    settingSwitch.set(true)
                    switch.setChecked(filteredSt.enabled)
                } finally {
                    settingSwitch.set(false)
                }
            }

            loadTimetable(filteredSt)
        }
        disposableList.add(disposableFilter)
    }

    /**
     * The parameter shadows the station property, so this.station (the plain Station) is used for
     * repository calls and ids. When filtering is off, filterLines is empty and the whole station
     * is requested. When it is on, the full filterLines list, selection flags included, is passed
     * on.
     */
    private fun loadTimetable(station: FilteredStation) {

        val filterLines = if (station.enabled) station.filterLines else listOf()
        val selectedLineCount = filterLines.filter { it.selected }.count()

        // Stored before either branch, so the redraw callbacks and saved state always see the
        // latest filter.
        filteredStation = station

        // The filter is on but selects nothing, for example three lines with none selected. The
        // cache listener is cancelled and an empty board stamped now is shown, with no fetch.
        if (station.enabled && selectedLineCount == 0) {
            disposable?.dispose()
            showEmptyList = true
            timetableUpdated(createEmptyTimeTable(), station, System.currentTimeMillis())
        } else {
            showEmptyList = false
            // Check if timetable request exists in cache and show until data is updated or got error from updating timetable
            val cachedTimetable = TimetableRepository.removeTimetableRequestFromCache(this.station, filterLines)
            if (cachedTimetable != null) {
                Log.i(TAG, "**** Showing cached timetable : ${this.station.id}")
                timetableUpdated(cachedTimetable, station, cachedTimetable.updatedAt)
            }

            // Only one listener exists at a time, and it captures the current filterLines; the
            // listener is in place before the fetch request at the end of this branch is made.
            disposable?.dispose()
            disposable = BNNBus.listen(CacheUpdated::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { cacheUpdated: CacheUpdated ->
                        if (cacheUpdated.stationId == null || cacheUpdated.stationId == this.station.id) {
                            // On each matching event the repository is queried again; a null
                            // result leaves the board unchanged.
                            val updatedTimetable = TimetableRepository.fetchTimetableFromCacheOrServer("Timetable", this.station, filterLines)
                            updatedTimetable?.let {
                                timetableUpdated(it, station, it.updatedAt)
                            }
                        }
                    }, Consumer { throwable ->
                        Log.e(TAG, "Listening for CacheUpdated on BNNBus failed!", throwable)
                        // A failing event stream shows an indefinite error snackbar and keeps
                        // whatever board is already displayed.
                        showError()
                    })

            // Fetch timetable actually
            TimetableRepository.fetchTimetableFromCacheOrServer("Timetable", this.station, filterLines)
        }
    }

    /**
     * Runs only in portrait, after the toolbar views exist.
     */
    private fun bindViews() {
        setUrlClickListener()

        findViewById<TextView>(R.id.nameView)?.let { nameView ->
            nameView.contentDescription = this.station.name + ". Klikk for stasjonens webside"
        }

        // A local variable filled by the lookup. The switch listener flips enabled on this object;
        // if the lookup has not delivered yet, the save, widget update and reload still run but
        // the flag and the watch update are skipped.
        var filteredStation: FilteredStation? = null
        val disposableFilter = FilterRepository.getLinesForStation(station) { filteredSt ->
            filteredStation = filteredSt
            val switch: SwitchCompat? = findViewById(R.id.filterSwitch)
            switch.setChecked(filteredSt.enabled)
        }
        disposableList.add(disposableFilter)
        val switch: SwitchCompat? = findViewById(R.id.filterSwitch)
        switch?.let {
            it.setOnCheckedChangeListener { _, isChecked ->

                if (!settingSwitch.get()) {
                    filteredStation?.enabled = isChecked
                    FilterRepository.saveFilterSettings()
                    updateWidget(this)

                    filteredStation?.let { CompanionController.updateWatchWithFilters(station.id, it) }

                    // Logging and the reload run 100 ms after the toggle. The logged value is 1
                    // for on and 0 for off, and the reload passes (false, true) so the user's
                    // switch state is kept.
                    Handler().postDelayed({
                        UsageTracking.logOneParameterEvent("MonitorPortraitYourLinesToggle", "SwitchState", if (isChecked) 1 else 0)
                        loadTimetable(false, true)
                    }, 100)
                }
            }
        }
    }

    /**
     * Declared on the nullable type, so calls such as switch.setChecked(x) on a SwitchCompat?
     * resolve to this extension rather than the widget's own setter. The child index is read
     * before removal so the switch is re-added at the same position among its siblings.
     */
    fun SwitchCompat?.setChecked(checked: Boolean) {

        //to update accessibility talk back
        (this?.parent as ViewGroup).apply {
            val index = indexOfChild(this@setChecked)
            removeView(this@setChecked)

            this@setChecked?.isChecked = checked

            addView(this@setChecked, index)
        }
    }

    /**
     * Content descriptions are set through MenuItemCompat so the filter and rotate items have
     * spoken labels.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_station_info, menu)

        val filterMenuItem = menu.findItem(R.id.filterSettings)
        val rotateMenuItem = menu.findItem(R.id.orientation)

        MenuItemCompat.setContentDescription(filterMenuItem, resources.getString(R.string.filter_title))
        MenuItemCompat.setContentDescription(rotateMenuItem, resources.getString(R.string.accessibility_turn_orientation))

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the filter item is handled here; every other item, the orientation one included,
        // goes to the superclass.
        when (item.itemId) {
            R.id.filterSettings -> {
                launchFilterActivity()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    private fun setUrlClickListener() {
        // The name view gets a click listener only when the station has a URL.
        station.stationURL?.let {url ->
            val clickListener = View.OnClickListener {
                launchBrowserActivity(url)
            }
            findViewById<TextView>(R.id.nameView)?.setOnClickListener(clickListener)
        }

    }

    private fun launchBrowserActivity(stationUrl : String) = LauncherUtil.launchViewURL(this@TimetableActivity, stationUrl)

    private fun launchFilterActivity() {
        // The filter screen opens only when connected. Otherwise a non-cancelable alert is shown
        // and kept in dialog so that onStop can dismiss it.
        if (this@TimetableActivity.hasNetworkConnectivity()) {
            val intent = Intent(this@TimetableActivity, FilterLineActivity::class.java)
            intent.putExtra(KEY_STATION, station)

            startActivity(intent)
        } else {
            //Creating Alert Dialog box for informing user to connect to internet
            val builder = AlertDialog.Builder(this@TimetableActivity)
            builder.setTitle(getString(R.string.network_not_connected_title))
                    .setMessage(getString(R.string.filter_not_conneted_message))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.common_apply)) { dialogBox, _ ->
                        dialogBox.cancel()
                    }
            dialog = builder.create()

            dialog?.show()
        }
    }

    /**
     * The single place where a board is painted. The previous timetable is compared with the new
     * one before it is replaced. Both page views are updated, not just the visible one, and a view
     * that the adapter has not created yet is skipped.
     */
    private fun timetableUpdated(timetable: Timetable, station: FilteredStation, updateTimestamp: Long) {
        this.timetable?.let { playAccessibilitySoundOnChange(it, timetable) }

        this.timetable = timetable

        // Counts over all filter lines whatever the enabled flag; for example, two selected lines
        // format filter_nof_lines with "2". The text is shown only when the filter is enabled.
        val selectedLineCount = station.filterLines.filter { it.selected }.count()
        val filterText = String.format(resources.getString(R.string.filter_nof_lines), selectedLineCount.toString())

        val viewPagerAdapter = viewPager.adapter as TimetableBasePagerAdapter

        // The last-updated label is hidden while the list changes and shown again once the new
        // entries and timestamp are set.
        viewPagerAdapter.departureView?.let {
            it.hideErrorView()
            it.hideLastUpdated()
            it.findViewById<TextView>(R.id.noEntriesMessage).visibility = if (timetable.departures.isEmpty()) View.VISIBLE else View.GONE
            it.findViewById<TextView>(R.id.noEntriesMessage).text = getString(R.string.timetable_no_departures)
            it.setUpdateTimestamp(updateTimestamp)
            it.setExpiredData(timetable.isExpired)
            it.updateTimeTable(timetable.departures, this.station, this, expandedMessageMapForStation)
            it.showLastUpdated()

            configureFilterView(it, station, filterText)
        }

        viewPagerAdapter.arrivalView?.let {
            it.hideErrorView()
            it.hideLastUpdated()
            it.setUpdateTimestamp(updateTimestamp)
            it.setExpiredData(timetable.isExpired)
            it.findViewById<TextView>(R.id.noEntriesMessage).visibility = if (timetable.arrivals.isEmpty()) View.VISIBLE else View.GONE
            it.findViewById<TextView>(R.id.noEntriesMessage).text = getString(R.string.timetable_no_arrivals)
            it.updateTimeTable(timetable.arrivals, this.station, this, expandedMessageMapForStation)
            it.showLastUpdated()

            configureFilterView(it, station, filterText)
        }

    }

    /**
     * Plays only while a screen reader is active, and only when the list for the visible page
     * changed by list equality. An unchanged departure list on the departures page stays silent
     * even if arrivals changed.
     */
    private fun playAccessibilitySoundOnChange(currentTimetable: Timetable, updatedTimetable: Timetable) {
        if (isTalkBackEnabled()) {
            val play = selectedView == PassingType.DEPARTURE && currentTimetable.departures != updatedTimetable.departures ||
                    selectedView == PassingType.ARRIVAL && currentTimetable.arrivals != updatedTimetable.arrivals

            if (play) {
                // MediaPlayer.create returns null on failure, and then nothing plays; a created
                // player releases itself when playback completes.
                val accessibilityPlayer = MediaPlayer.create(this, R.raw.update)
                accessibilityPlayer?.let {
                    it.setOnCompletionListener {
                        accessibilityPlayer.release()
                    }
                    accessibilityPlayer.start()
                }
            }
        }
    }

    /**
     * Requires both accessibility and touch exploration to be enabled, which is the state a screen
     * reader such as TalkBack puts the device in.
     */
    private fun isTalkBackEnabled(): Boolean {
        val accessibilityManager = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        return accessibilityManager.isEnabled && accessibilityManager.isTouchExplorationEnabled
    }

    /**
     * Only one adapter is created per orientation, so the landscape field stays null in portrait
     * and the portrait one stays uninitialised in landscape.
     */
    private var timetableViewAdapterLandscape: TimetableViewPagerAdapterLandscape? = null
    private lateinit var timetableViewAdapterPortrait: TimetableViewPagerAdapterPortrait
    /**
     * The last filtered messages, kept so the landscape redraw can refill the deviation page.
     */
    private var allMessages: List<Message>? = null

    /**
     * Each adapter receives a redraw callback that replays the current state with a fresh
     * timestamp: an empty board when showEmptyList is set, otherwise the last timetable. Nothing
     * is drawn until filteredStation is known.
     */
    private fun initViewPager() {

        if (isLandscapeMode) {

            timetableViewAdapterLandscape = TimetableViewPagerAdapterLandscape(
                    {
                        if (showEmptyList) {
                            filteredStation?.let {
                                timetableUpdated(createEmptyTimeTable(), it, System.currentTimeMillis())
                            }
                        } else {
                            filteredStation?.let { station ->

                                timetable?.let {
                                    timetableUpdated(it, station, System.currentTimeMillis())
                                }
                            }
                        }
                        allMessages?.let {
                            timetableViewAdapterLandscape?.deviationView?.updateDeviationMessages(it, this)
                        }
                    },
                    this
            )
            // Keeps pages within two positions of the current one attached, so their views remain
            // available for timetableUpdated.
            viewPager.offscreenPageLimit = 2
            viewPager.adapter = timetableViewAdapterLandscape
            dotsIndicator?.setupWithViewPager(viewPager, true)

        } else {

            // The portrait adapter also receives the tab layout, the two page titles and the
            // entry-click handler.
            timetableViewAdapterPortrait = TimetableViewPagerAdapterPortrait(
                tabLayout,
                getString(R.string.station_departures),
                getString(R.string.station_arrivals),
                {
                    if (showEmptyList) {
                        filteredStation?.let {
                            timetableUpdated(createEmptyTimeTable(), it, System.currentTimeMillis())
                        }
                    } else {
                        filteredStation?.let { station ->
                            timetable?.let {
                                timetableUpdated(it, station, System.currentTimeMillis())
                            }
                        }
                    }

                },
                { timetableEntry ->
                    onTimeTableEntryClicked(timetableEntry)
                }
            )
            viewPager.adapter = timetableViewAdapterPortrait
        }

        // Registered on a later main-loop pass, so page changes the pager makes while being
        // attached or restored do not reach onPageSelected.
        viewPager.post {
            viewPager.addOnPageChangeListener(this@TimetableActivity)
        }
    }

    private fun onTimeTableEntryClicked(timetableEntry: TimetableEntry) {

        // Bus entries open the journey screen after the journey has been fetched; all other
        // entries open the entry details for the current page's passing type.
        if (timetableEntry.vehicleType == VehicleType.BUS) {
            val serviceJourneyIdentifier = timetableEntry.identifier
            fetchServiceJourney(serviceJourneyIdentifier, timetableEntry) { serviceJourney ->
                val viaValue = getString(R.string.bus_from, station.name)
                val intent = ServiceJourneyActivity.createLaunchIntent(this, serviceJourney, timetableEntry, viaValue)
                startActivity(intent)
            }
        } else {
            val intent = TimetableEntryActivity.createLaunchIntent(this, timetableEntry, station, selectedView)
            startActivity(intent)
        }
    }

    private fun fetchServiceJourney(serviceJourneyIdentifier: String, timetableEntry: TimetableEntry, onFetched: (serviceJourney: ServiceJourney) -> Unit) {
        // Runs in GlobalScope on the IO dispatcher, not tied to the activity's lifecycle; both
        // onFetched and the snackbar call run on that IO thread. A null journey makes !! throw,
        // which ends in the same error snackbar as a failed request.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val serviceJourney = ServiceJourneyRepository().getServiceJourney(serviceJourneyIdentifier, timetableEntry.serviceJourneyDate)
                onFetched(serviceJourney!!)
            } catch (e: Exception) {
                val message = this@TimetableActivity.getString(R.string.timetable_update_error_message)
                showSnackbarWith(message)
                e.printStackTrace()
            }
        }
    }

    /**
     * A board with no departures and no arrivals, stamped now, used when the filter selects no
     * lines.
     */
    private fun createEmptyTimeTable() = Timetable("", emptyList(), emptyList(), System.currentTimeMillis())

    private fun showError() {
        val timetableActivityRootLayout = findViewById<ConstraintLayout>(R.id.timetableActivityRootLayout)
        timetableActivityRootLayout?.let {
            // The snackbar stays until the user taps OK; the action body is empty because a tap on
            // the action dismisses it.
            val snackbar = Snackbar.make(it, getString(R.string.timetable_update_error_message), Snackbar.LENGTH_INDEFINITE)
            snackbar.setAction(android.R.string.ok) {
            }
            snackbar.show()
        }
    }

    private fun initTabLayout() {
        tabLayout?.let { tabs ->
            tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab) {
                }

                override fun onTabSelected(tab: TabLayout.Tab) {
                    val colorBlue = ContextCompat.getColor(this@TimetableActivity, R.color.timetable_departure_blue)
                    val colorGreen = ContextCompat.getColor(this@TimetableActivity, R.color.timetable_arrival_green)
                    // Tab 0 gives the blue indicator and any other tab gives green. Selected tabs
                    // get full opacity and unselected ones half.
                    val isGreen = tabLayout?.let { it.selectedTabPosition != 0} ?: true

                    tabLayout?.setSelectedTabIndicatorColor(if (isGreen) colorGreen else colorBlue)
                    tab.customView?.alpha = 1.0f
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.customView?.alpha = 0.5f
                }
            })
        }
    }

    private fun configureFilterView(timetableView: TimetableView, filteredStation: FilteredStation, filterText: String) {
        val filterView = timetableView.findViewById<TextView>(R.id.filterView)
        // The filter label shows only when filtering is enabled; in landscape it also gets a 12 dp
        // left inset.
        filterView.setVisible(filteredStation.enabled)
        if (filteredStation.enabled) {
            filterView.text = filterText

            if (isLandscapeMode) {
                filterView.setPadding(resources.dipToPixels(12), 0, 0, 0)
            }
        }
    }

    /**
     * The station, timetable and filter state are saved; onCreate restores the board only when
     * both of the last two are non-null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(KEY_STATION, station)
        outState.putSerializable(KEY_TIMETABLE, timetable)
        outState.putSerializable(KEY_FILTERED_STATION, filteredStation)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageSelected(index: Int) {
        // Index 0 means departures and every other index is treated as arrivals; this value drives
        // the update sound, logging and the entry details screen.
        if (index == 0) selectedView = PassingType.DEPARTURE
        else selectedView = PassingType.ARRIVAL

        logContentView()
    }

    /**
     * Logs one of four screen names, chosen by orientation and the visible page.
     */
    private fun logContentView() {
        if (isLandscapeMode) {
            when (selectedView) {
                PassingType.DEPARTURE -> UsageTracking.logContentView("MonitorLandscapeDepartures")
                PassingType.ARRIVAL -> UsageTracking.logContentView("MonitorLandscapeArrivals")
            }
        } else {
            when (selectedView) {
                PassingType.DEPARTURE -> UsageTracking.logContentView("MonitorPortraitDepartures")
                PassingType.ARRIVAL -> UsageTracking.logContentView("MonitorPortraitArrivals")
            }
        }
    }

    private fun initMessagesList() {
        genericAdapter = GenericAdapter(this)

        // Item animations are turned off for the message list.
        this.deviationMessageList?.layoutManager = LinearLayoutManager(this)
        this.deviationMessageList?.adapter = genericAdapter
        this.deviationMessageList?.itemAnimator = null

        // Report only the station front items as the list size to accessibility services
        this.deviationMessageList?.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                // Reports the count of StationFront items as the list's rows, in one column and
                // not hierarchical, so other item types are left out of the size that is
                // announced.
                info.collectionInfo = AccessibilityNodeInfo.CollectionInfo.obtain(
                        genericAdapter.countViewsOfType(StationFront::class.java), 1, false
                )
            }
        }

        // Results arrive asynchronously in onDeviationMessagesFetched.
        deviationModel.fetchMessagesForStation(station)
    }

    /**
     * News is ignored, and messages flagged showOnTop are dropped. Each binder is added and bound
     * only the first time its group is non-empty, so later fetches do not rebind it. For example,
     * two deviations with one on top and no info bind one deviation message, add no information
     * binder and leave allMessages with one entry.
     */
    override fun onDeviationMessagesFetched(info: List<Message>, news: List<Message>, deviation: List<Message>) {
        val stationDeviationMessages = deviation.filter { !it.showOnTop }
        val stationWarningAndInfoMessages = info.filter { !it.showOnTop }

        if (stationDeviationMessages.isNotEmpty()) {
            if (!genericAdapter.containsView(deviationMessageViewBinder)) {
                genericAdapter.addView(deviationMessageViewBinder)
                deviationMessageViewBinder.bindItems(stationDeviationMessages, null,
                        findViewById<ConstraintLayout>(R.id.timetableActivityRootLayout)
                )
            }

        }

        if (stationWarningAndInfoMessages.isNotEmpty()) {
            if (!genericAdapter.containsView(informationMessageViewBinder)) {
                genericAdapter.addView(informationMessageViewBinder)
                informationMessageViewBinder.bindItems(stationWarningAndInfoMessages, null,
                        findViewById<ConstraintLayout>(R.id.timetableActivityRootLayout)
                )
            }
        }

        this.allMessages = stationDeviationMessages + stationWarningAndInfoMessages
        // allMessages is refreshed on every fetch and pushed to the landscape deviation page if
        // that page exists.
        this.timetableViewAdapterLandscape?.deviationView?.updateDeviationMessages(this.allMessages!!, this)
    }

    /**
     * Links in deviation messages open through the same launcher as the station's own web page.
     */
    override fun onUrlClicked(url: String) {
        launchBrowserActivity(url)
    }

    /**
     * A null message is shown as empty text.
     */
    fun showSnackbarWith(message: String?) {
        findViewById<ConstraintLayout>(R.id.timetableActivityRootLayout)?.let {
            Snackbar.make(it, message.orEmpty(), Snackbar.LENGTH_LONG).show()
        }
    }

    companion object {

        private const val TAG = "TimetableActivity"

        /**
         * The same key is used for the launch intent extra and for saved instance state.
         */
        private const val KEY_STATION = "station"
        private const val KEY_TIMETABLE = "timetable"
        private const val KEY_FILTERED_STATION = "filteredStation"

        fun createLaunchIntent(context: Context, station: Station): Intent {
            val intent = Intent(context, TimetableActivity::class.java)
            intent.putExtra(KEY_STATION, station)
            return intent
        }

        /**
         * Companion state is shared by every instance in the process and survives recreation;
         * onCreate resets selectedView only when there is no saved state.
         */
        private var isLandscapeMode = false
        private var selectedView: PassingType = PassingType.DEPARTURE
    }

}
