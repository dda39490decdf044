/*
 * Lets the user tick recently used stations and delete them from the list and the repository. The
 * adapter reports each tick to onCheckChanged, which keeps the ticked stations in
 * stationsToRemove. The delete menu item splits those stations by whether their deviation
 * notifications are enabled. Stations without notifications are removed at once. The others need a
 * confirmation dialog; when online, it turns off and clears their notifications before removing
 * them. The no-notifications path and each dialog button close the activity.
 */
package no.telsatra.naa.view.station

import android.app.AlertDialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import no.telsatra.naa.R
import no.telsatra.naa.analytics.UsageTracking
import no.telsatra.naa.data.Station
import no.telsatra.naa.data.station.StationRepository
import no.telsatra.naa.push.NotificationRepository
import no.telsatra.naa.util.hasNetworkConnectivity
import no.telsatra.naa.view.OnStationItemCheckChange

class EditRecentlyUsedStationsActivity : AppCompatActivity(), OnStationItemCheckChange {

    /**
     * Loaded once, synchronously, when the activity object is constructed, before onCreate;
     * nothing here reloads it later.
     */
    private val stations: List<Station> = runBlocking { StationRepository.getRecentlyUsed() }
    /**
     * Keyed by station id, so ticking the same station twice stores it once and unticking drops
     * it.
     */
    private val stationsToRemove: HashMap<String, Station> by lazy { HashMap() }
    private lateinit var adapter: EditStationsAdapter
    /**
     * Held so onStop can dismiss a dialog that is still showing.
     */
    private var dialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_stations)
        configure()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_edit_stations, menu)
        return true
    }

    /**
     * Any item other than delete closes the screen without removing anything.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.delete) {
            deleteSelectedStations()
        } else {
            finish()
        }

        return true
    }

    override fun onStop() {
        super.onStop()

        dialog?.dismiss()
    }

    /**
     * Removes ticked stations without enabled notifications straight away, then asks about the
     * rest. Example: with A (notifications on) and B (off) ticked, B leaves the list and the
     * repository, the event is logged, and the singular prompt is shown for A.
     */
    private fun deleteSelectedStations() {
        val stationsWithNotifications: MutableList<Station> = ArrayList()
        val stationsWithoutNotifications: MutableList<Station> = ArrayList()

        for (station in stationsToRemove.values) {
            // Only generalConfig.enabled decides the split; the station's other notification
            // settings are not consulted.
            if (NotificationRepository.getStationDeviationNotificationSettings(station.id).generalConfig.enabled) {
                stationsWithNotifications.add(station)
            } else {
                stationsWithoutNotifications.add(station)
            }
        }

        if (stationsWithoutNotifications.isNotEmpty()) {
            adapter.removeStations(stationsWithoutNotifications)
            StationRepository.removeRecentlyUsed(stationsWithoutNotifications)
        }

        // Logged once per delete action, even when nothing was ticked.
        UsageTracking.logEvent("CardsViewRecentlyUsedDelete")

        if (stationsWithNotifications.isNotEmpty()) {
            val isNetworkAvailable = hasNetworkConnectivity(this)
            val alertTitle =
                getString(if (isNetworkAvailable) R.string.devnot_delete_station_title else R.string.devnot_delete_station_no_connection_title)
            // Offline, this text is replaced by the no-connection message whatever the count, and
            // the positive button reads apply instead of yes.
            var alertMessage =
                getString(if (stationsWithNotifications.size == 1) R.string.devnot_delete_station_popup else R.string.devnot_delete_stations_popup)
            if (!isNetworkAvailable) alertMessage =
                getString(R.string.devnot_delete_station_no_connection)
            val positiveActionTitle =
                getString(if (isNetworkAvailable) R.string.common_yes else R.string.common_apply)

            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            // Not cancelable, so back presses and outside touches leave it open and the user must
            // pick a button.
            builder
                .setTitle(alertTitle)
                .setMessage(alertMessage)
                .setCancelable(false)
                .setPositiveButton(positiveActionTitle) { dialog, _ ->
                    dialog.cancel()
                    // Offline, the positive button removes nothing: the ticked stations with
                    // notifications stay, and the screen just closes.
                    if (isNetworkAvailable) {
                        for (station in stationsWithNotifications) {
                            // Disable all notifications for station
                            val settings = NotificationRepository.getStationDeviationNotificationSettings(station.id)
                            settings.generalConfig.enabled = false
                            NotificationRepository.clearSubscriptionsForStation(station.id)
                        }
                        // Saved once after the loop, so every station's disabled flag is written
                        // in a single call.
                        NotificationRepository.saveDeviationNotificationSettings()
                        adapter.removeStations(stationsWithNotifications)
                        StationRepository.removeRecentlyUsed(stationsWithNotifications)
                    }
                    finish()
                }

            // Offline there is no negative button, leaving the positive one as the only way out.
            if (isNetworkAvailable) {
                builder.setNegativeButton(getString(R.string.common_no)) { dialog, _ ->
                    dialog.cancel()
                    finish()
                }
            }

            dialog = builder.create()
            dialog?.show()
        } else {
            // No station needed confirmation, so the screen closes right after any immediate
            // removal.
            finish()
        }
    }

    /**
     * Installs the toolbar as the support action bar, so the inflated options menu appears in it,
     * then fills the list.
     */
    private fun configure() {
        findViewById<Toolbar>(R.id.toolbar_edit).apply {
            this.title = getString(R.string.common_edit)
            setSupportActionBar(this)
        }

        configureRecyclerView()
    }

    private fun configureRecyclerView() {
        findViewById<RecyclerView>(R.id.edit_recycler_view).layoutManager = LinearLayoutManager(this)
        // The activity is both context and check listener, so ticks in rows arrive in
        // onCheckChanged.
        adapter = EditStationsAdapter(this, this)
        findViewById<RecyclerView>(R.id.edit_recycler_view).adapter = adapter

        // A mutable copy is handed over because the adapter removes rows from the list it holds,
        // while stations keeps the loaded entries.
        adapter.setStations(stations.toMutableList())
    }

    override fun onCheckChanged(station: Station, isChecked: Boolean) {
        if (isChecked) {
            stationsToRemove[station.id] = station
        } else {
            stationsToRemove.remove(station.id)
        }
    }
}
