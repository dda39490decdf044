/*
 * Supplies the rows of a home-screen collection widget as a RemoteViewsService.RemoteViewsFactory.
 * onDataSetChanged copies the departures from WidgetDataRepository into timetableEntries when
 * location is on and permission is granted, and clears them otherwise or when reading fails.
 * getViewAt then builds one RemoteViews per position: row 0 uses the larger anviser layout and
 * later rows the compact item layout. While location is off, a single error row stands in for the
 * list. Every row carries a fill-in intent with its position, which the host merges into the
 * widget's click template.
 */
package no.telsatra.naa.widget

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import androidx.core.content.ContextCompat

import no.telsatra.naa.BNNApplication
import no.telsatra.naa.R
import no.telsatra.naa.data.AdditionalService
import no.telsatra.naa.data.Status
import no.telsatra.naa.data.Timetable
import no.telsatra.naa.data.TimetableEntry
import no.telsatra.naa.data.VehicleType
import no.telsatra.naa.data.WidgetData
import no.telsatra.naa.position.LocationProvider
import no.telsatra.naa.security.Permissions
import no.telsatra.naa.util.ext.drawable
import no.telsatra.naa.util.ext.viaSpannableForWidget
import no.telsatra.naa.util.spannable.TimetableEntrySpannableHelper
import no.telsatra.naa.view.timetable.formatTime
import no.telsatra.naa.view.timetable.TimetableUtils
import no.telsatra.naa.widget.local.WidgetDataRepository

class TimetableRemoteViewsFactory(
    private val context: Context, val intent: Intent
) : RemoteViewsService.RemoteViewsFactory {

    companion object {
        private const val TAG = "TimetableRemoteViewsFac"
    }

    private var timetable: Timetable? = null
    /**
     * Widget position i shows element i, so getCount and getViewAt both depend on its size; a
     * successful fetch replaces the list, and every other path clears it in place.
     */
    private var timetableEntries = arrayListOf<TimetableEntry>()

    private fun hasLocationPermission(): Boolean {
        return Permissions.isLocationPermissionGranted()
    }

    private fun isLocationEnabled(): Boolean {
        return LocationProvider.isLocationEnabled(context)
    }

    /**
     * Both checks must pass; when either fails the list is emptied, so rows from an earlier fetch
     * are not kept.
     */
    override fun onDataSetChanged() {
        if (isLocationEnabled() && hasLocationPermission()) {
            fetchTimetableForClosestStation()
        } else {
            timetable = null
            timetableEntries.clear()
        }
    }

    /**
     * WidgetDataRepository is read synchronously on the calling thread; any exception is printed
     * and handled like absent data, leaving zero rows.
     */
    private fun fetchTimetableForClosestStation() {
        try {
            WidgetDataRepository.getWidgetData().let {
                onWidgetDataFetched(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            timetable = null
            timetableEntries.clear()
        }
    }

    /**
     * ArrayList(...) makes a separate list, so later changes to the timetable's departures list do
     * not change the rows held here.
     */
    private fun onWidgetDataFetched(widgetData: WidgetData?) {
        if (widgetData != null) {
            timetable = widgetData.timetable
            timetableEntries = ArrayList(widgetData.timetable.departures)
        } else {
            timetable = null
            timetableEntries.clear()
        }
    }

    /**
     * formatTime produces the text and the helper adjusts the colon; isCancelled is passed through
     * so cancelled times get the helper's cancelled styling.
     */
    private fun getTimeString(time: Long, isCancelled: Boolean): SpannableString {
        return TimetableEntrySpannableHelper.adjustColonVerticalPosition(
            formatTime(time),
            isCancelled
        )
    }

    /**
     * Placeholder for an unknown delay; it goes through the same colon adjustment and is never
     * styled as cancelled.
     */
    private fun getUnknownTimeString(): SpannableString {
        return TimetableEntrySpannableHelper.adjustColonVerticalPosition(
            "- - : - -", false
        )
    }

    /**
     * Nothing is prepared here; all loading happens in onDataSetChanged.
     */
    override fun onCreate() {
    }

    /**
     * Location is read again on each call rather than taken from the last refresh, so while it is
     * off the error row is returned for any position, even if entries remain.
     */
    override fun getViewAt(position: Int): RemoteViews {
        return if (isLocationEnabled() && timetableEntries.size > 0) {
            timetableContent(position)
        } else {
            createLocationDisabledView()
        }
    }

    /**
     * Only the first departure gets the anviser layout; with five entries, position 0 is anviser
     * and positions 1 to 4 are compact rows.
     */
    private fun timetableContent(position: Int): RemoteViews {
        val entry = timetableEntries[position]
        return if (position == 0) createAnviserView(entry, position) else
            createEntryView(entry, position)
    }

    /**
     * The binders run in this order, and later ones can overwrite what earlier ones set on
     * trackView and statusView: setTrackNumber sets trackView visibility again, and
     * showAdditionalServices hides trackView and replaces statusView's icon when the first service
     * is BUS or TAXI. When operator.drawable() returns null, operatorView keeps its layout
     * default.
     */
    private fun createAnviserView(entry: TimetableEntry, position: Int): RemoteViews {
        val view = RemoteViews(context.packageName, R.layout.timetable_widget_anviser_item)
        view.setTextViewText(R.id.timeView, getTimeString(entry.time, entry.status == Status.CANCELLED))

        entry.operator.drawable()?.let { resId ->
            view.setImageViewResource(R.id.operatorView, resId)
        }

        view.setTextViewText(R.id.destinationView, entry.name)
        entry.setNewTimeForAnviser(view)
        entry.setStatus(view, R.id.statusView)
        entry.setTrackNumber(view, isAnviserView = true)
        TimetableUtils.setLineReferenceOrVehicleIcon(entry, view, R.id.transportIconView, R.id.vehicleIcon, true)
        entry.showMessage(view)
        entry.showAdditionalServices(view)

        view.setOnClickFillInIntent(R.id.widgetAnviserItem, getFillInIntent(position))
        return view
    }

    /**
     * Cancellation is tested first, so a cancelled entry with newTime > 0 still hides the
     * container. A positive newTime is shown only if TimetableUtils judges it significantly later.
     * Otherwise, an unknown delay shows the placeholder.
     */
    private fun TimetableEntry.setNewTimeForAnviser(anviserView: RemoteViews) {
        when {
            status == Status.CANCELLED -> anviserView.setViewVisibility(R.id.newTimeContainerView, View.GONE)
            newTime > 0L && TimetableUtils.isNewTimeSignificantlyLater(this) -> {
                anviserView.setViewVisibility(R.id.newTimeContainerView, View.VISIBLE)
                anviserView.setTextViewText(R.id.newTimeView, getTimeString(newTime, false))
            }
            unknownDelay -> {
                anviserView.setViewVisibility(R.id.newTimeContainerView, View.VISIBLE)
                anviserView.setTextViewText(R.id.newTimeView, getUnknownTimeString())
            }
            else -> anviserView.setViewVisibility(R.id.newTimeContainerView, View.GONE)
        }
    }

    /**
     * statusViewId is used only for NONE; the cancelled and bus-for-train binders always write
     * R.id.statusView, and any other status leaves the layout's defaults.
     */
    private fun TimetableEntry.setStatus(view: RemoteViews, statusViewId: Int) {
        when (status) {
            Status.CANCELLED -> bindCancelledText(view)
            Status.BUS_FOR_TRAIN -> bindAnviserBusForTrainText(view)
            Status.NONE -> {
                view.setViewVisibility(statusViewId, View.GONE)
            }
            else -> {
            }
        }
    }

    /**
     * Buses hide the track. A changed platform is shown in yellow. Otherwise the platform is shown
     * in white, with blank, null or "--" shown as empty. On the anviser row the track label is put
     * first, so a "--" platform yields the label, a space and nothing more.
     */
    private fun TimetableEntry.setTrackNumber(view: RemoteViews, isAnviserView: Boolean) {
        when {
            vehicleType == VehicleType.BUS -> {
                view.setViewVisibility(R.id.trackView, View.GONE)
            }
            newPlatform != null -> {
                view.setTextViewText(
                    R.id.trackView,
                    if (isAnviserView) "${context.getString(R.string.track)} $newPlatform" else newPlatform
                )
                view.setTextColor(R.id.trackView, ContextCompat.getColor(context, R.color.timetable_yellow))
                view.setViewVisibility(R.id.trackView, View.VISIBLE)
            }
            else -> {
                val trackText = if (isAnviserView) "${context.getString(R.string.track)} ${
                    if (platform.isNullOrBlank() || platform == "--") "" else platform
                }" else {
                    if (platform.isNullOrBlank() || platform == "--") "" else platform
                }
                view.setTextViewText(R.id.trackView, trackText)
                view.setTextColor(R.id.trackView, ContextCompat.getColor(context, R.color.white))
                view.setViewVisibility(R.id.trackView, View.VISIBLE)
            }
        }
    }

    /**
     * The message is shown only when both message and messageColor are non-null; a missing value
     * of either kind hides the view.
     */
    private fun TimetableEntry.showMessage(view: RemoteViews) {
        message?.let { message ->
            messageColor?.let { messageColor ->
                view.setViewVisibility(R.id.messageView, View.VISIBLE)
                view.setTextViewText(R.id.messageView, message.viaSpannableForWidget(context))
                view.setTextColor(R.id.messageView, messageColor)
            } ?: view.setViewVisibility(R.id.messageView, View.GONE)
        } ?: view.setViewVisibility(R.id.messageView, View.GONE)
    }

    /**
     * Hides the track and shows the cancelled text with the cancelled icon as the start drawable
     * of statusView.
     */
    private fun bindCancelledText(view: RemoteViews) {
        view.setViewVisibility(R.id.trackView, View.GONE)
        view.setViewVisibility(R.id.statusView, View.VISIBLE)
        view.setTextViewText(R.id.statusView, context.getString(R.string.train_cancelled))
        view.setTextViewCompoundDrawables(R.id.statusView, R.drawable.ic_cancelled, 0, 0, 0)
    }

    private fun bindAnviserBusForTrainText(view: RemoteViews) {
        bindAnviserBusForTrainIcon(view)
        view.setTextViewText(R.id.statusView, context.getString(R.string.bus_for_train))
    }

    /**
     * Sets only the icon, leaving statusView's text as it was, so when it runs from
     * showAdditionalServices the existing status text is kept beside the bus icon.
     */
    private fun bindAnviserBusForTrainIcon(view: RemoteViews) {
        view.setViewVisibility(R.id.trackView, View.GONE)
        view.setViewVisibility(R.id.statusView, View.VISIBLE)
        view.setTextViewCompoundDrawables(R.id.statusView, R.drawable.ic_bus_for_train, 0, 0, 0)
    }

    /**
     * Only the first listed service is used. A null or empty list changes nothing, and UNKNOWN is
     * only logged.
     */
    private fun TimetableEntry.showAdditionalServices(view: RemoteViews) {
        additionalServices.isNullOrEmpty().let { isEmpty ->
            if (!isEmpty) {
                when (additionalServices?.first()) {
                    AdditionalService.BUS -> bindAnviserBusForTrainIcon(view)
                    AdditionalService.TAXI -> bindAnviserTaxiIcon(view)
                    AdditionalService.UNKNOWN -> Log.w(TAG, "Unable to show unknown AdditionalService")
                    else -> {
                    }
                }
            }
        }
    }

    private fun bindAnviserTaxiIcon(view: RemoteViews) {
        view.setViewVisibility(R.id.trackView, View.GONE)
        view.setViewVisibility(R.id.statusView, View.VISIBLE)
        view.setTextViewCompoundDrawables(R.id.statusView, R.drawable.ic_taxi_for_tog, 0, 0, 0)
    }

    /**
     * Unlike the anviser row, this row sets no operator icon or message and uses the plain
     * setNewTime.
     */
    private fun createEntryView(entry: TimetableEntry, position: Int): RemoteViews {
        val view = RemoteViews(context.packageName, R.layout.timetable_widget_item)
        view.setTextViewText(R.id.timeView, getTimeString(entry.time, entry.status == Status.CANCELLED))
        view.setTextViewText(R.id.destinationView, entry.name)
        entry.setNewTime(view)
        entry.setStatus(view, R.id.statusViewEntry)
        entry.setTrackNumber(view, isAnviserView = false)
        TimetableUtils.setLineReferenceOrVehicleIcon(entry, view, R.id.transportIconView, R.id.vehicleIconEntry, false)
        entry.showAdditionalServices(view)

        view.setOnClickFillInIntent(R.id.timetableItem, getFillInIntent(position))
        return view
    }

    /**
     * Differs from setNewTimeForAnviser: any positive newTime is shown without the significance
     * check, and it toggles newTimeView itself rather than a container.
     */
    private fun TimetableEntry.setNewTime(
        itemView: RemoteViews
    ) {
        when {
            status == Status.CANCELLED -> itemView.setViewVisibility(R.id.newTimeView, View.GONE)
            newTime > 0L -> {
                itemView.setViewVisibility(R.id.newTimeView, View.VISIBLE)
                itemView.setTextViewText(R.id.newTimeView, getTimeString(newTime, false))
            }
            unknownDelay -> {
                itemView.setViewVisibility(R.id.newTimeView, View.VISIBLE)
                itemView.setTextViewText(R.id.newTimeView, getUnknownTimeString())
            }
            else -> {
                itemView.setViewVisibility(R.id.newTimeView, View.GONE)
            }
        }
    }

    /**
     * The host merges these extras into the click template's intent, so the receiver reads the
     * tapped row from WIDGET_LIST_EXTRA.
     */
    private fun getFillInIntent(position: Int): Intent {
        val extras = Bundle()
        extras.putInt(TelsatraWidgetProvider.WIDGET_LIST_EXTRA, position)
        return Intent().apply {
            putExtras(extras)
        }
    }

    /**
     * The error row reports position 0 when tapped, and its text comes from BNNApplication.context
     * rather than the factory's context.
     */
    private fun createLocationDisabledView(): RemoteViews {
        val view = RemoteViews(context.packageName, R.layout.error_view)
        view.setTextViewText(
                R.id.messageView,
                BNNApplication.context.getString(R.string.location_services_enable)
        )
        view.setOnClickFillInIntent(R.id.timetableItem, getFillInIntent(0))

        return view
    }

    /**
     * Returning 1 while location is off matches the error row from getViewAt; with location on but
     * no permission, the list is empty and the widget shows no rows.
     */
    override fun getCount(): Int {
        return if (!isLocationEnabled()) {
            1 // Single item for the location disabled view
        } else {
            timetableEntries.size
        }
    }

    override fun getLoadingView(): RemoteViews? {
        return null
    }

    /**
     * The row index doubles as the item id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getViewTypeCount(): Int {
        return 3 // Location disabled view, anviser view and standard non anviser view
    }

    /**
     * Drops the loaded data when the host unbinds the factory.
     */
    override fun onDestroy() {
        timetable = null
        timetableEntries.clear()
    }

    override fun hasStableIds(): Boolean {
        return true
    }
}
