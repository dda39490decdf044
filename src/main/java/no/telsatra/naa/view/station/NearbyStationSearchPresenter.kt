/*
 * Drives a station search screen that shows one of three lists: stations near the user, stations
 * whose names start with typed text, or stations matched from spoken words. The full list is
 * loaded once by loadStations. An attached view receives every display call, and those calls are
 * skipped while no view is attached. listContent records which list is showing, and while it is
 * SPEECH_RESULT, location updates do not replace the list. startListeningForClosestStations must
 * run before hasLocation or onDetach, because the provider is lateinit and would throw if they run
 * first.
 */
package no.telsatra.naa.view.station

import android.content.Context
import android.util.Log
import kotlinx.coroutines.launch
import no.telsatra.naa.R
import no.telsatra.naa.analytics.UsageTracking
import no.telsatra.naa.data.Station
import no.telsatra.naa.data.station.StationRepository
import no.telsatra.naa.position.CloseStationsProvider
import no.telsatra.naa.speech.SpeechRecognitionConsumer
import no.telsatra.naa.speech.SpeechRecognizerUtil

private const val TAG = "NearbySearchPresenter"

class NearbyStationSearchPresenter : BasePresenter(), SpeechRecognitionConsumer {

    private lateinit var closeStationsProvider: CloseStationsProvider
    private var view: StationSearchView? = null
    private var stations: List<Station> = listOf()
    /**
     * Whether the button currently acts as clear rather than as microphone. onClearClicked picks
     * its branch from this, and only updateUI changes it.
     */
    private var showingClear: Boolean = false

    /**
     * Latest non-empty list from the provider. Empty updates are ignored, so the previous list is
     * kept.
     */
    private var closeStations: List<Station> = listOf()


    fun onAttach(view: StationSearchView) {
        this.view = view
    }

    fun onDetach() {
        this.view = null
        stopListeningForClosestStations()
    }

    fun loadStations() {
        // getStations reads on the IO dispatcher itself; the view is called on the main thread.
        launch {
            stations = StationRepository.getStations()

            if (stations.isNotEmpty()) {
                showCloseStations()
            } else {
                view?.showError()
            }
        }
    }

    override fun recognitionResult(result: List<String>) {
        view?.setClearButtonIcon(R.drawable.ic_mic_black_24dp)

        // For example, the result "Oslo og Bergen" splits into Oslo, og and Bergen. The word "og"
        // and one-letter words are dropped, and each remaining word selects the stations whose
        // names start with it. distinct only removes repeats within one word's matches.
        val matchingStations = result
            .flatMap {
                it.split(" ")
            }
            .filterNot {
                it.length <= 1 || it.equals("og", ignoreCase = true)
            }
            .distinct()
            .flatMap { searchWord ->
                stations.filter {
                    it.name.startsWith(searchWord, ignoreCase = true)
                }.distinct()
            }

        if (matchingStations.isNotEmpty()) {
            listContent = ListContent.SPEECH_RESULT
            updateUI(true, false)
            view?.showStations(matchingStations, 0)
        } else {
            // With no match, the state falls back to TEXT_RESULT so location updates may replace
            // the list again. The icon reset above happens in both cases.
            listContent = ListContent.TEXT_RESULT
        }
    }

    override fun recognitionError(code: Int) {
        view?.setClearButtonIcon(R.drawable.ic_mic_black_24dp)
        listContent = ListContent.TEXT_RESULT
    }


    fun startListeningForClosestStations(context: Context) {
        closeStationsProvider = CloseStationsProvider(context)
        // closeStationsChanged receives each update from the provider.
        closeStationsProvider.startListener(3, ::closeStationsChanged)
    }

    private fun stopListeningForClosestStations() {
        closeStationsProvider.stopListener()
    }

    var listContent: ListContent = ListContent.NEAREST
        private set

    fun hasLocation(): Boolean {
        return closeStationsProvider.hasLocation()
    }

    fun locationProvidersChanged() {
        // Leaves a speech result on screen untouched.
        if (listContent != ListContent.SPEECH_RESULT) {
            var hasText = false
            view?.currentSearchString?.let {
                hasText = it.isNotEmpty()
            }
            if (hasText) {
                updateUI(true, false)
            } else if (!closeStations.isNullOrEmpty()) {
                updateUI(false, true)
            } else {
                updateUI(false, true)
            }
        }
    }

    private fun closeStationsChanged(closeStations: List<Station>) {
        if (closeStations.isNotEmpty()) {
            this.closeStations = closeStations
            Log.d(TAG, "${closeStations.size} stations received")
            if (listContent != ListContent.SPEECH_RESULT) {
                // Only when a view is attached and its search text is blank
                var noText = false
                view?.currentSearchString?.let {
                    // trim makes whitespace-only text count as blank here, while
                    // onSearchTextChanged treats only empty text as blank.
                    noText = it.trim().isEmpty()
                }
                if (noText) {
                    updateUI(false, true)
                    showCloseStations()
                }
            }
        }
    }

    private fun showCloseStations() {
        launch {
            // closeStations is read when the coroutine runs, not when it is launched.
            if (closeStations.isNotEmpty()) {
                listContent = ListContent.NEAREST
                view?.showStations(closeStations)
            }
        }
    }

    fun onSearchTextChanged(s: CharSequence?) {
        // Any non-empty text switches to text filtering. Emptied text returns to the nearby list,
        // or to an empty list if none has arrived yet.
        if (s != null && s.isNotEmpty()) {
            updateUI(true, false)
            filter(s.toString())
        } else {
            if (this.closeStations.isNotEmpty()) {
                updateUI(false, true)
                showCloseStations()
            } else {
                updateUI(false, true)
                view?.showStations(listOf(), 0)
            }
        }
    }

    fun filter(filter: String) {
        listContent = ListContent.TEXT_RESULT
        val filteredStations = stations.filter { station ->
            station.name.startsWith(filter, true)
        }
        view?.showStations(filteredStations, filter.length)
    }

    fun onClearClicked(context: Context) {
        UsageTracking.logEvent("SearchStationMicrophoneClick")

        if (showingClear) {
            listContent = ListContent.TEXT_RESULT
            view?.clearSearchView()
        } else {
            if (view?.hasRecordAudioPermission() == false) {
                return
            }
            // Passes this as the consumer, so the outcome arrives in recognitionResult or
            // recognitionError, and each of them resets the icon set below.
            SpeechRecognizerUtil(context, this, 4000)
            listContent = ListContent.SPEECH_RESULT
            view?.setClearButtonIcon(R.drawable.ic_mic_red_24dp)
        }
    }

    fun clearAfterMeasured() {
        updateUI(false, true)
        showCloseStations()
    }

    /**
     * All visibility changes pass through here, which keeps showingClear matching the view's
     * button.
     */
    private fun updateUI(showClear: Boolean, showHeader: Boolean) {
        showingClear = showClear
        view?.updateUI(showClear, showHeader)
    }
}
