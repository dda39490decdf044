package no.telsatra.naa.view.timetable.details

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import no.telsatra.naa.StubServerTest
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import no.telsatra.naa.R
import no.telsatra.naa.data.Station
import no.telsatra.naa.data.Timetable
import no.telsatra.naa.data.station.StationRepository
import no.telsatra.naa.data.timetable.TimetableRepository
import no.telsatra.naa.view.timetable.TimetableActivity
import no.telsatra.naa.waitFor
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

fun station(ref: String): Station = runBlocking { StationRepository.stationFromRef(ref) }!!

/** The station's timetable as the app downloads it from the stub server. */
fun timetable(station: Station): Timetable {
    TimetableRepository.fetchTimetableFromCacheOrServer("test", station, emptyList())
    waitFor { TimetableRepository.getLatestTimetableFromCache(station, emptyList()) != null }
    return TimetableRepository.getLatestTimetableFromCache(station, emptyList())!!
}

fun View.tree(): Sequence<View> = sequence {
    yield(this@tree)
    if (this@tree is ViewGroup) for (i in 0 until childCount) yieldAll(getChildAt(i).tree())
}

fun View.texts() = tree().filter { it.isShown && it is TextView }.map { (it as TextView).text.toString() }.toList()

/** Taps the row on the station's board (its page in view) that shows all [texts]; returns the screen it starts. */
fun tapOnBoard(station: Station, vararg texts: String): Intent {
    val intent = Intent(RuntimeEnvironment.getApplication(), TimetableActivity::class.java).putExtra("station", station)
    val board = Robolectric.buildActivity(TimetableActivity::class.java, intent).setup().get()
    var row: View? = null
    waitFor {
        row = board.window.decorView.tree().lastOrNull { it.hasOnClickListeners() && it.getGlobalVisibleRect(Rect()) && it.texts().containsAll(texts.toList()) }
        row != null
    }
    row!!.performClick()
    waitFor { shadowOf(board).peekNextStartedActivity() != null }
    return shadowOf(board).nextStartedActivity
}

/** Lets the screen's refresh round run, including its delayed main-thread steps. */
fun settle(activity: Activity, done: () -> Boolean) = waitFor {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    done() && !activity.findViewById<View>(R.id.loadingView).isShown
}

/** The rows of the screen's list below its header cards, in order. */
fun Activity.rows(): List<View> = findViewById<RecyclerView>(R.id.recyclerView).let { list ->
    (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.stationNameLabel) != null }
}

fun View.label(id: Int) = findViewById<TextView>(id)

/** Runs [block] while the stub server's answers on paths containing [path] are changed by [change]. */
fun changedAnswers(path: String, change: (JsonObject) -> JsonObject, block: () -> Unit) {
    val stub = StubServerTest.server.mock.dispatcher
    StubServerTest.server.mock.dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse = stub.dispatch(request).apply {
            if (path in request.path!!) setBody(change(Json.parseToJsonElement(getBody()!!.readUtf8()).jsonObject).toString())
        }
    }
    try { block() } finally { StubServerTest.server.mock.dispatcher = stub }
}
