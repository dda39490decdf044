/*
 * Shows the lines that stop at a station, each with a switch that writes straight into its
 * Filter's selected flag, plus a master switch that selects or clears every line at once. The
 * activity serves as the LineSearchView for a LineSearchPresenter, which is built from the station
 * ref that launchIntent puts in the intent. Text typed in the toolbar search field goes to the
 * presenter, which answers through updateUI, updateHeader and showLines. A change to a line switch
 * or the master switch also hands the affected lines to DeviationNotifier. Back, the home arrow
 * and the OK button all finish with RESULT_OK.
 */
package no.telsatra.naa.view.filter

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import no.telsatra.naa.R
import no.telsatra.naa.analytics.UsageTracking
import no.telsatra.naa.data.Filter
import no.telsatra.naa.security.Permissions
import no.telsatra.naa.util.AccessibilityTextGenerator
import no.telsatra.naa.util.DeviationNotifier
import no.telsatra.naa.util.ext.addOnBackPressed
import no.telsatra.naa.util.ext.capitalize
import no.telsatra.naa.util.ext.inflate
import no.telsatra.naa.util.ext.setVisible
import no.telsatra.naa.view.timetable.bindLineViewForWhiteBackground

class LineSearchActivity : AppCompatActivity(), LineSearchView {

    private lateinit var presenter: LineSearchPresenter
    /**
     * Created on first use; onStop dismisses any dialog it is showing.
     */
    private val deviationNotifier: DeviationNotifier by lazy { DeviationNotifier(this) }

    /**
     * The field lives in the toolbar action view, so before the menu is inflated findViewById
     * finds nothing and this yields an empty string.
     */
    override val currentSearchString: String
        get() = findViewById<EditText>(R.id.searchText)?.text?.toString().orEmpty()

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        addOnBackPressed { handleOnBackPressed() }

        setTitle(R.string.line_search_hint)
        setContentView(R.layout.activity_arrival_search)
        supportActionBar?.title = null
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        setupLineMasterSwitch()
        initRecyclerView()

        // Throws if the activity was started without EXTRA_CURRENT_STATION, so callers should
        // build the intent with launchIntent.
        presenter = LineSearchPresenter(intent.getStringExtra(EXTRA_CURRENT_STATION)!!)
    }

    override fun onStart() {
        super.onStart()
        UsageTracking.logContentView("LineSearch")
        // Pairs with onDetach in onStop, so the presenter drives the view only between onStart and
        // onStop.
        presenter.onAttach(this)
    }

    override fun onStop() {
        super.onStop()
        deviationNotifier.dismissDialog()
        presenter.onDetach()
    }

    private fun handleOnBackPressed() {
        // The result carries no extras; callers learn the selection only through the shared Filter
        // state.
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_station_search, menu)
        val actionView = menu.findItem(R.id.search).actionView

        val searchText = actionView?.findViewById<EditText>(R.id.searchText)

        searchText?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every edit passes the whole current text, not just the changed part.
                presenter.onSearchTextChanged(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })
        searchText?.requestFocus()

        actionView?.findViewById<ImageButton>(R.id.clearButton)?.setOnClickListener {
            // updateUI switches this button between a clear icon and a microphone icon, so the
            // presenter decides what a tap does.
            presenter.onClearClicked(this)
        }

        // The OK button is made visible here and ends the screen the same way as back.
        actionView?.findViewById<ImageButton>(R.id.okButton)?.run {
            visibility = View.VISIBLE
            setOnClickListener { handleOnBackPressed() }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            handleOnBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Permissions.logPermissionsResult(permissions, grantResults)
    }

    companion object {
        private const val EXTRA_CURRENT_STATION = "EXTRA_CURRENT_STATION"

        fun launchIntent(context: Context, currentStationRef: String): Intent {
            return Intent(context, LineSearchActivity::class.java).apply {
                putExtra(EXTRA_CURRENT_STATION, currentStationRef)
            }
        }
    }

    inner class LineFilterAdapter : RecyclerView.Adapter<LineFilterAdapter.LineFilterVH>() {

        private val isAllLinesSelected: Boolean
            get() = lines.all { it.selected }

        var lines = listOf<Filter>()
            set(value) {
                field = value
                // Syncs the master switch before redrawing, and without triggering toggleAllLines.
                toggleMasterSwitchUiState(isAllLinesSelected)
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LineFilterVH(parent)

        override fun getItemCount(): Int = lines.size

        override fun onViewRecycled(holder: LineFilterVH) {
            // Removes the checked listener so that state changes on a reused holder no longer
            // write into a Filter.
            holder.resetListener()
            super.onViewRecycled(holder)
        }

        override fun onBindViewHolder(holder: LineFilterVH, position: Int) {
            holder.bind(lines[position])
        }

        inner class LineFilterVH(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.filter_item)) {

            private lateinit var line: Filter

            fun bind(line: Filter) {
                // Stored first because setupListener's callbacks read this property rather than
                // the bind argument.
                this.line = line
                itemView.findViewById<TextView>(R.id.destination).text = this.line.name
                setupListener()

                // A null lineRef is passed as an empty string.
                bindLineViewForWhiteBackground(this.line.lineRef.orEmpty(), this.line.lineType, itemView.findViewById<TextView>(R.id.lineView))

                itemView.contentDescription = AccessibilityTextGenerator.textFor(this.line)
            }

            private fun setupListener() {
                itemView.findViewById<SwitchCompat>(R.id.filterSwitch).apply {
                    isEnabled = true
                    // The checked state is set before the new listener is attached, so binding
                    // does not fire the new one.
                    isChecked = line.selected

                    setOnCheckedChangeListener { buttonView, isChecked ->
                        line.selected = isChecked
                        itemView.findViewById<SwitchCompat>(R.id.filterSwitch).isChecked = isChecked

                        // The switch's parent is cast to View and given a refreshed description;
                        // after 500 ms a focus event is sent so accessibility services read the
                        // new state.
                        buttonView.parent.apply {
                            this as View
                            this.contentDescription = AccessibilityTextGenerator.textFor(line)
                            Handler(mainLooper).postDelayed({
                                this@apply.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                            }, 500)
                        }

                        // Example: with three lines all on, switching one off gives false, and the
                        // master switch is unchecked without clearing the other two lines.
                        toggleMasterSwitchUiState(isAllLinesSelected)

                        // An empty station ref is passed when the presenter has no current
                        // station.
                        deviationNotifier.askUserAboutDeviationNotification(presenter.currentFilteredStation?.stationRef.orEmpty(), line.selected, line)
                    }
                }

                itemView.setOnClickListener {
                    // Tapping anywhere on the row flips the switch, and that runs the checked
                    // listener above.
                    val filterSwitch = itemView.findViewById<SwitchCompat>(R.id.filterSwitch)
                    filterSwitch.isChecked = !filterSwitch.isChecked
                }
            }

            fun resetListener() {
                itemView.findViewById<SwitchCompat>(R.id.filterSwitch).setOnCheckedChangeListener(null)
                itemView.findViewById<SwitchCompat>(R.id.filterSwitch).setOnClickListener {}
            }
        }

        fun toggleAllLines(newState: Boolean) {
            // Makes one notifier call that covers every line, rather than one call per line.
            lines.forEach { it.selected = newState }
            deviationNotifier.askUserAboutDeviationNotification(presenter.currentFilteredStation?.stationRef.orEmpty(), newState, *lines.toTypedArray())
            notifyDataSetChanged()
        }
    }

    /**
     * The clear button shows a clear icon when showClear is true and a microphone icon otherwise,
     * each with a matching description.
     */
    override fun updateUI(showClear: Boolean, showHeader: Boolean, showMasterSwitch: Boolean) {
        findViewById<ImageButton>(R.id.clearButton)?.let { clearButton ->
            when {
                showClear -> {
                    clearButton.setImageResource(R.drawable.ic_clear_blue_24dp)
                    clearButton.contentDescription = resources.getString(R.string.settings_clear_btn)
                }
                else -> {
                    clearButton.setImageResource(R.drawable.ic_mic_black_24dp)
                    clearButton.contentDescription = resources.getString(R.string.station_speech_button)
                }
            }
        }

        findViewById<TextView>(R.id.linesFoundHeader).setVisible(showHeader)

        findViewById<FrameLayout>(R.id.layoutMasterToggle).visibility = when {
            showMasterSwitch -> View.VISIBLE
            else -> View.GONE
        }
    }

    override fun updateHeader(lineCount: Int, stations: Set<String>, displaySpaceHint: Boolean) {
        // The hint is appended only in the branch for two or more lines.
        val spaceHint = if (displaySpaceHint) "\n\n" + getString(R.string.line_search_space_hint) else ""

        val text = when (lineCount) {
            // With zero lines and an empty search field, the header is blank.
            0 -> when (findViewById<EditText>(R.id.searchText)?.text?.isNotEmpty() ?: false) {
                true -> {
                    when {
                        stations.isEmpty() -> getString(R.string.line_search_no_stations_found)
                        else -> "${getString(R.string.line_search_no_lines_found)} ${stations.map(String::capitalize)}"
                    }
                }
                else -> {
                    ""
                }
            }
            // Uses stations.first(), so a count of 1 requires a non-empty set.
            1 -> "1 ${getString(R.string.line_search_line_stopping_in)} ${stations.first().capitalize()}"
            else -> "$lineCount ${getString(R.string.line_search_lines_stopping_in)} ${stations.map(String::capitalize)} $spaceHint"
        }
        // Strips the brackets from the List toString used above, then trims. Example: 2 lines at
        // {"oslo s"} gives "2 <lines text> [Oslo s] " and becomes "2 <lines text> Oslo s".
        findViewById<TextView>(R.id.linesFoundHeader).text = text.replace("[", "").replace("]", "").trim()
    }

    private val adapter: LineFilterAdapter
        get() = findViewById<RecyclerView>(R.id.list).adapter as LineFilterAdapter

    override fun showLines(lines: List<Filter>) {
        adapter.lines = lines
    }

    override fun showError() {
        val message = getString(R.string.fetch_stations_failed_message)
        // Stays visible until the user taps OK, whose action does nothing else.
        Snackbar.make(findViewById<FrameLayout>(R.id.rootLinesView), message, Snackbar.LENGTH_INDEFINITE).apply {
            setAction(android.R.string.ok) {}
            show()
        }
    }

    override fun clearSearchView() {
        findViewById<EditText>(R.id.searchText).text = null
    }

    override fun setClearButtonIcon(@DrawableRes resource: Int) {
        findViewById<ImageButton>(R.id.clearButton).setImageResource(resource)
    }

    /**
     * Returns the negation of Permissions.checkAndAskForPermission for RECORD_AUDIO.
     */
    override fun hasRecordAudioPermission() = !Permissions.checkAndAskForPermission(this, Manifest.permission.RECORD_AUDIO)

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).adapter = LineFilterAdapter()
    }

    /**
     * Called again by toggleMasterSwitchUiState to re-attach the listener after a silent update.
     */
    private fun setupLineMasterSwitch() {
        val lineSearchMasterSwitch = findViewById<SwitchCompat>(R.id.lineSearchMasterSwitch)
        lineSearchMasterSwitch.setOnCheckedChangeListener { _, isChecked ->
            findViewById<SwitchCompat>(R.id.lineSearchMasterSwitch).isChecked = isChecked
            adapter.toggleAllLines(isChecked)
        }

        // Lets the whole frame act as the tap target for the master switch.
        findViewById<FrameLayout>(R.id.layoutMasterToggle).setOnClickListener {
            val newState = !findViewById<SwitchCompat>(R.id.lineSearchMasterSwitch).isChecked
            // The checked listener above toggles all lines.
            findViewById<SwitchCompat>(R.id.lineSearchMasterSwitch).isChecked = newState
        }
    }

    private fun disableLineMasterSwitch() = findViewById<SwitchCompat>(R.id.lineSearchMasterSwitch).setOnCheckedChangeListener(null)

    // Updates the master switch without triggering toggleAllLines
    private fun toggleMasterSwitchUiState(state: Boolean) {
        // Returning early avoids detaching and re-attaching the listener when nothing changes.
        if (findViewById<SwitchCompat>(R.id.lineSearchMasterSwitch).isChecked == state) return

        // Without this, setting isChecked would run toggleAllLines, overwrite every line's
        // selection and prompt DeviationNotifier again.
        disableLineMasterSwitch()
        findViewById<SwitchCompat>(R.id.lineSearchMasterSwitch).isChecked = state
        setupLineMasterSwitch()
    }
}
