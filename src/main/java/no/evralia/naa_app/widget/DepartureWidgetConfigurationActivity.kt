/*
 * Lets the user choose the station that a newly placed home-screen widget shows. Compose draws the
 * screen: a coroutine loads the stations while the list starts out empty, and the widget id is
 * read from the launching intent. Each station becomes a tappable row. A tap saves the widget's
 * station before setting RESULT_OK and finishing, so the saved settings exist by the time the host
 * gets the result.
 */
package no.evralia.naa_app.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import departure.widget.WidgetConfigSaver
import kotlinx.coroutines.runBlocking
import no.evralia.naa_app.widget.network.Station
import no.telsatra.naa.data.station.StationRepository

class DepartureWidgetConfigurationActivity : ComponentActivity() {
    val fontFamily: FontFamily = FontFamily(
        listOf(
            Font(2131230721, FontWeight.Medium),
            Font(2131230722, FontWeight.Normal),
            Font(2131230720, FontWeight.Bold)
        )
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        // The platform action bar is hidden when present, so only the Compose top bar below is
        // shown.
        actionBar?.hide()

        setContent {
            renderContent()
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun renderContent() {
        // The first frame has no rows; setting value once the coroutine returns triggers
        // recomposition with the loaded list.
        val stations = produceState(initialValue = emptyList<Station>()) {
            value = loadStations(this@DepartureWidgetConfigurationActivity)
        }
        val horizontalPadding = 16.dp

        // If the intent has no extras or no id entry, the id falls back to INVALID_APPWIDGET_ID,
        // and that value is still what a tap passes on to the save.
        val appWidgetId = intent?.extras?.getInt(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        ) ?: AppWidgetManager.INVALID_APPWIDGET_ID

        Scaffold(
            topBar = {
                CenterAlignedTopAppBar(
                    title = {
                        Text(
                            text = title.toString(),
                        )
                    },
                )
            }
        ) { innerPadding ->
            LazyColumn(contentPadding = innerPadding) {
                // Adds one row per station in list order; no item keys are given, so rows are
                // identified by position.
                items(stations.value) { station ->
                    StationCard(station = station, horizontalPadding = horizontalPadding, appWidgetId = appWidgetId)
                }
            }
        }
    }

    @Composable
    fun StationCard(station: Station, horizontalPadding: Dp, appWidgetId: Int) {
        Column {
            // A hairline divider above each row, inset by the same padding on both sides.
            HorizontalDivider(Modifier.padding(horizontal = horizontalPadding), Dp.Hairline)
            ListItem(
                headlineContent = { Text(text = station.name) },
                modifier = Modifier.clickable {
                    launchWidget(appWidgetId, station)
                    // RESULT_OK is set only after launchWidget has returned, because runBlocking
                    // holds the click handler until the save is done.
                    setResult(RESULT_OK)
                    finish()
                },
                leadingContent = {},
            )
        }
    }

    // The stations the app already holds: the stored list, or the preloaded one before any update.
    suspend fun loadStations(context: Context): List<Station> =
        StationRepository.getStations().map { Station(it.id, it.name) }

    // Runs the save to its end, so the widget is set up before the click handler sets the result.
    fun launchWidget(appWidgetId: Int, station: Station) = runBlocking {
        // The activity itself is the context given to the saver, with the id and station chosen in
        // this row.
        WidgetConfigSaver(this@DepartureWidgetConfigurationActivity, appWidgetId, station).save()
    }
}
