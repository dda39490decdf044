/*
 * Lets the user pick a station, either from the stations nearest to them or by typing into a
 * search field held in the toolbar menu. Each user action goes to NearbyStationSearchPresenter,
 * which calls back through the StationSearchView methods to show stations, progress, errors and
 * header text. The presenter is attached in onStart and detached in onStop, and a receiver for
 * location provider changes is registered and unregistered over the same span. An inner
 * RecyclerView adapter draws the rows, and how each row looks depends on presenter.listContent.
 * Tapping a row records the station as recently used, opens its timetable, logs which kind of list
 * it came from and closes this screen.
 */
package no.telsatra.naa.view.station

import android.Manifest
import android.content.BroadcastReceiver
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import no.telsatra.naa.R
import no.telsatra.naa.analytics.UsageTracking
import no.telsatra.naa.data.Station
import no.telsatra.naa.data.station.StationRepository
import no.telsatra.naa.position.LocationProvider
import no.telsatra.naa.position.formatDistance
import no.telsatra.naa.security.Permissions
import no.telsatra.naa.util.ext.listenForLocationProvidersChanged
import no.telsatra.naa.util.ext.setVisible
import no.telsatra.naa.view.timetable.TimetableActivity
import android.content.Intent

class StationSearchActivity : AppCompatActivity(), StationSearchView {
    /**
     * Assigned anew on every onStart and unregistered in onStop, so each start/stop pair owns
     * exactly one registered receiver.
     */
    private lateinit var providerChangeListener: BroadcastReceiver
    val presenter = NearbyStationSearchPresenter()

    /**
     * The field lives inside the menu's action view, so until the menu is inflated findViewById
     * finds nothing and the getter yields an empty string.
     */
    override val currentSearchString: String
        get() = findViewById<EditText>(R.id.searchText)?.text?.toString() ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_station_search)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.title = null
        initRecyclerView()
        // Stations are requested once per activity instance, while the presenter only gets this
        // view later, in onStart.
        presenter.loadStations()
    }

    override fun onStart() {
        super.onStart()
        // The presenter is given this view before it starts listening for the closest stations.
        presenter.onAttach(this)
        presenter.startListeningForClosestStations(this)
        UsageTracking.logContentView("StationSearch")
        // The returned receiver is kept so that onStop unregisters the same instance that was
        // registered here.
        providerChangeListener = listenForLocationProvidersChanged {
            presenter.locationProvidersChanged()
        }
    }

    override fun onStop() {
        super.onStop()
        presenter.onDetach()
        unregisterReceiver(providerChangeListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only logs the outcome; no request code is checked and nothing else reacts to a grant.
        Permissions.logPermissionsResult(permissions, grantResults)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_station_search, menu)
        // With no action view the search field and clear button cannot be found, so false is
        // returned before any listener is attached.
        val actionView = menu.findItem(R.id.search).actionView ?: return false
        val searchText = actionView.findViewById<EditText>(R.id.searchText)
        val clearButton = actionView.findViewById<ImageButton>(R.id.clearButton)
        searchText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            // Every change is forwarded as it happens; the before and after callbacks are
            // deliberately empty.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
                presenter.onSearchTextChanged(s)
        })
        searchText.requestFocus()
        // The clear button also acts as the speech button (see updateUI), so the presenter decides
        // what a click means.
        clearButton.setOnClickListener { presenter.onClearClicked(this) }
        // Runs once, after the clear button has been laid out
        clearButton.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first, because global layout fires on every layout
                // pass and clearAfterMeasured would otherwise run repeatedly.
                clearButton.viewTreeObserver.removeOnGlobalLayoutListener(this)
                presenter.clearAfterMeasured()
            }
        })
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }

    /**
     * The clear button exists only once the menu is inflated, so a null result skips the icon
     * update while the header is still handled.
     */
    override fun updateUI(showClear: Boolean, showHeader: Boolean) {
        val clearButton = findViewById<ImageButton>(R.id.clearButton)
        if (clearButton != null) {
            // The same button shows a clear icon when there is text to clear and a microphone icon
            // otherwise, with a matching accessibility label.
            if (showClear) {
                clearButton.setImageResource(R.drawable.ic_clear_blue_24dp)
                clearButton.contentDescription =
                    resources.getString(R.string.settings_clear_btn)
            } else {
                clearButton.setImageResource(R.drawable.ic_mic_black_24dp)
                clearButton.contentDescription =
                    resources.getString(R.string.station_speech_button)
            }
        }
        val closeStationHeader = findViewById<TextView>(R.id.closeStationHeader)
        closeStationHeader.setVisible(showHeader)
        if (showHeader) {
            // Precedence: disabled location wins over a missing fix. For example, enabled location
            // with no fix yet shows the waiting text, and enabled location with a fix keeps the
            // nearby text.
            var headerText: CharSequence = resources.getText(R.string.stations_search_nearby)
            if (!LocationProvider.isLocationEnabled(this)) {
                headerText = resources.getText(R.string.location_services_enable)
            } else if (!presenter.hasLocation()) {
                headerText = resources.getText(R.string.location_services_waiting)
            }
            closeStationHeader.text = headerText
        }
    }

    override fun setProgressVisibility(isVisible: Boolean) {
        findViewById<ProgressBar>(R.id.progressView).setVisible(isVisible)
    }

    override fun showStations(stations: List<Station>, filterLength: Int?) {
        // The cast holds because initRecyclerView installs a StationAdapter in onCreate.
        val adapter = findViewById<RecyclerView>(R.id.list).adapter as StationAdapter
        adapter.setFiltered(stations, filterLength)
    }

    override fun showError() {
        // The snackbar stays up until the user dismisses it; the OK action does nothing beyond the
        // dismissal the snackbar performs itself.
        val snackbar = Snackbar.make(
            findViewById<FrameLayout>(R.id.rootLinesView),
            getString(R.string.fetch_stations_failed_message),
            Snackbar.LENGTH_INDEFINITE
        )
        snackbar.setAction(android.R.string.ok) {}
        snackbar.show()
    }

    override fun clearSearchView() {
        // Emptying the field fires the TextWatcher, so the presenter also sees the change through
        // onSearchTextChanged.
        findViewById<EditText>(R.id.searchText).setText(null)
    }

    override fun setClearButtonIcon(id: Int) {
        findViewById<ImageButton>(R.id.clearButton).setImageResource(id)
    }

    /**
     * Returns true exactly when Permissions.checkAndAskForPermission returns false for
     * RECORD_AUDIO.
     */
    override fun hasRecordAudioPermission(): Boolean =
        Permissions.checkAndAskForPermission(this, Manifest.permission.RECORD_AUDIO).not()

    private fun initRecyclerView() {
        val list = findViewById<RecyclerView>(R.id.list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = StationAdapter()
    }

    /**
     * Runs in a fixed order: record the station, launch its timetable, log the list kind, then
     * finish. Any listContent other than NEAREST or TEXT_RESULT is logged as a speech result.
     */
    private fun onClick(station: Station) {
        StationRepository.addIdToRecentlyUsed(station.id)
        startActivity(TimetableActivity.createLaunchIntent(this, station))
        when (presenter.listContent) {
            ListContent.NEAREST -> UsageTracking.logEvent("SearchStationClickNearestResult")
            ListContent.TEXT_RESULT -> UsageTracking.logEvent("SearchStationSearchTextResult")
            else -> UsageTracking.logEvent("SearchStationClickSpeechResult")
        }
        finish()
    }

    inner class StationAdapter(
        stations: List<Station> = emptyList()
    ) : RecyclerView.Adapter<StationAdapter.ViewHolder>() {

        inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
            val stationName: TextView = view.findViewById(R.id.stationNameLabel)
            val extraInfo: TextView = view.findViewById(R.id.extraInfo)
            val separator: View = view.findViewById(R.id.separator)
        }

        /**
         * Both this list and filterLength are replaced together, and only by setFiltered.
         */
        private var stations = stations
        private var filterLength: Int? = null

        fun setFiltered(stations: List<Station>, filterLength: Int?) {
            this.stations = stations
            this.filterLength = filterLength
            // Every row is rebound because both the stations and the highlight length may have
            // changed.
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = stations.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflatedView = LayoutInflater.from(this@StationSearchActivity)
                .inflate(R.layout.item_station, parent, false)
            return ViewHolder(inflatedView)
        }

        private fun color(color: Int) =
            ContextCompat.getColor(this@StationSearchActivity, color)

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val station = stations[position]
            // The listener is set on each bind because holders are recycled and would otherwise
            // keep an earlier station.
            holder.itemView.setOnClickListener { this@StationSearchActivity.onClick(station) }
            holder.stationName.text = SpannableString(station.name).apply {
                // Colours the first filterLength characters black. For example, filterLength 3 on
                // "Oslo" blackens "Osl" and leaves "o" in the text colour set below. A null
                // filterLength gives an empty span.
                setSpan(ForegroundColorSpan(Color.BLACK), 0, filterLength ?: 0, 0)
            }
            // Every row except the last gets a separator.
            holder.separator.setVisible(position != stations.lastIndex)
            val stationString = resources.getString(R.string.accessibility_station)
            val distanceString = resources.getString(R.string.distance_km)
            // Each branch sets the icon, colour, extra text and description, since recycled
            // holders would otherwise keep values from a previous row.
            when (presenter.listContent) {
                ListContent.NEAREST -> {
                    holder.stationName.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_location_on_black_24dp, 0, 0, 0
                    )
                    holder.stationName.setTextColor(color(R.color.blue))
                    // Any '.' in the formatted distance becomes ',', so "1.5" is shown and read
                    // aloud as "1,5".
                    val distance = formatDistance(station.distanceToUser).replace('.', ',')
                    holder.extraInfo.text = distance
                    holder.view.contentDescription =
                        "$stationString ${station.name}. $distanceString $distance"
                }
                ListContent.SPEECH_RESULT -> {
                    holder.stationName.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_search_black_24dp, 0, 0, 0
                    )
                    holder.stationName.setTextColor(color(R.color.blue))
                    holder.extraInfo.text = ""
                    holder.view.contentDescription = "$stationString ${station.name}"
                }
                else -> {
                    holder.stationName.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_search_black_24dp, 0, 0, 0
                    )
                    holder.stationName.setTextColor(color(R.color.gray_text))
                    holder.extraInfo.text = ""
                    holder.view.contentDescription = "$stationString ${station.name}"
                }
            }
        }
    }

    companion object {
        private const val TAG = "StationSearchActivity"

        /**
         * The "station" extra is cast to the non-null Station type, so the intent must carry it.
         */
        fun stationFromResult(intent: Intent): Station =
            intent.getSerializableExtra("station") as Station
    }
}
