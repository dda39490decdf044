/*
 * Thin wrapper over Firebase Analytics plus the event, parameter and screen-name strings it
 * records. init must run before any log call, because every log method goes through the lateinit
 * analytics field. Each parameterised event carries exactly one key/value pair built by bundleOf.
 */
package no.telsatra.naa.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import no.telsatra.naa.util.ext.set

object UsageTracking {
    private lateinit var analytics: FirebaseAnalytics

    /**
     * getInstance returns the app-wide analytics instance, so calling init again reassigns the
     * same object.
     */
    fun init(context: Context) {
        analytics = FirebaseAnalytics.getInstance(context)
    }

    /**
     * All screen views share one event type, ScreenView, and are told apart by the name parameter;
     * for example, homeScreen logs ScreenView with name=Home.
     */
    fun logContentView(screenName: String) {
        logOneParameterEvent("ScreenView", "name", screenName)
    }

    fun logEvent(eventName: String) {
        // A null bundle sends the event with no parameters.
        analytics.logEvent(eventName, null)
    }

    /**
     * Overloaded on Number versus String? so callers can pass counts or text without converting
     * them; the compiler picks by the value's static type, so an Int count of 3 lands here.
     */
    fun logOneParameterEvent(eventName: String, customKey: String, value: Number) {
        analytics.logEvent(eventName, bundleOf(customKey to value))
    }

    fun logOneParameterEvent(eventName: String, customKey: String, value: String?) {
        analytics.logEvent(eventName, bundleOf(customKey to value))
    }

    /**
     * Screen names sent as the value of logContentView's name parameter; they are the exact
     * strings recorded.
     */
    const val homeScreen = "Home"
    const val yourLinesScreen = "YourLines"
    const val stationSearchScreen = "StationSearch"
    const val lineSearchScreen = "LineSearch"
    const val deviationSettingsScreen = "DeviationSettings"
    const val serviceJourneyDetailsScreen = "ServiceJourneyDetailsScreen"
    const val monitorDetailsScreen = "MonitorDetails"
    const val termsScreen = "Terms"
    const val monitorPortraitDeparturesScreen = "MonitorPortraitDepartures"
    const val monitorPortraitArrivalsScreen = "MonitorPortraitArrivals"
    const val monitorLandscapeDeparturesScreen = "MonitorLandscapeDepartures"
    const val monitorLandscapeArrivalsScreen = "MonitorLandscapeArrivals"

    /**
     * Event-name constants; those ending in _KEY are parameter keys rather than event names.
     */
    const val MENU_OPEN = "MenuOpen"
    const val MENU_LINK_CLICK = "MenuClick"
    const val MENU_LINK_CLICK_KEY = "Menu link"

    const val YOUR_LINES_NUMBER_OF_STATIONS = "YourLinesNumberOfStations"
    const val YOUR_LINES_NUMBER_OF_STATIONS_KEY = "NumberOfStations"

    const val YOUR_LINES_CLICK_TOGGLE = "YourLinesClickToggle"
    const val YOUR_LINES_CLICK_TOGGLE_KEY = "SwitchState"

    const val SEARCH_STATION_CLICK = "SearchStationClick"
    const val SEARCH_STATION_CLICK_TEXT_RESULT = "SearchStationSearchTextResult"
    const val SEARCH_STATION_CLICK_SPEECH_RESULT = "SearchStationClickSpeechResult"
    const val SEARCH_STATION_CLICK_NEAREST_RESULT = "SearchStationClickNearestResult"
    const val SEARCH_LINE_MICROPHONE_CLICK = "SearchLineMicrophoneClick"

    const val TURN_ICON_CLICK = "TurnIconClick"
    const val WIDGET_ADDED = "WidgetAdded"

    const val SEARCH_STATION_MICROPHONE_CLICK = "SearchStationMicrophoneClick"


    const val CARDS_VIEW_RECENTLY_USED_CLICK = "CardsViewRecentlyUsedClick"
    const val CARDS_VIEW_NEAREST_CLICK = "CardsViewNearestClick"
    const val CARDS_VIEW_RECENTLY_USED_CLICK_FIRST = "CardsViewRecentlyUsedClickFirst"
    const val CARDS_VIEW_NEAREST_CLICK_FIRST = "CardsViewNearestClickFirst"
    const val CARDS_VIEW_RECENTLY_USED_EDIT_CLICK = "CardsViewRecentlyUsedEdit"
    const val CARDS_VIEW_RECENTLY_USED_DELETE_CLICK = "CardsViewRecentlyUsedDelete"
    const val CARDS_VIEW_FIRST_CLICK = "CardsViewFirstClick"

    /**
     * A parameter key followed by three type strings usable as its value.
     */
    const val CARDS_VIEW_FIRE_CLICK_SEARCH_KEY = "FirstClickAfterInstall"
    const val CARDS_VIEW_FIRE_CLICK_NEARBY_TYPE = "NEARBY"
    const val CARDS_VIEW_FIRE_CLICK_SEARCH_TYPE = "SEARCH"
    const val CARDS_VIEW_FIRE_CLICK_MENU_TYPE = "MENU"

    const val MONITOR_PORTRAIT_YOUR_LINES_TOGGLE = "MonitorPortraitYourLinesToggle"

    const val watchAppOpen = "WatchAppOpened"
}

// Wraps a single key/value pair in a Bundle for analytics events
private fun <T> bundleOf(pair: Pair<String, T>): Bundle {
    val bundle = Bundle()
    // T is fixed at each call site, so the imported set extension receives the value with its
    // static type, Number or String?.
    bundle.set(pair.first, pair.second)
    return bundle
}
