/*
 * Edits deviation notification settings in one of two modes, chosen by the launch intent. With
 * only a station it edits the station's general config and lists its lines; with a line it edits
 * that line's own config. onCreate fills the preset arrays, configures the pickers and listeners,
 * and then updateUI copies the repository config into the widgets, while each collapsible section
 * shows a text summary of its choice. Applying runs updateModel to write the widgets back into the
 * same config object, saves, and registers subscriptions through NotificationRepository. A
 * companion map carries a line's pending switch state from the station screen to the line screen
 * and back.
 */
package no.telsatra.naa.view.deviation.notification

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuItemCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import no.telsatra.naa.AppPreferences
import no.telsatra.naa.R
import no.telsatra.naa.analytics.UsageTracking
import no.telsatra.naa.data.DNConfig
import no.telsatra.naa.data.Filter
import no.telsatra.naa.data.Station
import no.telsatra.naa.data.filter.FilterRepository
import no.telsatra.naa.push.BNNFirebaseMessagingService
import no.telsatra.naa.push.NotificationRepository
import no.telsatra.naa.security.Permissions
import no.telsatra.naa.util.ext.canSendNotifications
import no.telsatra.naa.util.ext.getSerializable
import no.telsatra.naa.util.ext.hide
import no.telsatra.naa.util.ext.isVisible
import no.telsatra.naa.util.ext.setVisible
import no.telsatra.naa.view.timetable.bindLineViewForWhiteBackground
import java.util.Locale
import kotlin.coroutines.CoroutineContext

/**
 * Hour labels "00" to "23". A picker's value is both the hour and the index here, so index 7 gives
 * "07".
 */
private val hours_display_values = Array(24) {String.format("%02d", it)}

/**
 * Minute choices in quarter hours. Stored times must use one of these exact strings, since
 * updateUI looks the minutes up by text and throws when they are absent.
 */
private val minutes_display_values = arrayOf("00", "15", "30", "45")

class DevNotConfigActivity : AppCompatActivity(), CoroutineScope {

    companion object {
        /**
         * Shared by every instance in the process. The station screen stores a line's unsaved
         * switch state here before opening that line's screen, the line screen reads it to preset
         * its switch, and applying a line removes it. Station mode clears it after each rebuild of
         * the line list.
         */
        private val selectedInStation = mutableMapOf<String, Boolean>()

        const val EXTRA_STATION = "STATION"
        const val EXTRA_LINE = "LINE"

        /**
         * Station-only intent: line stays null, so the activity runs in station mode.
         */
        fun createLaunchIntent(context: Context, station: Station): Intent {
            return Intent(context, DevNotConfigActivity::class.java).apply {
                putExtra(EXTRA_STATION, station)
            }
        }

        /**
         * Adding the line puts the activity in line mode; Line is Serializable so it can travel as
         * an extra.
         */
        fun createLaunchIntent(context: Context, station: Station, line: Line): Intent {
            return Intent(context, DevNotConfigActivity::class.java).apply {
                putExtra(EXTRA_STATION, station)
                putExtra(EXTRA_LINE, line)
            }
        }
    }

    // Coroutines started in this scope run on the main thread and are cancelled together with job
    // in onDestroy.
    private val job = Job()
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    // The config being edited: the station's general config in station mode, or the line's own
    // config in line mode. updateModel writes into this object directly.
    private lateinit var cfg: DNConfig
    private lateinit var station: Station
    // Parallel arrays: index i of a display array labels value i of its value array in minutes,
    // and the picker's value is that index.
    private lateinit var preNotifyDisplayValues: Array<String>
    private lateinit var preNotifyValues: Array<Int>
    private lateinit var leastDelayedValues: Array<Int>
    private lateinit var leastDelayedDisplayValues: Array<String>
    // True when no line extra was supplied. It decides which widgets are hidden, which switch
    // controls the gray overlay, and how applyChanges registers.
    private var stationMode: Boolean = false
    private var line: Line? = null
    // The collapsible sections; toggleVisibility keeps at most one of them open.
    private val expandableViews: MutableList<View> = mutableListOf()
    // Selected filter lines of the station, loaded in onCreate in station mode. While it is empty,
    // the main switch refuses to turn on.
    private var enabledFilteredLines: List<Filter> = emptyList()

    private lateinit var andString: String
    private lateinit var orString: String

    // Registered as a field so it exists before the activity starts, as the result API requires. A
    // grant enables notifications; a refusal goes to the denial handling.
    private val requestPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                handleNotificationAccepted()
            } else {
                handleNotificationPermissionDenied()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dev_not_config)

        andString = getString(R.string.common_and)
        orString = getString(R.string.common_or)

        // Unit words are fetched once and joined with the numbers, for example "30" plus the
        // minutes word for the third choice.
        val minutes = getString(R.string.devnot_mins_before)
        val hour = getString(R.string.devnot_hour_before)
        val hours = getString(R.string.devnot_hours_before)

        preNotifyDisplayValues = arrayOf(
            "10 $minutes",
            "20 $minutes",
            "30 $minutes",
            "1 $hour",
            "2 $hours",
            "3 $hours",
            "12 $hours",
            "24 $hours"
        )
        // Minutes for each display label above: 1 hour is 60, 12 hours is 720 and 24 hours is
        // 1440.
        preNotifyValues = arrayOf(10, 20, 30, 60, 120, 180, 720, 1440)

        // Twelve choices from 5 to 60 in steps of 5: i = 0 gives 5, and i = 11 gives (11 * 5) + 5
        // = 60.
        leastDelayedDisplayValues = Array(12) { i -> "${(i * 5) + 5} ${getString(R.string.devnot_minutes)}" }
        leastDelayedValues = Array(12) { i -> (i * 5) + 5 }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = toolbar.resources.getString(R.string.devnot_title)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        // EXTRA_STATION is required, because station is lateinit and updateUI reads it below. A
        // missing line extra leaves line null and selects station mode.
        intent.getSerializable(EXTRA_STATION, Station::class.java)?.let { station = it }
        intent.getSerializable(EXTRA_LINE, Line::class.java)?.let { line = it }
        stationMode = (line == null)

        expandableViews.add(findViewById<LinearLayout>(R.id.station_dev_not_picker_layout))
        expandableViews.add(findViewById<LinearLayout>(R.id.dev_not_days_picker))
        expandableViews.add(findViewById<LinearLayout>(R.id.devnot_pre_notify_picker))
        expandableViews.add(findViewById<LinearLayout>(R.id.devnot_time_interval_picker))
        expandableViews.add(findViewById<LinearLayout>(R.id.devnot_least_delayed_picker))
        expandableViews.add(findViewById<LinearLayout>(R.id.dev_not_when_picker))

        // The pre-notify picker indexes both arrays with the same value, so their sizes must
        // match.
        if (preNotifyValues.size != preNotifyDisplayValues.size) {
            throw Exception("pre notfiy values and display values are not in sync!")
        }

        // The pickers get their ranges and listeners before updateUI sets their values. A
        // NumberPicker keeps its value within its range, so values set earlier would be limited to
        // the initial range.
        configureStationDeviationPicker()
        configureDaysPicker()
        configurePreNotfyPicker()
        configureTimeIntervalPickers()
        configureLeastDelayedPicker()
        configureWhenPicker()

        // Each header toggles its own section, and toggleVisibility closes the others when one
        // opens.
        findViewById<LinearLayout>(R.id.devNotStationLayout).setOnClickListener {
            toggleVisibility(findViewById<LinearLayout>(R.id.station_dev_not_picker_layout))
        }

        findViewById<LinearLayout>(R.id.devnot_days_btn).setOnClickListener {
            toggleVisibility(findViewById<LinearLayout>(R.id.dev_not_days_picker))
        }

        findViewById<LinearLayout>(R.id.devnot_pre_notify_btn).setOnClickListener {
            toggleVisibility(findViewById<LinearLayout>(R.id.devnot_pre_notify_picker))
        }
        findViewById<LinearLayout>(R.id.devnot_time_interval_btn).setOnClickListener {
            toggleVisibility(findViewById<LinearLayout>(R.id.devnot_time_interval_picker))
        }
        findViewById<LinearLayout>(R.id.devnot_least_delayed_btn).setOnClickListener {
            toggleVisibility(findViewById<LinearLayout>(R.id.devnot_least_delayed_picker))
        }
        findViewById<LinearLayout>(R.id.devnot_when_btn).setOnClickListener {
            toggleVisibility(findViewById<LinearLayout>(R.id.dev_not_when_picker))
        }

        // Runs before the main switch listener is attached, so loading the saved state into the
        // switch does not start the enable flow.
        updateUI()

        // Turning the main switch on goes through checks in order. With no selected filter lines,
        // a dialog is shown and the switch flips back. With the system permission granted and the
        // app preference set, notifications are enabled at once. Otherwise the user is asked
        // first. Turning the switch off only grays out the settings.
        if (stationMode) {
            findViewById<SwitchCompat>(R.id.devnot_switch).setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    if (enabledFilteredLines.isEmpty()) {
                        showNoFilteredLinesDialog()
                        // Unchecking re-enters this listener with false, which grays the settings
                        // out.
                        buttonView.isChecked = false
                    } else if (canSendNotifications() && AppPreferences.isNotificationEnabled) {
                        handleNotificationAccepted()
                    } else {
                        showAcceptNotificationDialog()
                    }
                } else {
                    updateGrayOutOverlay(true)
                }
            }

            // runBlocking holds the main thread until the repository answers. A null result or
            // null filterLines yields an empty list, and only selected filters are kept.
            enabledFilteredLines =
                runBlocking {
                    FilterRepository.getLinesForStation(station)
                        ?.filterLines
                        ?.filter { it.selected }
                        ?.toList()
                        ?: emptyList()
                }
            // Station mode hides the line header and the own-time row and titles the list with the
            // station name.
            updateLines(enabledFilteredLines)
            hide(findViewById<View>(R.id.lineTopHeader))
            hide(findViewById<LinearLayout>(R.id.ownTime))
            findViewById<TextView>(R.id.linesHeader).text =
                "${getString(R.string.devnot_lines_header)} ${station.name}"
        } else {
            // In line mode the own-time switch, not the main switch, decides whether the pickers
            // are grayed out.
            findViewById<SwitchCompat>(R.id.ownTime_switch).setOnCheckedChangeListener { _, _ ->
                updateGrayOutOverlay(getShouldGrayOut())
            }

            // line is non-null here because line mode means a line extra was read. A switch state
            // left by the station screen overrides the saved enabled flag that updateUI loaded.
            selectedInStation.get(line!!.key)?.let {
                findViewById<SwitchCompat>(R.id.devnot_switch).isChecked = it
            }

            line?.let {
                findViewById<TextView>(R.id.header_line_name).setText(it.name)
                findViewById<TextView>(R.id.header_line_ref).setText(it.ref)

                bindLineViewForWhiteBackground(
                    it.ref,
                    it.type,
                    findViewById<TextView>(R.id.header_line_ref)
                )
            }
            // Line mode hides everything about the station and its line list.
            hide(findViewById<TextView>(R.id.stationTopHeader))
            hide(findViewById<TextView>(R.id.linesHeader))
            hide(findViewById<LinearLayout>(R.id.lineContainer))
            hide(findViewById<LinearLayout>(R.id.devNotStationLayout))
            hide(findViewById<TextView>(R.id.stationNotificationsTitle))
        }
    }

    // Rebuilds the list each time the screen becomes visible, so returning from a line screen
    // picks up that line's pending state from selectedInStation.
    override fun onStart() {
        super.onStart()
        UsageTracking.logContentView("DeviationSettings")
        if (stationMode) {
            updateLines(enabledFilteredLines)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    // Rechecks the system permission on every resume. Without it, the main switch is forced off
    // and everything is grayed; in station mode that uncheck also fires the switch listener. With
    // it, the overlay follows the main switch.
    override fun onResume() {
        super.onResume()
        if (!this.canSendNotifications()) {
            findViewById<SwitchCompat>(R.id.devnot_switch).isChecked = false
            updateGrayOutOverlay(true)
        } else {
            updateGrayOutOverlay(!findViewById<SwitchCompat>(R.id.devnot_switch).isChecked)
        }
    }

    private fun updateUI() {
        // The station's general config is loaded in both modes. In line mode it is replaced by the
        // line's own config, which is the object applyChanges later checks for identity.
        cfg = NotificationRepository.getStationDeviationNotificationSettings(station.id).generalConfig

        if (!stationMode) {
            cfg = NotificationRepository.getLineDeviationNotificationSettings(station.id, line!!.ref, line!!.name, line!!.type).dnConfig
        }

        // Shown as on only when the config is enabled and the system lets the app post
        // notifications.
        findViewById<SwitchCompat>(R.id.devnot_switch).isChecked =
            cfg.enabled && this.canSendNotifications()

        findViewById<SwitchCompat>(R.id.ownTime_switch).isChecked = cfg.hasOwnTime

        findViewById<CheckBox>(R.id.station_general_messages).isChecked = cfg.notifyGeneral
        findViewById<CheckBox>(R.id.station_planned_deviation).isChecked = cfg.notifyPlannedDeviation

        // Days are stored as three-letter codes, and each box is checked when its code is present;
        // for example, ["MON","FRI"] checks only Monday and Friday.
        val days = cfg.days

        findViewById<CheckBox>(R.id.monday).isChecked = days.contains("MON")
        findViewById<CheckBox>(R.id.tuesday).isChecked = days.contains("TUE")
        findViewById<CheckBox>(R.id.wednesday).isChecked = days.contains("WED")
        findViewById<CheckBox>(R.id.thursday).isChecked = days.contains("THU")
        findViewById<CheckBox>(R.id.friday).isChecked = days.contains("FRI")
        findViewById<CheckBox>(R.id.saturday).isChecked = days.contains("SAT")
        findViewById<CheckBox>(R.id.sunday).isChecked = days.contains("SUN")

        // Stored minutes are mapped to picker indices. A value outside the presets, such as 45 for
        // pre-notify, gives -1, and indexCheck throws.
        val preNotIndex = preNotifyValues.indexOf(cfg.notifyMaxBeforeMinutes)

        findViewById<NumberPicker>(R.id.pre_notify).value = indexCheck(
            preNotIndex,
            "notifyMaxBeforeMinutes ${cfg.notifyMaxBeforeMinutes} not found in array preNotifyValues"
        )

        // Times are "HH:MM": "07:30" sets the hour picker to 7 and the minute picker to index 2,
        // the position of "30".
        findViewById<NumberPicker>(R.id.from_hour).value =
            getHours(cfg.fromTime)
        val fromMinString = getMinutes(cfg.fromTime)
        findViewById<NumberPicker>(R.id.from_min).value =
            indexCheck(
                minutes_display_values.indexOf(fromMinString),
                "fromTime minutes $fromMinString not found in minutes"
            )

        findViewById<NumberPicker>(R.id.to_hour).value =
            getHours(cfg.toTime)
        val toMinString = getMinutes(cfg.toTime)
        findViewById<NumberPicker>(R.id.to_min).value =
            indexCheck(
                minutes_display_values.indexOf(toMinString),
                "toTime minutes $toMinString not found in minutes"
            )

        val leastDelayIndex = leastDelayedValues.indexOf(cfg.minimumDelayedMinutes)
        findViewById<NumberPicker>(R.id.least_delayed).value =
            indexCheck(
                leastDelayIndex,
                "minimumDelayedMinutes ${cfg.minimumDelayedMinutes} not found in leastDelayedValues"
            )

        findViewById<CheckBox>(R.id.canceled).isChecked = cfg.notifyCancellation
        // These two flags are compared with true, so a null value leaves the box unchecked.
        findViewById<CheckBox>(R.id.notCanceledAnymore).isChecked =
            cfg.notifyNotCancelledAnymore == true
        findViewById<CheckBox>(R.id.delayed).isChecked = cfg.notifyDelay
        findViewById<CheckBox>(R.id.trackChange).isChecked = cfg.notifyTrackChange == true

        // Checkbox listeners fire only on a change, and setting a picker value does not call its
        // listener, so every summary is refreshed explicitly here.
        updateStationDevInfo()
        updatesDaysInfo()
        updatePreNotifyInfo()
        updateTimeIntervalInfo()
        updateLeastDelayInfo()
        updateWhenInfo()
        updateGrayOutOverlay(getShouldGrayOut())
    }

    // Turns a -1 from indexOf into an IllegalArgumentException carrying the given message; any
    // other index passes through unchanged.
    private fun indexCheck(index: Int, errorMessage: String): Int {
        if (index == -1) {
            throw IllegalArgumentException(errorMessage)
        }
        return index
    }

    // Rebuilds the line list from the selected filter lines, followed by the lines enabled in the
    // station's special config. A filter line without a ref gets an empty ref. Lines with the same
    // key are shown once and the first occurrence wins; for example, a filter line
    // "12"/"Center"/"bus" that is also enabled in the special config yields one row.
    private fun updateLines(enabledFilterlines: List<Filter>) {
        var lines = mutableListOf<Line>()

        for (filterLine in enabledFilterlines) {
            lines.add(
                Line(
                    ref = filterLine.lineRef ?: "",
                    name = filterLine.name,
                    type = filterLine.lineType
                )
            )
        }

        // Add the one enabled from "special config" for this station
        val fromSpecialDevNot =
            NotificationRepository.getStationDeviationNotificationSettings(station.id)

        val newLines = mutableListOf<Line>()

        newLines.addAll(lines)
        fromSpecialDevNot.lineConfigs.filter {
            it.dnConfig.enabled
        }.forEach {
            newLines.add(
                Line(
                    ref = it.lineRef,
                    name = it.lineName,
                    type = it.lineType
                )
            )
        }

        lines = newLines

        // Old rows are removed first, so repeated calls from onCreate and onStart do not stack
        // rows.
        findViewById<LinearLayout>(R.id.lineContainer).removeAllViews()

        // Duplicate lines are skipped by their key
        val visitedLineKeys: HashSet<String> = hashSetOf<String>()
        for (line in lines) {
            val key = line.key

            if (visitedLineKeys.contains(key)) {
                continue
            }

            visitedLineKeys.add(key)

            val lineView = LineView(this)
            lineView.bind(station.id, line)
            // A pending switch state saved before opening this line's screen overrides the flag
            // that bind read from the repository.
            if (selectedInStation.containsKey(key)) {
                lineView.updateNotificationEnabledFlag(selectedInStation[key] ?: false)
            }
            // Tapping a row remembers its current switch state under the line key and opens a
            // line-mode screen for that line.
            lineView.setOnClickListener {
                selectedInStation.put(key, lineView.notificationEnabled)
                startActivity(
                    createLaunchIntent(this, station, line)
                )
            }
            findViewById<LinearLayout>(R.id.lineContainer).addView(lineView)
        }
        // Cleared once applied, so a state carried over is used for a single rebuild only.
        if (stationMode) {
            selectedInStation.clear()
        }
    }

    // Both overlays are shown or hidden together; visible means the settings beneath them are
    // grayed out.
    private fun updateGrayOutOverlay(grayoutVisible: Boolean) {
        setVisible(findViewById<View>(R.id.grayout_overlay_lines), grayoutVisible)
        setVisible(findViewById<View>(R.id.grayout_overlay_station), grayoutVisible)
    }

    // Station mode grays out while the main switch is off; line mode grays out while own time is
    // off.
    private fun getShouldGrayOut(): Boolean {
        return if (stationMode) {
            !findViewById<SwitchCompat>(R.id.devnot_switch).isChecked
        } else {
            !findViewById<SwitchCompat>(R.id.ownTime_switch).isChecked
        }
    }

    // Copies every widget back into cfg, the reverse of updateUI. Days are rebuilt from scratch in
    // Monday-to-Sunday order, and picker indices become values again; for example, pre-notify
    // index 3 gives 60 minutes.
    private fun updateModel() {
        cfg.enabled = findViewById<SwitchCompat>(R.id.devnot_switch).isChecked

        cfg.hasOwnTime = findViewById<SwitchCompat>(R.id.ownTime_switch).isChecked

        cfg.days.clear()
        if (findViewById<CheckBox>(R.id.monday).isChecked) {
            cfg.days.add("MON")
        }
        if (findViewById<CheckBox>(R.id.tuesday).isChecked) {
            cfg.days.add("TUE")
        }
        if (findViewById<CheckBox>(R.id.wednesday).isChecked) {
            cfg.days.add("WED")
        }
        if (findViewById<CheckBox>(R.id.thursday).isChecked) {
            cfg.days.add("THU")
        }
        if (findViewById<CheckBox>(R.id.friday).isChecked) {
            cfg.days.add("FRI")
        }
        if (findViewById<CheckBox>(R.id.saturday).isChecked) {
            cfg.days.add("SAT")
        }
        if (findViewById<CheckBox>(R.id.sunday).isChecked) {
            cfg.days.add("SUN")
        }

        cfg.notifyMaxBeforeMinutes = preNotifyValues[findViewById<NumberPicker>(R.id.pre_notify).value]
        // Hour index 7 and minute index 2 give "07:30", the same format that getHours and
        // getMinutes parse.
        cfg.fromTime = "${
            hours_display_values[findViewById<NumberPicker>(R.id.from_hour).value]
        }:${
            minutes_display_values[findViewById<NumberPicker>(R.id.from_min).value]
        }"
        cfg.toTime = "${
            hours_display_values[findViewById<NumberPicker>(R.id.to_hour).value]
        }:${
            minutes_display_values[findViewById<NumberPicker>(R.id.to_min).value]
        }"

        cfg.minimumDelayedMinutes = leastDelayedValues[findViewById<NumberPicker>(R.id.least_delayed).value]

        cfg.notifyCancellation = findViewById<CheckBox>(R.id.canceled).isChecked
        cfg.notifyNotCancelledAnymore = findViewById<CheckBox>(R.id.notCanceledAnymore).isChecked
        cfg.notifyDelay = findViewById<CheckBox>(R.id.delayed).isChecked
        cfg.notifyTrackChange = findViewById<CheckBox>(R.id.trackChange).isChecked

        cfg.notifyGeneral = findViewById<CheckBox>(R.id.station_general_messages).isChecked
        cfg.notifyPlannedDeviation = findViewById<CheckBox>(R.id.station_planned_deviation).isChecked
    }

    // Expects "HH:MM" and parses the part before the colon as an integer, so "07:30" gives 7.
    private fun getHours(timeString: String): Int {
        return timeString.split(":")[0].toInt()
    }

    // Returns the minutes as text, "30" for "07:30", to be looked up in minutes_display_values.
    private fun getMinutes(timeString: String): String {
        return timeString.split(":")[1]
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_dev_not, menu)
        // Gives the apply action an accessibility label.
        MenuItemCompat.setContentDescription(
            menu.findItem(R.id.apply),
            resources.getString(R.string.common_apply)
        )

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.apply -> {
            applyChanges()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    // The widgets are written into cfg and saved before any registration call below.
    private fun applyChanges() {
        updateModel()
        NotificationRepository.saveDeviationNotificationSettings()

        val fromSpecialDevNot =
            NotificationRepository.getStationDeviationNotificationSettings(station.id)

        if (stationMode) {
            // A disabled station drops all its subscriptions and closes without touching the
            // lines.
            if (!cfg.enabled) {
                NotificationRepository.clearSubscriptionsForStation(station.id)
                finish()
                return
            } else {
                // Only rows whose switch differs from the stored flag are handled. A changed row
                // that has its own time is registered on its own, and every changed row then
                // writes its new flag into its config. The station-wide registration follows.
                for (i in 0 until findViewById<LinearLayout>(R.id.lineContainer).childCount) {
                    val lineView = findViewById<LinearLayout>(R.id.lineContainer).getChildAt(i) as LineView
                    if (lineView.isEnableFlagChanged()) {
                        if (lineView.mustBeCommitedAsLine()) {
                            println("**** pushing line : ${lineView.lineSetting.id}")
                            NotificationRepository.registerNotificationForOneLineFromStation(station.id, lineView.lineSetting)
                        }

                        lineView.applyChange()
                    }
                }
                println("**** pushing station : ${station.id}")
                NotificationRepository.registerNotificationForAllLinesFromStation(fromSpecialDevNot)
            }
        } else {
            // updateModel edited cfg, so registering lineSetting carries those edits only if the
            // repository returns the same config object; the identity check throws otherwise.
            var lineSetting = NotificationRepository.getLineDeviationNotificationSettings(station.id, line!!.ref, line!!.name, line!!.type)
            var dnConfig = lineSetting.dnConfig
            if (dnConfig !== cfg) {
                throw IllegalArgumentException("dnConfig and cfg should be same object!!")
            }

            println("**** pushing line : ${lineSetting.id}")
            NotificationRepository.registerNotificationForOneLineFromStation(station.id, lineSetting)

            println("**** pushing station : ${station.id}")
            NotificationRepository.registerNotificationForAllLinesFromStation(fromSpecialDevNot)

            // The pending state is removed so that the station screen shows the stored flag when
            // it rebuilds its list.
            selectedInStation.remove(line!!.key)
        }
        finish()
    }

    // Animates the change over 200 ms within the scroll view. Opening a section closes every other
    // one, while closing a section leaves the rest as they are.
    private fun toggleVisibility(view: View) {
        val autoTransition = AutoTransition().apply {
            duration = 200L
        }

        TransitionManager.beginDelayedTransition(
            findViewById<ScrollView>(R.id.scrollView), autoTransition
        )

        setVisible(view, !isVisible(view))

        if (isVisible(view)) {
            for (other in expandableViews) {
                if (other != view) {
                    setVisible(other, false)
                }
            }
        }
    }

    private fun configureStationDeviationPicker() {
        findViewById<CheckBox>(R.id.station_general_messages).setOnCheckedChangeListener { _, _ ->
            updateStationDevInfo()
        }

        findViewById<CheckBox>(R.id.station_planned_deviation).setOnCheckedChangeListener { _, _ ->
            updateStationDevInfo()
        }
    }

    // Joins the labels of the checked boxes with the "or" word and lowercases the result. With
    // only the first box checked, the text ends in " or ", which is removed, so "General messages
    // or " becomes "general messages". With neither box checked, the "none chosen" text is shown.
    private fun updateStationDevInfo() {
        val info = StringBuilder()
        if (findViewById<CheckBox>(R.id.station_general_messages).isChecked) {
            info.append(findViewById<CheckBox>(R.id.station_general_messages).text)
            info.append(" $orString ")
        }
        if (findViewById<CheckBox>(R.id.station_planned_deviation).isChecked) {
            info.append(findViewById<CheckBox>(R.id.station_planned_deviation).text)
        }

        if (info.isBlank()) {
            info.append(getString(R.string.devnot_no_chosen))

            findViewById<TextView>(R.id.dev_not_station_notifications).text = info.toString()
        } else {
            findViewById<TextView>(R.id.dev_not_station_notifications).text =
                if (info.toString().endsWith(" $orString "))
                    info
                        .toString()
                        .replace(" $orString ", "")
                        .lowercase(Locale.getDefault())
                else
                    info.toString().lowercase(Locale.getDefault())
        }
    }

    private fun configureDaysPicker() {
        findViewById<CheckBox>(R.id.monday).setOnCheckedChangeListener { _, _ ->
            updatesDaysInfo()
        }
        findViewById<CheckBox>(R.id.tuesday).setOnCheckedChangeListener { _, _ ->
            updatesDaysInfo()
        }
        findViewById<CheckBox>(R.id.wednesday).setOnCheckedChangeListener { _, _ ->
            updatesDaysInfo()
        }
        findViewById<CheckBox>(R.id.thursday).setOnCheckedChangeListener { _, _ ->
            updatesDaysInfo()
        }
        findViewById<CheckBox>(R.id.friday).setOnCheckedChangeListener { _, _ ->
            updatesDaysInfo()
        }
        findViewById<CheckBox>(R.id.saturday).setOnCheckedChangeListener { _, _ ->
            updatesDaysInfo()
        }
        findViewById<CheckBox>(R.id.sunday).setOnCheckedChangeListener { _, _ ->
            updatesDaysInfo()
        }
    }

    // Lists the labels of the checked days separated by ", " and drops the trailing separator. No
    // checked days gives the "no days" text.
    private fun updatesDaysInfo() {
        val info = StringBuilder()
        if (findViewById<CheckBox>(R.id.monday).isChecked) {
            info.append(findViewById<CheckBox>(R.id.monday).text)
            info.append(", ")
        }

        if (findViewById<CheckBox>(R.id.tuesday).isChecked) {
            info.append(findViewById<CheckBox>(R.id.tuesday).text)
            info.append(", ")
        }

        if (findViewById<CheckBox>(R.id.wednesday).isChecked) {
            info.append(findViewById<CheckBox>(R.id.wednesday).text)
            info.append(", ")
        }

        if (findViewById<CheckBox>(R.id.thursday).isChecked) {
            info.append(findViewById<CheckBox>(R.id.thursday).text)
            info.append(", ")
        }

        if (findViewById<CheckBox>(R.id.friday).isChecked) {
            info.append(findViewById<CheckBox>(R.id.friday).text)
            info.append(", ")
        }

        if (findViewById<CheckBox>(R.id.saturday).isChecked) {
            info.append(findViewById<CheckBox>(R.id.saturday).text)
            info.append(", ")
        }

        if (findViewById<CheckBox>(R.id.sunday).isChecked) {
            info.append(findViewById<CheckBox>(R.id.sunday).text)
            info.append(", ")
        }

        var infoString = info.toString()

        infoString = if (infoString.isNotEmpty())
            infoString.substring(0, infoString.length - 2)
        else
            getString(R.string.devnot_no_days)

        // All five weekdays plus both weekend days show the "all days" text, and exactly the five
        // weekdays show "weekdays". Any other set keeps the joined list.
        val allWeekDays = (
            findViewById<CheckBox>(R.id.monday).isChecked && findViewById<CheckBox>(
                R.id.tuesday
            ).isChecked &&
                findViewById<CheckBox>(R.id.wednesday).isChecked && findViewById<CheckBox>(
                R.id.thursday
            ).isChecked &&
                findViewById<CheckBox>(R.id.friday).isChecked
            )

        if (allWeekDays &&
            findViewById<CheckBox>(R.id.saturday).isChecked && findViewById<CheckBox>(
                R.id.sunday
            ).isChecked
        ) {
            infoString = getString(R.string.devnot_all_days)
        } else if (allWeekDays && !findViewById<CheckBox>(R.id.saturday).isChecked && !findViewById<CheckBox>(
                R.id.sunday
            ).isChecked
        ) {
            infoString = getString(R.string.devnot_weekdays)
        }

        findViewById<TextView>(R.id.devnot_days_set).text = infoString
    }

    // The displayed labels come from preNotifyDisplayValues, and the value range 0 to size - 1
    // matches them one to one.
    private fun configurePreNotfyPicker() {
        findViewById<NumberPicker>(R.id.pre_notify).apply {
            displayedValues = preNotifyDisplayValues
            minValue = 0
            maxValue = preNotifyDisplayValues.size - 1

            setOnValueChangedListener { _, _, _ ->
                updatePreNotifyInfo()
            }
        }
    }

    private fun updatePreNotifyInfo() {
        findViewById<TextView>(R.id.devnot_pre_set).text =
            preNotifyDisplayValues[findViewById<NumberPicker>(R.id.pre_notify).value]
    }

    // Hours run from 0 to 23 and minutes from 0 to 3, matching the lengths of the two label
    // arrays. Each change refreshes the interval summary.
    private fun configureTimeIntervalPickers() {
        findViewById<NumberPicker>(R.id.from_hour).apply {
            minValue = 0
            maxValue = 23
            displayedValues = hours_display_values
            setOnValueChangedListener { _, _, _ ->
                updateTimeIntervalInfo()
            }
        }

        findViewById<NumberPicker>(R.id.from_min).apply {
            minValue = 0
            maxValue = 3
            displayedValues = minutes_display_values
            setOnValueChangedListener { _, _, _ ->
                updateTimeIntervalInfo()
            }
        }

        findViewById<NumberPicker>(R.id.to_hour).apply {
            minValue = 0
            maxValue = 23
            displayedValues = hours_display_values
            setOnValueChangedListener { _, _, _ ->
                updateTimeIntervalInfo()
            }
        }

        findViewById<NumberPicker>(R.id.to_min).apply {
            minValue = 0
            maxValue = 3
            displayedValues = minutes_display_values
            setOnValueChangedListener { _, _, _ ->
                updateTimeIntervalInfo()
            }
        }
    }

    // Equal start and end, such as 00:00 to 00:00, means the whole day. Otherwise the summary
    // reads the start, the "and" word, then the end.
    private fun updateTimeIntervalInfo() {
        val from = "${
            hours_display_values[findViewById<NumberPicker>(R.id.from_hour).value]
        }:${
            minutes_display_values[findViewById<NumberPicker>(R.id.from_min).value]
        }"

        val to =
            "${hours_display_values[findViewById<NumberPicker>(R.id.to_hour).value]}:${
                minutes_display_values[findViewById<NumberPicker>(R.id.to_min).value]
            }"

        if (from == to) {
            findViewById<TextView>(R.id.devnot_time_interval_set).text =
                getString(R.string.devnot_all_hours)
        } else {
            val info = StringBuilder()
            info
                .append(from)
                .append(" ")
                .append(andString)
                .append(" ")
                .append(to)

            findViewById<TextView>(R.id.devnot_time_interval_set).text = info.toString()
        }
    }

    private fun configureLeastDelayedPicker() {
        findViewById<NumberPicker>(R.id.least_delayed).apply {
            displayedValues = leastDelayedDisplayValues
            minValue = 0
            maxValue = leastDelayedDisplayValues.size - 1

            setOnValueChangedListener { _, _, _ ->
                updateLeastDelayInfo()
            }
        }
    }

    // Appends the "delayed" word to the chosen label, for example to the 5-minute label at index
    // 0.
    private fun updateLeastDelayInfo() {
        findViewById<TextView>(R.id.devnot_least_delayed_set).text =
            "${
                leastDelayedDisplayValues[findViewById<NumberPicker>(R.id.least_delayed).value]
            } ${getString(R.string.devnot_delayed)}"
    }

    private fun configureWhenPicker() {
        findViewById<CheckBox>(R.id.canceled).setOnCheckedChangeListener { _, _ ->
            updateWhenInfo()
        }
        findViewById<CheckBox>(R.id.notCanceledAnymore).setOnCheckedChangeListener { _, _ ->
            updateWhenInfo()
        }
        findViewById<CheckBox>(R.id.delayed).setOnCheckedChangeListener { _, _ ->
            updateWhenInfo()
        }
        findViewById<CheckBox>(R.id.trackChange).setOnCheckedChangeListener { _, _ ->
            updateWhenInfo()
        }
    }

    // Same joining as the days summary: checked labels separated by ", ", the last separator cut
    // off, and the "none chosen" text when nothing is checked.
    private fun updateWhenInfo() {
        val info = StringBuilder()
        if (findViewById<CheckBox>(R.id.canceled).isChecked) {
            info.append(findViewById<CheckBox>(R.id.canceled).text)
            info.append(", ")
        }

        if (findViewById<CheckBox>(R.id.notCanceledAnymore).isChecked) {
            info.append(findViewById<CheckBox>(R.id.notCanceledAnymore).text)
            info.append(", ")
        }

        if (findViewById<CheckBox>(R.id.delayed).isChecked) {
            info.append(findViewById<CheckBox>(R.id.delayed).text)
            info.append(", ")
        }

        if (findViewById<CheckBox>(R.id.trackChange).isChecked) {
            info.append(findViewById<CheckBox>(R.id.trackChange).text)
            info.append(", ")
        }

        val infoString = info.toString()

        findViewById<TextView>(R.id.devnot_when_set).text = if (infoString.isNotEmpty())
            infoString.substring(0, infoString.length - 2)
        else
            getString(R.string.devnot_no_chosen)
    }

    // Opens the system notification settings page for this app's package.
    private fun openAppPermissions() {
        val settingsIntent = Intent().apply {
            action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        }
        startActivity(settingsIntent)
    }

    // Not cancelable, so the user must answer. Yes continues to the permission check; no turns the
    // main switch back off.
    private fun showAcceptNotificationDialog() {
        var builder = AlertDialog.Builder(this)
        builder
            .setTitle(getString(R.string.devnot_activate_title))
            .setMessage(getString(R.string.devnot_activate_message))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.common_yes)) { dialog, _ ->
                onTurnOnNotificationClicked()
                dialog.cancel()
            }
            .setNegativeButton(getString(R.string.common_no)) { dialog, _ ->
                turnOffDevNotSwithch()
                dialog.cancel()
            }

        builder.create().show()
    }

    // Skips the system prompt when POST_NOTIFICATIONS is already granted.
    private fun onTurnOnNotificationClicked() {
        if (Permissions.hasPermissions(this, Manifest.permission.POST_NOTIFICATIONS)) {
            handleNotificationAccepted()
        } else {
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    // A permanently denied permission can no longer be requested, so the user is pointed to system
    // settings instead. Otherwise the switch is turned off.
    private fun handleNotificationPermissionDenied() {
        if (Permissions.permissionsArePermanentlyDenied(this, Manifest.permission.POST_NOTIFICATIONS)) {
            showGoToSettingsDialog()
        } else {
            turnOffDevNotSwithch()
        }
    }

    // The uncheck is posted to the switch's message queue, so it runs after the current callback.
    // It fires the switch listener, which grays the settings out.
    private fun turnOffDevNotSwithch() {
        findViewById<SwitchCompat>(R.id.devnot_switch).apply {
            post {
                isChecked = false
            }
        }
    }

    // Marks notifications as enabled in the preferences, registers the messaging token, clears all
    // existing subscriptions and removes the gray overlay.
    private fun handleNotificationAccepted() {
        AppPreferences.notificationEnabled()
        BNNFirebaseMessagingService.registerToken()
        NotificationRepository.clearAllSubscriptions()
        updateGrayOutOverlay(false)
    }

    // Shown when turning on with no selected filter lines; the dialog has an empty title.
    private fun showNoFilteredLinesDialog() {
        var builder = AlertDialog.Builder(this)
        builder
            .setTitle("")
            .setMessage(getString(R.string.devnot_activate_popup))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.common_apply)) { dialog, _ ->
                dialog.cancel()
            }

        builder.create().show()
    }

    // Offers to open the app's notification settings once the permission can no longer be
    // requested.
    private fun showGoToSettingsDialog() {
        var builder = AlertDialog.Builder(this)
        builder
            .setMessage(getString(R.string.devnot_system_notification_permission_off))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.devnot_system_notification_settings)) { dialog, _ ->
                openAppPermissions()
                dialog.cancel()
            }
            .setNegativeButton(getString(R.string.common_no)) { dialog, _ ->
                dialog.cancel()
            }

        builder.create().show()
    }
}
