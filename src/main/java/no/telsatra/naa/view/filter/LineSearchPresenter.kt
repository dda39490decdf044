/*
 * Turns typed text or speech results into matching stations and the lines of one station that stop
 * at them, and pushes clear-button state, header text and line lists to an attached view. Init
 * loads all stations and the station's lines in parallel, then reruns the current search once both
 * loads finish. Typed text goes through onSearchTextChanged, which debounces and cancels the
 * previous search; speech goes through recognitionResult. Both read the shared stations list and
 * currentFilteredStation. The view is null before onAttach and after onDetach, so every call to it
 * is null-safe.
 */
package no.telsatra.naa.view.filter

import android.content.Context
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.telsatra.naa.R
import no.telsatra.naa.analytics.UsageTracking
import no.telsatra.naa.data.Filter
import no.telsatra.naa.data.FilteredStation
import no.telsatra.naa.data.Station
import no.telsatra.naa.data.filter.FilterRepository
import no.telsatra.naa.data.station.StationRepository
import no.telsatra.naa.speech.SpeechRecognitionConsumer
import no.telsatra.naa.speech.SpeechRecognizerUtil
import no.telsatra.naa.view.station.BasePresenter

/**
 * currentStationRef is resolved through StationRepository.stationFromRef by both line loads in
 * initFilteredStation.
 */
class LineSearchPresenter(private val currentStationRef: String) : BasePresenter(),
    SpeechRecognitionConsumer {
    /**
     * Holds the running search so a newer keystroke can cancel it, including while it waits out
     * the 400 ms debounce.
     */
    private var delayJob: Job? = null
    var currentFilteredStation: FilteredStation? = null
    /**
     * Set only by updateUI; onClearClicked reads it to choose between clearing the text and
     * starting speech recognition.
     */
    private var showingClear = false
    private var view: LineSearchView? = null
    /**
     * Empty until init loads it, so searches made earlier match no station.
     */
    private var stations: List<Station> = listOf()

    init {
        launch {
            val stationsJob = launch {
                if (stations.isEmpty()) {
                    stations = StationRepository.getStations()
                    if (stations.isEmpty()) {
                        view?.showError()
                    }
                }
            }
            // Only the cached-load job is returned; the fresh load is not joined, so the rerun
            // below may still see cached lines.
            val filteredStationJob = initFilteredStation()
            stationsJob.join()
            filteredStationJob.join()
            // Without a view there is no text to search; onAttach runs its own search when a view
            // arrives.
            if (view != null) {
                onSearchTextChanged(view?.currentSearchString ?: "")
            }
        }
    }

    fun onAttach(view: LineSearchView) {
        this.view = view
        onSearchTextChanged(view.currentSearchString)
    }

    fun onDetach() {
        this.view = null
    }

    /**
     * Splits every result into words, drops one-letter words and "og" ignoring case, and collects
     * stations whose names start with each word. For example, "Ab og C De" keeps "Ab" and "De".
     */
    override fun recognitionResult(result: List<String>) {
        // Recognition has ended, so the button goes back to the idle microphone icon.
        view?.setClearButtonIcon(R.drawable.ic_mic_black_24dp)
        result.flatMap { r ->
            r.split(" ")
        }.filter { it.length > 1 && !it.equals("og", true) }
            .distinct()
            .flatMap { searchWord ->
                findMatchingStations(searchWord).distinct()
            }
            .let {
                // With no matching station the screen is left as it was.
                if (it.isNotEmpty()) {
                    val suggestions = findLinesStoppingAtStations(it).toList()
                    updateUI(
                        showClear = true,
                        showHeader = true,
                        lineCount = suggestions.size,
                        stationNames = it.map { it.name }.toSet()
                    )
                    view?.showLines(suggestions)
                }
            }
    }

    override fun recognitionError(code: Int) {
        view?.setClearButtonIcon(R.drawable.ic_mic_black_24dp)
    }

    fun onSearchTextChanged(s: CharSequence?) {
        if (delayJob?.isActive == true) {
            delayJob?.cancel()
        }
        delayJob = launch {
            // Null or one-character input shows all of the station's lines at once, with no header
            // and no debounce.
            if ((s?.length ?: 0) <= 1) {
                updateUI(
                    showClear = false,
                    showHeader = false,
                    lineCount = currentFilteredStation?.filterLines?.size ?: 0
                )
                view?.showLines(currentFilteredStation?.filterLines ?: listOf())
                return@launch
            }

            // Debounce typing before searching
            delay(400)

            val matchingStations = findMatchingStations(s.toString())
            // No match shows a header with a count of zero and no clear button, so the button
            // stays a microphone.
            if (matchingStations.isEmpty()) {
                Log.w(TAG, "No Station found matching -> $s")
                updateUI(
                    showClear = false,
                    showHeader = true,
                    lineCount = 0
                )
                view?.showLines(listOf())
                return@launch
            }

            // Keeps only matched stations that at least one of the station's lines serves.
            val stationsThatHaveLines = findStationsThatHaveLines(matchingStations)

            val suggestedLines = findLinesStoppingAtStations(stationsThatHaveLines)
            // When no line is found, the header names every matched station instead of the served
            // ones.
            if (suggestedLines.isNotEmpty()) {
                updateUI(
                    showClear = true,
                    showHeader = true,
                    lineCount = suggestedLines.size,
                    stationNames = stationsThatHaveLines.map { it.name }.toSet(),
                    displaySpaceHint = shouldDisplaySpaceHint(s.toString(), stationsThatHaveLines)
                )
            } else {
                updateUI(
                    showClear = true,
                    showHeader = true,
                    lineCount = suggestedLines.size,
                    stationNames = matchingStations.map { it.name }.toSet(),
                    displaySpaceHint = shouldDisplaySpaceHint(s.toString(), matchingStations)
                )
            }
            view?.showLines(suggestedLines.toList())
        }
    }

    /**
     * Returns the union of lines whose unorderedStationRefs contain any given station id; the set
     * counts a line serving several stations once. An unloaded currentFilteredStation yields an
     * empty set.
     */
    private fun findLinesStoppingAtStations(stations: List<Station>): Set<Filter> {
        val filteredLines = mutableSetOf<Filter>()
        for (station in stations) {
            currentFilteredStation?.filterLines
                ?.filter { it.unorderedStationRefs?.contains(station.id) == true }
                ?.let {
                    if (it.isNotEmpty()) {
                        filteredLines.addAll(it.toSet())
                    }
                }
        }
        return filteredLines
    }

    private fun findStationsThatHaveLines(matchingStations: List<Station>): List<Station> {
        val filterLines = currentFilteredStation?.filterLines ?: listOf()

        return matchingStations.filter { station ->
            filterLines.any { it.unorderedStationRefs?.contains(station.id) ?: false }
        }
    }

    // Loads fresh lines and, in parallel, cached lines as a fallback until the fresh ones arrive
    private suspend fun initFilteredStation(): Job {
        // The fresh load assigns whatever it gets, replacing any cached result already set.
        launch(Dispatchers.IO) {
            val fresh = withContext(Dispatchers.IO) {
                StationRepository.stationFromRef(currentStationRef)?.let {
                    FilterRepository.getLinesForStation(it, true)
                }
            }
            synchronized(this@LineSearchPresenter) { currentFilteredStation = fresh }
        }

        return launch(Dispatchers.IO) {
            // Skips the cached load if the fresh result has already arrived.
            if (currentFilteredStation != null) return@launch
            val station = withContext(Dispatchers.IO) {
                StationRepository.stationFromRef(currentStationRef)?.let {
                    FilterRepository.getLinesForStation(it)
                }
            }
            // Locked with the fresh load's assignment, so it cannot land between the check and this.
            synchronized(this@LineSearchPresenter) {
                // Checked again under the lock so a cached result never replaces a fresh one.
                if (currentFilteredStation == null) {
                    currentFilteredStation = station
                }
            }
        }
    }

    fun onClearClicked(context: Context) {
        UsageTracking.logEvent("SearchLineMicrophoneClick")
        if (showingClear) {
            view?.clearSearchView()
        } else {
            // Only a view that reports no permission stops this; with no view, recognition still
            // starts.
            if (view?.hasRecordAudioPermission() == false) {
                return
            }
            // This presenter is passed as the consumer of the recognition results.
            SpeechRecognizerUtil(context, this, 4000)
            view?.setClearButtonIcon(R.drawable.ic_mic_red_24dp)
        }
    }

    /**
     * Matches name prefixes, ignoring case. A trailing space also allows an exact match on the
     * trimmed text: "Ab " matches "Ab" and "Ab Cd" but not "Abc", while "Ab" matches all three.
     */
    private fun findMatchingStations(filter: String): List<Station> {
        return stations.filter { station ->
            if (filter.endsWith(" ")) {
                station.name.startsWith(filter, true)
                        || station.name.equals(filter.trim(), true)
            } else {
                station.name.startsWith(filter, true)
            }
        }
    }

    /**
     * True only when, among at least two stations, one name equals the filter and another merely
     * starts with it. For "Ab" with "Ab" and "Abc", the first sets exactMatch and the second
     * startsWith, giving true. The else-if keeps an exact match from also counting as a prefix
     * match.
     */
    private fun shouldDisplaySpaceHint(filter: String, stations: List<Station>): Boolean {
        if (stations.size <= 1) return false

        var exactMatch = false
        var startsWith = false

        for (station in stations) {
            if (!exactMatch && station.name.equals(filter, true)) {
                exactMatch = true
            } else if (!startsWith && station.name.startsWith(filter, true)) {
                startsWith = true
            }

            if (startsWith && exactMatch) return true
        }

        return false
    }

    private fun updateUI(
        showClear: Boolean,
        showHeader: Boolean,
        lineCount: Int = 0,
        stationNames: Set<String> = setOf(),
        displaySpaceHint: Boolean = false
    ) {
        showingClear = showClear

        // The third flag is true only when more than one line is listed.
        view?.updateUI(showClear, showHeader, lineCount > 1)
        view?.updateHeader(lineCount, stationNames, displaySpaceHint)
    }

    private companion object {
        private const val TAG = "LineSearchPresenter"
    }
}
