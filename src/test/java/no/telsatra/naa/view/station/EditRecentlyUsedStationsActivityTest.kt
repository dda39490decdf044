/*
 * Drives the screen for editing recently used stations against the stub server and checks how
 * ticked stations are deleted. Ticked rows leave the stored list at once. Harbour, which has
 * notifications enabled, stays until the confirmation dialog is accepted. Accepting the dialog
 * turns its setting off, sends a DELETE for its push subscription and closes the screen. Helpers
 * open the activity, read station names from the list and tick rows by their child position.
 */
package no.telsatra.naa.view.station

import android.app.AlertDialog
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.TimeUnit
import no.telsatra.naa.R
import no.telsatra.naa.StubServerTest
import no.telsatra.naa.data.station.StationRepository
import no.telsatra.naa.data.station.local.RecentlyUsedStationsPersistor
import no.telsatra.naa.push.NotificationRepository
import no.telsatra.naa.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class EditRecentlyUsedStationsActivityTest : StubServerTest() {

    private fun open() = Robolectric.buildActivity(EditRecentlyUsedStationsActivity::class.java).setup().get()

    /**
     * Starts at child 1, so the list's first child is never read as a station; names come back in
     * on-screen order.
     */
    private fun EditRecentlyUsedStationsActivity.rows(): List<String> {
        val list = findViewById<RecyclerView>(R.id.edit_recycler_view)
        return (1 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.nameView).text.toString() }
    }

    /**
     * The index counts that first non-station child too, so 1 is the first station row.
     */
    private fun EditRecentlyUsedStationsActivity.check(row: Int) =
        findViewById<RecyclerView>(R.id.edit_recycler_view).getChildAt(row).performClick()

    @Test
    fun deletingRemovesCheckedStationsForGoodThoseWithNotificationsAfterConfirming() {
        // Added oldest first, so NOR is the most recent; the screen still lists them by name.
        listOf("CEN", "HAR", "OLD", "NOR").forEach { StationRepository.addIdToRecentlyUsed(it) }
        val harbour = NotificationRepository.getStationDeviationNotificationSettings("HAR")
        harbour.generalConfig.enabled = true
        val activity = open()
        waitFor { activity.rows() == listOf("Central", "Harbour", "Northgate", "Old Town") }

        // Rows 2 and 4 are Harbour and Old Town in that alphabetical list.
        activity.check(2)
        activity.check(4)
        shadowOf(activity).clickMenuItem(R.id.delete)
        // Old Town goes at once; the rest keep their order, most recent first (the size cap drops the last).
        assertEquals(listOf("NOR", "HAR", "CEN"), RecentlyUsedStationsPersistor().get())

        // Confirming the dialog finishes Harbour's removal; idling the main looper lets the
        // closing and settings work run before the checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(listOf("NOR", "CEN"), RecentlyUsedStationsPersistor().get())
        assertFalse(harbour.generalConfig.enabled)
        // Reads recorded requests until one is a DELETE; takeRequest gives null after 10 seconds,
        // which ends the sequence and makes first throw.
        val cleared = generateSequence { server.mock.takeRequest(10, TimeUnit.SECONDS) }.first { it.method == "DELETE" }
        assertEquals("/api/push/subscription/HAR", cleared.path)

        // A new activity reads the stored list again, so only the two survivors appear.
        val reopened = open()
        waitFor { reopened.rows() == listOf("Central", "Northgate") }
    }
}
