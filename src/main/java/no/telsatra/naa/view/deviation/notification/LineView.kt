/*
 * Shows one line in the station screen's list, with a switch for its deviation notifications. bind
 * loads the line's config from NotificationRepository. The switch edits only notificationEnabled,
 * a pending flag kept apart from the stored one. On apply, the activity compares the two,
 * registers changed lines that have their own time, and then calls applyChange to store the new
 * flag.
 */
package no.telsatra.naa.view.deviation.notification

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import no.telsatra.naa.R
import no.telsatra.naa.data.LineDNConfig
import no.telsatra.naa.push.NotificationRepository
import no.telsatra.naa.view.timetable.bindLineViewForWhiteBackground

class LineView : LinearLayout {

    /**
     * Loaded by bind and read by every other method, so bind must run first.
     */
    lateinit var lineSetting: LineDNConfig
    /**
     * Pending switch state; it may differ from the stored flag until applyChange copies it over.
     */
    var notificationEnabled: Boolean = false

    constructor(context: Context) : super(context) { init() }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init() }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) { init() }

    private fun init() {
        LinearLayout.inflate(context, R.layout.dev_not_line_item, this)
    }

    fun bind(stationRef: String, line: Line) {
        findViewById<TextView>(R.id.lineRefView).text = line.ref
        findViewById<TextView>(R.id.lineNameView).text = line.name
        bindLineViewForWhiteBackground(line.ref, line.type, findViewById<TextView>(R.id.lineRefView))

        lineSetting = NotificationRepository.getLineDeviationNotificationSettings(
            stationRef,
            line.ref,
            line.name,
            line.type
        )

        notificationEnabled = lineSetting.dnConfig.enabled

        // INVISIBLE keeps the label's space, so rows line up whether or not the line has its own
        // time.
        if (!lineSetting.dnConfig.hasOwnTime) {
            findViewById<TextView>(R.id.custom).visibility = View.INVISIBLE
        }

        // The listener is attached before the initial isChecked, so the switch and the pending
        // flag agree from the start.
        findViewById<Switch>(R.id.line_notification_switch).setOnCheckedChangeListener { _, isChecked ->
            notificationEnabled = isChecked
        }

        findViewById<Switch>(R.id.line_notification_switch).isChecked = notificationEnabled
    }

    /**
     * Restores a state carried over from the line screen; the switch listener then sets the same
     * value again.
     */
    fun updateNotificationEnabledFlag(enabled: Boolean) {
        notificationEnabled = enabled
        findViewById<Switch>(R.id.line_notification_switch).isChecked = notificationEnabled
    }

    fun isEnableFlagChanged(): Boolean {
        return this.notificationEnabled != lineSetting.dnConfig.enabled
    }

    /**
     * True only for a changed flag on a line with its own time; the activity registers such lines
     * separately.
     */
    fun mustBeCommitedAsLine():Boolean {
        return this.isEnableFlagChanged() && this.lineSetting.dnConfig.hasOwnTime
    }

    fun applyChange() {
        this.lineSetting.dnConfig.enabled = this.notificationEnabled
    }
}
