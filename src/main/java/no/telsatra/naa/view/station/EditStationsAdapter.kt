/*
 * Shows a header row followed by one checkable row per station and reports each checkbox change to
 * the listener. Adapter position 0 is the header, so station i sits at position i + 1.
 * onBindViewHolder, getItemCount and removeStations all apply that offset. Ticked ids are kept in
 * checkedIds so recycled rows show the right state.
 */
package no.telsatra.naa.view.station

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import no.telsatra.naa.R
import no.telsatra.naa.data.Station
import no.telsatra.naa.view.OnStationItemCheckChange

class EditStationsAdapter(private val context: Context, private val changeListener: OnStationItemCheckChange) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replaced wholesale by setStations and shrunk in place by removeStations.
     */
    private var stations: MutableList<Station> = ArrayList()
    /**
     * Outlives row recycling; removeStations does not take ids out of it.
     */
    private val checkedIds = HashSet<String>()

    /**
     * Keeps the caller's list itself rather than copying it, so later removals also change that
     * list.
     */
    fun setStations(stations: MutableList<Station>) {
        this.stations = stations
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder

        if (viewType == HEADER_TYPE) {
            val view = LayoutInflater.from(context).inflate(R.layout.list_header_view, parent, false)
            viewHolder = HeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.edit_station_item, parent, false)
            viewHolder = StationsViewHolder(view)
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> {
                holder.headerView.text = context.getString(R.string.mostUsed)
            }
            is StationsViewHolder -> {
                // Shifted by one for the header: position 3 shows stations[2].
                val station = stations[position - 1]

                holder.stationNameView.text = station.name

                // Tapping anywhere in the row toggles the checkbox, which fires the listener set
                // below.
                holder.editStationContainer.setOnClickListener {
                    holder.editStationCheckbox.isChecked = !holder.editStationCheckbox.isChecked
                }
                // A recycled row must show this station's state, set before its listener is.
                holder.editStationCheckbox.setOnCheckedChangeListener(null)
                holder.editStationCheckbox.isChecked = station.id in checkedIds
                holder.editStationCheckbox.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) checkedIds.add(station.id) else checkedIds.remove(station.id)
                    changeListener.onCheckChanged(station, isChecked)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // One extra for the header, so an empty list still shows a single row.
        return stations.size + 1
    }

    /**
     * Looks up each station by id and skips any that is not found. Example: removing the station
     * at index 1 deletes it from the list and notifies position 2.
     */
    fun removeStations(stationsToRemove: List<Station>) {
        for (station in stationsToRemove) {
            val index = getIndexOfStation(station)
            if (index > -1) {
                stations.removeAt(index)
                notifyItemRemoved(index + 1)
            }
        }
    }

    private fun getIndexOfStation(value: Station): Int {
        val station: Station? = stations.find { s: Station -> s.id == value.id }
        // Returns -1 when no station has that id.
        return if (station != null) stations.indexOf(station) else -1
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0 is the header; every later position is a station row.
        return if (position == 0) HEADER_TYPE else LIST_TYPE
    }

    inner class StationsViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val stationNameView: TextView = itemView.findViewById(R.id.nameView)
        val editStationContainer: RelativeLayout = itemView.findViewById(R.id.edit_station_container)
        val editStationCheckbox: AppCompatCheckBox = itemView.findViewById(R.id.edit_station_checkbox)
    }

    inner class HeaderViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val headerView: TextView = itemView.findViewById(R.id.list_header)
    }


    companion object {
        private const val HEADER_TYPE = 1
        private const val LIST_TYPE = 2
    }

}
