/*
 * Tests the departure and arrival board against the stub server. Rows must match the repository's
 * cached timetable in order and content. Taps must open the right screen with the right passing
 * type, and line filters must narrow the rows or show an empty message. Reused row views must drop
 * every mark from earlier binds, and landscape adds a third page of messages. The open helper
 * waits until page 0 has rows and the cache holds the timetable, so cached data matches what the
 * screen shows. page picks a pager view and rows keeps only timetable row views from its content.
 */
package no.telsatra.naa.view.timetable

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ShapeDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import java.time.Duration
import kotlinx.coroutines.runBlocking
import no.telsatra.naa.R
import no.telsatra.naa.StubServerTest
import no.telsatra.naa.data.AdditionalService
import no.telsatra.naa.data.Filter
import no.telsatra.naa.data.Operator
import no.telsatra.naa.data.PassingType
import no.telsatra.naa.data.Status
import no.telsatra.naa.data.TimetableEntry
import no.telsatra.naa.data.VehicleType.BUS
import no.telsatra.naa.data.VehicleType.TRAIN
import no.telsatra.naa.data.filter.FilterRepository
import no.telsatra.naa.data.station.StationRepository
import no.telsatra.naa.data.timetable.TimetableRepository
import no.telsatra.naa.view.timetable.details.ServiceJourneyActivity
import no.telsatra.naa.view.timetable.details.TimetableEntryActivity
import no.telsatra.naa.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TimetableActivityTest : StubServerTest() {

    @Test
    fun boardListsDeparturesAndArrivalsShowsMessagesAndOpensDetails() {
        // The cache is read after open has waited, so it holds the same timetable the rows were
        // built from.
        val board = open("CEN").get()
        val rows = rows(board.page(0))
        val entries = cached("CEN").departures
        // Name and formatted planned time must match entry by entry, which also checks the row
        // order.
        assertEquals(entries.map { listOf(it.name, formatTime(it.time)) }, rows.map { listOf(it.text(R.id.nameView), it.text(R.id.timeView)) })
        // Only train rows have their line badge checked: its text is the line ref and its shape is
        // painted in that line's colour.
        entries.zip(rows).filter { it.first.vehicleType == TRAIN }.forEach { (entry, row) ->
            val badge = row.findViewById<TextView>(R.id.lineView)
            assertEquals(entry.lineRef, badge.text.toString())
            assertEquals(LINE_COLOURS[entry.lineRef], (badge.background as ShapeDrawable).paint.color)
        }

        // The station's messages: the information card opens on a tap.
        val card = board.findViewById<RecyclerView>(R.id.deviationMessageList).getChildAt(0)
        assertEquals("Information", card.text(R.id.titleView))
        // The tap expands the card; idling lets the expansion run before the first message is
        // read.
        card.performClick()
        idle()
        val opened = card.findViewById<ViewGroup>(R.id.messageContainer)
        assertTrue(opened.isVisible)
        assertEquals("Winter timetable", opened.getChildAt(0).text(R.id.titleView))

        // The station name opens its web page; a train opens its details, a bus its service journey.
        board.findViewById<View>(R.id.nameView).performClick()
        // The station name starts an ACTION_VIEW intent whose data is the station's web address.
        assertEquals("https://stations.example/CEN", shadowOf(board).nextStartedActivity.apply { assertEquals(Intent.ACTION_VIEW, action) }.dataString)
        val train = entries.indexOfFirst { it.vehicleType == TRAIN }
        rows[train].performClick()
        // On the departures tab a train row opens the entry screen with DEPARTURE as the passing
        // type.
        shadowOf(board).nextStartedActivity.let {
            assertEquals(TimetableEntryActivity::class.java.name, it.component!!.className)
            assertEquals(entries[train].identifier, (it.getSerializableExtra("TIMETABLE_ENTRY_EXTRA") as TimetableEntry).identifier)
            assertEquals(PassingType.DEPARTURE, it.getSerializableExtra("PASSING_TYPE_EXTRA"))
        }
        val bus = entries.indexOfFirst { it.vehicleType == BUS }
        rows[bus].performClick()
        // The bus row starts its screen only after further work, so the test polls and keeps the
        // started intent.
        var started: Intent? = null
        waitFor { shadowOf(board).nextStartedActivity?.also { started = it } != null }
        assertEquals(ServiceJourneyActivity::class.java.name, started!!.component!!.className)
        assertEquals(entries[bus].identifier, (started!!.getSerializableExtra("TIMETABLE_ENTRY_EXTRA") as TimetableEntry).identifier)

        // Arrivals: the second tab; its entries open as arrivals.
        val tabs = board.findViewById<TabLayout>(R.id.tabLayout)
        // Tab labels come from custom TextViews: departures first, arrivals second.
        assertEquals(listOf("Avganger", "Ankomster"), (0..1).map { (tabs.getTabAt(it)!!.customView as TextView).text.toString() })
        // Tapping the second tab and idling switches the pager to page 1.
        tabs.getTabAt(1)!!.view.performClick()
        idle()
        assertEquals(1, board.findViewById<ViewPager>(R.id.viewPager).currentItem)
        val arrivals = cached("CEN").arrivals
        val arrivalRows = rows(board.page(1))
        assertEquals(arrivals.map { it.name }, arrivalRows.map { it.text(R.id.nameView) })
        // The same kind of tap on the arrivals page must pass ARRIVAL.
        arrivalRows[arrivals.indexOfFirst { it.vehicleType == TRAIN }].performClick()
        assertEquals(PassingType.ARRIVAL, shadowOf(board).nextStartedActivity.getSerializableExtra("PASSING_TYPE_EXTRA"))
        // A board opened afresh starts on departures, and its entries open as departures.
        val next = open("CEN").get()
        // Picks the first row whose line badge is visible, as a row that opens the entry screen.
        rows(next.page(0)).first { it.findViewById<View>(R.id.lineView).isVisible }.performClick()
        assertEquals(PassingType.DEPARTURE, shadowOf(next).nextStartedActivity.getSerializableExtra("PASSING_TYPE_EXTRA"))
    }

    @Test
    fun rowsShowNewTimeCancelledBusForTrainAndNewPlatform() {
        val rows = rows(open("CEN").get().page(0))
        val entries = cached("CEN").departures
        // Finds the first entry passing the test, fails if none exists, and pairs it with the row
        // at the same index; this relies on rows and entries sharing order.
        fun row(test: (TimetableEntry) -> Boolean) = entries.indexOfFirst(test).also { assertTrue(it >= 0) }.let { rows[it] to entries[it] }
        // A delayed, not cancelled entry shows its new time in the new-time view.
        row { it.newTime > 0 && it.status == Status.NONE }.let { (row, e) -> assertTrue(row.text(R.id.newTimeView).contains(formatTime(e.newTime))) }
        row { it.status == Status.CANCELLED }.let { (row, _) ->
            assertTrue(row.findViewById<TimeView>(R.id.timeView).strikethrough)
            // The "Innstilt" text may sit in either view, depending on which row layout shows the
            // entry.
            assertTrue(row.shown(R.id.newTimeView, "Innstilt") || row.shown(R.id.statusView, "Innstilt"))
        }
        // If the row has a status icon it must be visible; a row layout without one must show the
        // text instead.
        row { it.status == Status.BUS_FOR_TRAIN }.let { (row, _) -> assertTrue(row.findViewById<View>(R.id.statusIconView)?.isVisible ?: row.shown(R.id.statusView, "Buss for tog")) }
        // A changed platform ends the track text.
        row { it.newPlatform != null }.let { (row, e) -> assertTrue(row.text(R.id.trackView).endsWith(e.newPlatform!!)) }
    }

    @Test
    fun filterSwitchShowsTheChosenLinesOrAll() {
        // Harbour's filter is enabled with only line L1 towards Riverside selected before the
        // board opens.
        val filter = runBlocking { FilterRepository.getLinesForStation(station("HAR")) }!!.apply {
            enabled = true
            filterLines.first { it.lineRef == "L1" && it.name == "Riverside" }.selected = true
        }
        // The same filter lines are passed, so open waits for the filtered timetable in the cache.
        val board = open("HAR", filter.filterLines).get()
        assertTrue(rows(board.page(0)).all { it.text(R.id.nameView) == "Riverside" })
        // The filter view shows how many lines are chosen.
        assertEquals("1 linjer valgt", board.page(0).text(R.id.filterView))

        // Switching the filter off and idling 100 ms lets delayed steps run before polling for
        // unfiltered rows.
        board.findViewById<View>(R.id.filterSwitch).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        waitFor { rows(board.page(0)).any { it.text(R.id.nameView) != "Riverside" } }
        assertFalse(board.page(0).findViewById<View>(R.id.filterView).isVisible)
    }

    @Test
    fun filterWithoutLinesShowsTheEmptyTimetableMessage() {
        val northgate = station("NOR")
        // The filter is enabled with no line selected, so nothing can pass it.
        runBlocking { FilterRepository.getLinesForStation(northgate) }!!.enabled = true
        // Built directly rather than with open, which would wait for rows that never come.
        val board = Robolectric.buildActivity(TimetableActivity::class.java, TimetableActivity.createLaunchIntent(RuntimeEnvironment.getApplication(), northgate)).setup().get()
        waitFor { board.page(0).findViewById<View>(R.id.noEntriesMessage).isVisible }
        assertEquals("Ingen avganger", board.page(0).text(R.id.noEntriesMessage))
        assertTrue(rows(board.page(0)).isEmpty())
    }

    @Test
    fun filterWithoutLinesTurnedOffBeforeThePagesExistShowsTheTimetable() {
        val northgate = station("NOR")
        runBlocking { FilterRepository.getLinesForStation(northgate) }!!.enabled = true
        // Only create and start run here: the switch is tapped before the pager pages are laid
        // out.
        val controller = Robolectric.buildActivity(TimetableActivity::class.java, TimetableActivity.createLaunchIntent(RuntimeEnvironment.getApplication(), northgate)).create().start()
        val board = controller.get()
        // The switch shows once the empty filter is applied; the pages are not laid out yet.
        waitFor { board.findViewById<View>(R.id.filterSwitch).isVisible }
        board.findViewById<View>(R.id.filterSwitch).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The unfiltered timetable must be in the cache before resume lays out the pages that show
        // it.
        waitFor { TimetableRepository.getLatestTimetableFromCache(northgate, emptyList()) != null }
        idle()
        controller.resume().visible()
        waitFor { rows(board.page(0)).isNotEmpty() }
    }

    @Test
    fun reusedRowsShowOnlyTheirNewEntry() {
        val white = RuntimeEnvironment.getApplication().getColor(R.color.white)
        val row = TimetableItemView(RuntimeEnvironment.getApplication())
        // One row view is bound to a cancelled entry with a message, then a delayed one with a new
        // platform, then a plain one; the last bind must clear all earlier marks.
        listOf(entry(Status.CANCELLED, message = "Track work"), entry(newTime = T + 300_000, newPlatform = "5"), entry()).forEach { row.bind(it, true, true, false) }
        assertFalse(row.findViewById<TimeView>(R.id.timeView).strikethrough)
        assertFalse(row.findViewById<View>(R.id.statusIconView).isVisible)
        assertEquals("", row.text(R.id.newTimeView))
        assertFalse(row.findViewById<View>(R.id.messageView).isVisible)
        assertEquals(white, row.findViewById<TextView>(R.id.trackView).currentTextColor)
        // An unknown delay or a changed platform shows even when the planned platform is blank.
        row.bind(entry(unknownDelay = true, platform = ""), true, true, false)
        assertTrue(row.findViewById<View>(R.id.detailsContainer).isVisible)
        row.bind(entry(platform = "", newPlatform = "4"), true, true, false)
        assertTrue(row.findViewById<View>(R.id.detailsContainer).isVisible)

        // The other row type is checked the same way, by reusing one view across binds.
        val anviser = TimetableAnviserView(RuntimeEnvironment.getApplication())
        fun bind(e: TimetableEntry, separator: Boolean = true) = anviser.bind(e, separator, TimetableAnviserView.TimetableType.TIMETABLE, station("CEN"), null)
        // Gives the resource id that the status view's left compound drawable was made from, or
        // null when there is none.
        fun drawable(id: Int) = anviser.findViewById<TextView>(id).compoundDrawables[0]?.let { shadowOf(it).createdFromResId }
        // These two binds leave a cancelled and operator-marked state behind; the checks after
        // them must see it gone.
        bind(entry(Status.CANCELLED, operator = Operator.VY), separator = false)
        bind(entry(services = listOf(AdditionalService.BUS), newPlatform = "4"))
        assertFalse(anviser.findViewById<TimeView>(R.id.timeView).strikethrough)
        assertTrue(anviser.shown(R.id.statusView, ""))
        // A plain entry brings back white track text, the separator and no operator image.
        bind(entry())
        assertEquals(white, anviser.findViewById<TextView>(R.id.trackView).currentTextColor)
        assertTrue(anviser.findViewById<View>(R.id.separatorContainer).isVisible)
        assertEquals(null, anviser.findViewById<ImageView>(R.id.operatorView).drawable)
        // After a bus-for-train bind, a cancelled bind must show the cancelled icon.
        bind(entry(Status.BUS_FOR_TRAIN))
        bind(entry(Status.CANCELLED))
        assertEquals(R.drawable.ic_cancelled, drawable(R.id.statusView))
    }

    @Test
    fun reusedLandscapeRowShowsItsOwnTrackAndOperator() {
        // The landscape qualifier is set before the view is built, so it inflates its landscape
        // layout.
        RuntimeEnvironment.setQualifiers("+land")
        val row = TimetableItemView(RuntimeEnvironment.getApplication())
        // The second bind has another platform and no operator, so track and operator image must
        // follow it.
        row.bind(entry(operator = Operator.VY, platform = "3"), true, true, true)
        row.bind(entry(Status.CANCELLED, platform = "7"), true, true, true)
        assertEquals("7", row.text(R.id.trackView))
        assertEquals(null, row.findViewById<ImageView>(R.id.operatorImageView).drawable)
    }

    @Test
    fun turnedToLandscapeTheBoardPagesDeparturesArrivalsAndMessages() {
        val controller = open("CEN")
        RuntimeEnvironment.setQualifiers("+land")
        // The board is opened in portrait; the configuration change recreates it in landscape.
        val board = controller.configurationChange().visible().get()
        idle()
        val adapter = board.findViewById<ViewPager>(R.id.viewPager).adapter as TimetableBasePagerAdapter
        // In landscape the pager holds departures, arrivals and messages.
        assertEquals(3, adapter.count)
        val messages = adapter.deviationView!!.findViewById<ViewGroup>(R.id.scroll_view_container)
        // Waits for rows on both timetable pages and exactly one message card.
        waitFor { rows(board.page(0)).isNotEmpty() && rows(board.page(1)).isNotEmpty() && messages.childCount == 1 }
        assertEquals("Winter timetable", messages.getChildAt(0).text(R.id.titleView))
        // The last message card gets the rounded bottom, not a flat fill.
        assertFalse(messages.getChildAt(0).findViewById<View>(R.id.container).background is ColorDrawable)
    }

    /** Opens the board and waits until it shows the timetable the repository holds now. */
    private fun open(id: String, filters: List<Filter> = emptyList()) =
        Robolectric.buildActivity(TimetableActivity::class.java, TimetableActivity.createLaunchIntent(RuntimeEnvironment.getApplication(), station(id))).setup()
            .also { waitFor { rows(it.get().page(0)).isNotEmpty() && TimetableRepository.getLatestTimetableFromCache(station(id), filters) != null } }
            .also { idle() }

    /**
     * Builds train entry E1 on line L1 towards Riverside, planned at T. The colour argument is set
     * only when a message is given, otherwise it is null.
     */
    private fun entry(status: Status = Status.NONE, newTime: Long = 0, unknownDelay: Boolean = false, platform: String = "2", newPlatform: String? = null,
                      message: String? = null, services: List<AdditionalService>? = null, operator: Operator = Operator.UNKNOWN) =
        TimetableEntry("E1", "L1", "Riverside", T, newTime, unknownDelay, platform, newPlatform, operator, status, message, message?.let { 0xFFFFD300.toInt() },
            null, services, null, emptyList(), "", emptyList(), null, null, TRAIN)

    /**
     * The trailing !! makes an unknown id fail the test.
     */
    private fun station(id: String) = runBlocking { StationRepository.stationFromRef(id) }!!

    /**
     * Unfiltered cache only; it throws if the timetable is not cached yet.
     */
    private fun cached(id: String) = TimetableRepository.getLatestTimetableFromCache(station(id), emptyList())!!

    /**
     * Index 0 gives departures and any other index gives arrivals.
     */
    private fun TimetableActivity.page(i: Int) = (findViewById<ViewPager>(R.id.viewPager).adapter as TimetableBasePagerAdapter)
        .let { if (i == 0) it.departureView!! else it.arrivalView!! }

    /** The timetable rows of a page, in order (the messages card after them is left out). */
    private fun rows(page: TimetableView) = page.findViewById<LinearLayout>(R.id.content).let { content ->
        (0 until content.childCount).map { content.getChildAt(it) }.filter { it is TimetableItemView || it is TimetableAnviserView }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Gives false when this row layout has no view with that id, as well as when the view is
     * hidden or shows other text.
     */
    private fun View.shown(id: Int, text: String) = findViewById<TextView>(id)?.let { it.isVisible && it.text.toString() == text } ?: false

    /**
     * Runs every task queued on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    companion object {
        // Planned time of each built entry; for example T + 300_000 is five minutes later.
        private const val T = 1_767_225_600_000L
        // Expected badge colour for each line ref.
        private val LINE_COLOURS = mapOf("L1" to 0xFF0B5FA5.toInt(), "L2" to 0xFF2E8B57.toInt(), "R10" to 0xFFC8102E.toInt(), "F1" to 0xFF6A1B9A.toInt())
    }
}
