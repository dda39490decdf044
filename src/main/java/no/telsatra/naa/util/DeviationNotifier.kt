/*
 * Asks the user whether to turn deviation notifications on or off for a set of lines at a station,
 * then stores the change and re-registers notifications through NotificationRepository.
 * askUserAboutDeviationNotification reads the station and line settings and decides whether a
 * confirmation dialog is needed. It then routes the outcome through changeNotification to
 * enableNotifications or disableNotifications. Those methods change the line configs in place,
 * save all settings, and register single lines and, when station notifications are on, every line
 * of the station. One AlertDialog.Builder is shared across calls, and currentDialog holds the last
 * dialog shown so dismissDialog can close it.
 */
package no.telsatra.naa.util

import android.app.Dialog
import android.content.Context

import androidx.appcompat.app.AlertDialog

import kotlinx.coroutines.Job

import no.telsatra.naa.R
import no.telsatra.naa.data.Filter
import no.telsatra.naa.data.LineDNConfig
import no.telsatra.naa.data.StationDNConfig
import no.telsatra.naa.push.NotificationRepository

class DeviationNotifier(context: Context) {

    /**
     * All texts are resolved once from the constructor's context, so this instance keeps the
     * wording of the locale active at construction.
     */
    private val onTitleString = context.getString(R.string.devnot_popup_title_notification_on)
    private val offSingleTitleString = context.getString(R.string.devnot_popup_title_notification_off)
    private val offMultiTitleString = context.getString(R.string.devnot_popup_title_notification_off_multi)
    private val onSingleMessageString = context.getString(R.string.devnot_popup_message_add)
    private val onMultiMessageString = context.getString(R.string.devnot_popup_message_add_multi)
    private val onMultiMessageSomeNewString = context.getString(R.string.devnot_popup_message_add_multi_some_new)
    private val offSingleMessageString = context.getString(R.string.devnot_popup_message_remove)
    private val offMultiMessageString = context.getString(R.string.devnot_popup_message_remove_multi)

    private val yesString = context.getString(R.string.common_yes)
    private val noString = context.getString(R.string.common_no)

    /**
     * Each request overwrites this builder's title, message and buttons before create.
     * setCancelable(false) means the dialog closes only through its buttons or dismissDialog.
     */
    private val dialogBuilder = AlertDialog.Builder(context).setCancelable(false)
    private var currentDialog: Dialog? = null
    private var delayJob: Job? = null



    /**
     * Cancels any pending job, dismisses the shown dialog and drops the reference, so a second
     * call finds nothing left to close.
     */
    fun dismissDialog() {
        delayJob?.cancel()
        currentDialog?.dismiss()
        currentDialog = null
    }

    /**
     * Turns deviation notifications on or off for the given lines at the station.
     * When the station's notifications are enabled, the user is asked first; otherwise the change is applied directly.
     */
    fun askUserAboutDeviationNotification(
        stationId: String, newState: Boolean, vararg line: Filter
    ) {
        askUserAboutDeviationNotification(stationId, line.toList(), newState)
    }

    /**
     * Turning on asks only if some of the lines are not enabled yet.
     * Turning off does nothing unless some of the lines are enabled.
     */
    private fun askUserAboutDeviationNotification(stationId: String, lines: List<Filter>, newState: Boolean) {
        // A blank station id returns before any settings are read or any dialog is shown.
        if (stationId.isBlank())
            return
        val stationNotificationSettings =
            NotificationRepository.getStationDeviationNotificationSettings(stationId)
        val linesNotificationSettings = NotificationRepository.getLinesDeviationSettings(
            stationId,
            lines
        )

        val builder: AlertDialog.Builder? =
            if (newState) {
                // someNew means at least one line is still off, and someOld means at least one is
                // already on. For example, with line A on, line B off and the station on, two
                // lines and someOld give onMultiMessageSomeNewString.
                val someNew = linesNotificationSettings.any { !it.dnConfig.enabled }
                val someOld = linesNotificationSettings.any { it.dnConfig.enabled }
                if (stationNotificationSettings.generalConfig.enabled && someNew) {
                    val onMessage = when {
                        lines.size == 1 -> onSingleMessageString
                        someOld -> onMultiMessageSomeNewString
                        else -> onMultiMessageString
                    }
                    dialogBuilder
                        .setTitle(onTitleString)
                        .setMessage(onMessage)
                        .setPositiveButton(yesString) { di, _ ->
                            di.cancel()
                            changeNotification(
                                stationNotificationSettings,
                                linesNotificationSettings,
                                true,
                                stationId
                            )
                        }
                        .setNegativeButton(noString) { di, _ -> di.cancel() }
                } else {
                    // Reached when station notifications are off or every line is already on; the
                    // change is then stored without asking.
                    changeNotification(
                        stationNotificationSettings,
                        linesNotificationSettings,
                        true,
                        stationId
                    )
                    null
                }
            } else {
                if (linesNotificationSettings.any { it.dnConfig.enabled }) {
                    if (stationNotificationSettings.generalConfig.enabled) {
                        dialogBuilder
                            .setTitle(if (lines.size == 1) offSingleTitleString else offMultiTitleString)
                            .setMessage(if (lines.size == 1) offSingleMessageString else offMultiMessageString)
                            .setPositiveButton(yesString) { di, _ -> di.cancel() }
                            .setNegativeButton(noString) { di, _ ->
                                di.cancel()
                                changeNotification(
                                    stationNotificationSettings,
                                    linesNotificationSettings,
                                    false,
                                    stationId
                                )
                            }
                    } else {
                        // With station notifications off, only lines that have their own time are
                        // passed on, so lines without it keep their current flags.
                        changeNotification(
                            stationNotificationSettings,
                            linesNotificationSettings.filter { it.dnConfig.hasOwnTime },
                            false,
                            stationId
                        )
                        null
                    }
                } else
                    null
            }

        // A null builder means the change was already applied or nothing needed doing, so no
        // dialog appears.
        if (builder != null) {
            currentDialog = builder.create()
            currentDialog?.show()
        }
    }


    private fun changeNotification(
        stationDNConfig: StationDNConfig,
        lines: List<LineDNConfig>,
        enableLine: Boolean,
        stationId: String
    ) {
        if (enableLine)
            enableNotifications(lines, stationDNConfig, stationId)
        else
            disableNotifications(lines, stationDNConfig, stationId)
    }


    /**
     * Only lines not yet enabled are touched. When the station is on, lines with their own time
     * are first registered one by one while still disabled, before their flags become enabled with
     * hasOwnTime false. Settings are saved before the station-wide registration, which then covers
     * these lines.
     */
    private fun enableNotifications(lineDNConfigs: List<LineDNConfig>, stationDNConfig: StationDNConfig, stationId: String) {
        val stationNotificationsEnabled = stationDNConfig.generalConfig.enabled
        val unchangedLines = lineDNConfigs.filter { !it.dnConfig.enabled }
        //Turn off own time if it is there
        unchangedLines.filter { it.dnConfig.hasOwnTime && stationNotificationsEnabled }.forEach {
            it.dnConfig.enabled = false
            NotificationRepository.registerNotificationForOneLineFromStation(stationId, it)
        }
        unchangedLines.forEach {
            it.dnConfig.enabled = true
            it.dnConfig.hasOwnTime = false
        }
        NotificationRepository.saveDeviationNotificationSettings()
        if (stationNotificationsEnabled) {
            NotificationRepository.registerNotificationForAllLinesFromStation(stationDNConfig)
        }
    }


    private fun disableNotifications(lineDNConfigs: List<LineDNConfig>, stationDNConfig: StationDNConfig, stationId: String) {
        val stationNotificationsEnabled = stationDNConfig.generalConfig.enabled
        // The own-time lines must be gathered before the loop below clears hasOwnTime, or none
        // would be found. The map also sets both flags to false on those same objects.
        val oldLinesToRegister = lineDNConfigs.filter { it.dnConfig.hasOwnTime }.map {
            it.dnConfig.enabled = false
            it.dnConfig.hasOwnTime = false
            it
        }
        lineDNConfigs.forEach {
            it.dnConfig.enabled = false
            it.dnConfig.hasOwnTime = false
        }
        NotificationRepository.saveDeviationNotificationSettings()
        // Each collected line is registered again as disabled before the station-wide registration
        // runs.
        //Refresh notification for the lines that had own time
        oldLinesToRegister.forEach {
            NotificationRepository.registerNotificationForOneLineFromStation(stationId, it)
        }
        if (stationNotificationsEnabled) {
            NotificationRepository.registerNotificationForAllLinesFromStation(stationDNConfig)
        }
    }
}
