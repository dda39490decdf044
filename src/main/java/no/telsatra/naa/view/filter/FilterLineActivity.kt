/*
 * Lists the lines of one station as switch rows and saves the user's choices. onCreate reads the
 * station from the intent and starts loadLinesForStation, which reads the lines on the IO
 * dispatcher and hands them to buildLineList on the main thread. buildLineList fills
 * filteredStation, filterMap, tagMap and the rows. switchListener keeps filterMap and each
 * filter's selected flag in step with its switch. saveFilters persists that state, and every exit
 * path then refreshes the widget and the watch; each path needs filteredStation to be set first.
 */
package no.telsatra.naa.view.filter

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.view.MenuItemCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.telsatra.naa.R
import no.telsatra.naa.analytics.UsageTracking
import no.telsatra.naa.data.Filter
import no.telsatra.naa.data.FilteredStation
import no.telsatra.naa.data.Station
import no.telsatra.naa.data.filter.FilterRepository
import no.telsatra.naa.push.NotificationRepository
import no.telsatra.naa.util.AccessibilityTextGenerator
import no.telsatra.naa.util.DeviationNotifier
import no.telsatra.naa.util.updateWidget
import no.telsatra.naa.util.ext.setVisible
import no.telsatra.naa.util.ext.canSendNotifications
import no.telsatra.naa.util.ext.getSerializable
import no.telsatra.naa.view.deviation.notification.DevNotConfigActivity
import no.telsatra.naa.view.timetable.bindLineViewForWhiteBackground
import no.telsatra.naa.watch.provider.CompanionController
import kotlin.coroutines.CoroutineContext

class FilterLineActivity : AppCompatActivity(), CoroutineScope {

    private lateinit var station: Station
    /**
     * Key is the filter's hashCode as a string, the same string set as its switch's tag, so
     * switchListener can find the filter behind a switch; for example, hashCode 4711 gives key
     * "4711".
     */
    internal val tagMap = mutableMapOf<String, Filter>()
    private lateinit var filteredStation: FilteredStation
    /**
     * Pending selected state per filter, copied onto each filter's selected flag by saveFilters.
     */
    private val filterMap = mutableMapOf<Filter,Boolean>()

    private val deviationNotifier by lazy { DeviationNotifier(this) }

    /**
     * Every coroutine launched here is a child of this job, so cancelling it in onDestroy stops
     * loads that would otherwise touch views of a destroyed activity.
     */
    private val parentJob = Job()
    override val coroutineContext: CoroutineContext
        get() = parentJob + Dispatchers.Main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter_lines)

        // The non-null cast makes a missing station extra fail here with an exception.
        station = intent.getSerializable("station", Station::class.java) as Station

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.title = toolbar.resources.getString(R.string.filter_title)
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        findViewById<LinearLayout>(R.id.devnot_btn).setOnClickListener {
            saveFilters()
            updateWidget(this)
            CompanionController.updateWatchWithFilters(station.id, filteredStation)

            //Intent for deviation notifications
            startActivity(DevNotConfigActivity.createLaunchIntent(this, station))
        }
        // Stays disabled until buildLineList sets filteredStation, because its click handler reads
        // that lateinit field.
        findViewById<LinearLayout>(R.id.devnot_btn).isEnabled = false

        loadLinesForStation()
    }

    override fun onStart() {
        super.onStart()
        UsageTracking.logContentView("YourLines")
    }

    override fun onResume() {
        super.onResume()
        // Shows on only when the station's general notification config is enabled and the app can
        // send notifications; doing this in onResume refreshes it after returning from the
        // notification settings screen.
        val status = if (NotificationRepository.getStationDeviationNotificationSettings(station.id).generalConfig.enabled
            && canSendNotifications()) getString(R.string.common_on) else getString(R.string.common_off)
        findViewById<TextView>(R.id.devnot_on_status).text = status
        findViewById<LinearLayout>(R.id.devnot_btn).contentDescription = String.format(
            "%s. . .%s", getString(R.string.devnot_title), status)
    }


    /**
     * When user hits add search for new lines
     */
    private val searchLineContract = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK)
            // Reloads the list so lines added in search appear; any other result code leaves the
            // list as it is.
            loadLinesForStation()
    }

    /**
     * Menu initializer. Adds items to toolbar
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_filter, menu)
        val item = menu.findItem(R.id.apply)
        MenuItemCompat.setContentDescription(item, resources.getString(R.string.common_back))
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Called when user chooses an option from the toolbar
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.apply -> {
                // Lines may still be loading, in which case the screen closes without saving
                // anything.
                if (this::filteredStation.isInitialized) {
                    saveFilters()
                    updateWidget(this)
                    CompanionController.updateWatchWithFilters(station.id, filteredStation)
                }
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun saveFilters() {
        // The main switch state goes onto the station, and filterMap's pending states go onto the
        // filters before the repository persists them.
        filteredStation.enabled = findViewById<SwitchCompat>(R.id.mainSwitch).isChecked
        for(entry in filterMap) entry.key.selected = entry.value
        FilterRepository.saveFilterSettings()
    }

    /**
     * Dismisses the deviation notification dialog.
     */
    override fun onStop() {
        super.onStop()
        deviationNotifier.dismissDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        parentJob.cancel()
    }


    /**
     * Loads lines for this station
     */
    private fun loadLinesForStation() {
        // A null result from the repository leaves the screen unchanged, so the notification
        // button stays disabled.
        launch(Dispatchers.IO) {
            val filteredStation = FilterRepository.getLinesForStation(station)
            if (filteredStation != null) {
                withContext(Dispatchers.Main) {
                    // Cleared so a reload does not treat every existing filter as a duplicate tag.
                    tagMap.clear()
                    buildLineList(filteredStation)
                }
            }
        }
    }

    private fun setupSearchBar() {
        // The search bar is visible only while the main switch is on.
        if(findViewById<SwitchCompat>(R.id.mainSwitch).isChecked)
            findViewById<CardView>(R.id.filterLinessearchBar).visibility = View.VISIBLE
        else
            findViewById<CardView>(R.id.filterLinessearchBar).visibility = View.GONE

        // State is saved before search opens because an OK result reloads from the repository,
        // which would otherwise drop unsaved switch changes.
        findViewById<CardView>(R.id.filterLinessearchBar).setOnClickListener {
            saveFilters()
            updateWidget(this)
            CompanionController.updateWatchWithFilters(station.id, filteredStation)
            val intent = LineSearchActivity.launchIntent(this, station.id)
            searchLineContract.launch(intent)
        }
    }

    /**
     * Fill user interface of linelist
     */
    internal fun buildLineList(filteredStation: FilteredStation) {
        this.filteredStation = filteredStation
        findViewById<LinearLayout>(R.id.devnot_btn).isEnabled = true
        configureMainSwitch(filteredStation)
        findViewById<LinearLayout>(R.id.lineHolder).removeAllViews()
        for (filter in filteredStation.filterLines) {
            // Two filters with equal hashCode share one tag; the second still gets a filterMap
            // entry but no row.
            val tag = "" + filter.hashCode()
            filterMap[filter] = filter.selected

            if (tagMap.containsKey(tag)) {
                Log.w(TAG, "Duplicated filter tag=$tag for filter ${filter.lineRef} ${filter.name}")
                continue
            }
            tagMap[tag] = filter
            findViewById<LinearLayout>(R.id.lineHolder).addView(buildFilterItem(filter))
        }
    }

    /**
     * Config for the mainswitch at the top of line-list. Each line-switch is disabled (and not clickable) if main switch is off.
     */
    private fun configureMainSwitch(filteredStation: FilteredStation) {
        findViewById<SwitchCompat>(R.id.mainSwitch).isChecked = filteredStation.enabled
        // The blocker view covers the line rows while the station filter is off, so the line
        // switches cannot be used.
        findViewById<View>(R.id.blocker).setVisible(!filteredStation.enabled)
        findViewById<SwitchCompat>(R.id.mainSwitch).setOnCheckedChangeListener { _, isChecked ->
            findViewById<View>(R.id.blocker).setVisible(!isChecked)
            if(isChecked)
                findViewById<CardView>(R.id.filterLinessearchBar).visibility = View.VISIBLE
            else
                findViewById<CardView>(R.id.filterLinessearchBar).visibility = View.GONE

            UsageTracking.logOneParameterEvent("YourLinesClickToggle", "SwitchState", if(isChecked) 1 else 0)
        }
        // Applies the search bar's initial visibility and attaches its click handler.
        setupSearchBar() //To update searchfieldpos
    }

    private val switchListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        Log.e(TAG, "OnCheckedChangeListener")
        val tag = buttonView.tag
        // Every switch row gets its tag in buildFilterItem, and buildLineList registers that tag
        // before adding the row, so a missing tag means the row and map are out of step.
        val filter = tagMap[tag] ?: throw IllegalStateException("Unmapped tag : $tag")
        filterMap[filter] = isChecked
        filter.selected = isChecked

        val parent = buttonView.parent as View
        parent.contentDescription = AccessibilityTextGenerator.textFor(filter)

        // Refocusing after 500 ms makes accessibility services read the row's updated description.
        Handler(mainLooper).postDelayed({ parent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED) }, 500)

        // Gives the user the option of deviation notifications for this line, based on its new
        // selected state.
        deviationNotifier.askUserAboutDeviationNotification(filteredStation.stationRef, filter.selected, filter)
    }

    private fun buildFilterItem(filter: Filter): View {
        val view = layoutInflater.inflate(R.layout.filter_item, null)

        // set linename attributes
        val nameView = view.findViewById<TextView>(R.id.lineView)
        // A null lineRef is shown as an empty line label.
        bindLineViewForWhiteBackground(filter.lineRef ?: "", filter.lineType, nameView)

        // Set namelabel
        view.findViewById<TextView>(R.id.destination).text = filter.name

        // Set switch
        val filterSwitch = view.findViewById<SwitchCompat>(R.id.filterSwitch)
        filterSwitch.isChecked = filter.selected
        // Must match the key format buildLineList uses for tagMap, or switchListener throws.
        filterSwitch.tag = "" + filter.hashCode()
        // The listener is attached after isChecked is set, so the initial state does not fire it.
        filterSwitch.setOnCheckedChangeListener(switchListener)

        // Clicking anywhere on text toggles switch
        view.setOnClickListener { filterSwitch.isChecked = !filterSwitch.isChecked }

        // The row's description is rebuilt by switchListener whenever the switch changes.
        view.findViewById<LinearLayout>(R.id.filterLine).contentDescription = AccessibilityTextGenerator.textFor(filter)

        return view
    }


}
