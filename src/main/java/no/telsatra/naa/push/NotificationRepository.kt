package no.telsatra.naa.push

import android.util.Log
import android.widget.Toast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import no.telsatra.naa.BNNApplication
import no.telsatra.naa.data.DNConfig
import no.telsatra.naa.data.Filter
import no.telsatra.naa.data.LineDNConfig
import no.telsatra.naa.data.StationDNConfig
import no.telsatra.naa.data.TLineRef
import no.telsatra.naa.data.TPushRegisterRequest
import no.telsatra.naa.data.TPushRegistrationRequest
import no.telsatra.naa.data.TPushSubscription
import no.telsatra.naa.util.retrofit.retrofit

/**
 * Module for the deviation notification functionality, that provides an interface between
 * persistence on disk and the application.
 *
 * This gives the following functionality:
 * 1. GET deviation notification settings on station level.
 * 2. GET deviation notification settings for a line on a station.
 * 3. SAVE above indicated settings to disk.
 * 4. REGISTER the notification token and push subscriptions with the server.
 * 5. CLEAR push subscriptions on the server.
 */
object NotificationRepository {
    /**
     * Get the deviation notification settings for a station based on 'stationRef'. If no such
     * settings exist, a new set is created and added to the stored settings.
     */
    fun getStationDeviationNotificationSettings(stationRef: String): StationDNConfig {
        // The returned configs are live entries in the shared settings object. Changes made by
        // callers reach disk only through saveDeviationNotificationSettings.
        val stationSettings = NotificationDiskDataSource.getDeviationNotificationSettings()

        stationSettings.stationConfigs.forEach {
            if (it.stationRef == stationRef) {
                // A stored config with no value for this flag takes it from notifyCancellation. It
                // is written into the shared settings, so it is saved on the next save.
                if (it.generalConfig.notifyNotCancelledAnymore == null) {
                    it.generalConfig.notifyNotCancelledAnymore = it.generalConfig.notifyCancellation
                }

                // Likewise, a missing notifyTrackChange takes its value from notifyDelay.
                if (it.generalConfig.notifyTrackChange == null) {
                    it.generalConfig.notifyTrackChange = it.generalConfig.notifyDelay
                }
                return it
            }
        }

        val stationDNConfig = StationDNConfig(stationRef)
        // The new station config lives only in memory until saveDeviationNotificationSettings is
        // called.
        stationSettings.stationConfigs.add(stationDNConfig)
        return stationDNConfig
    }

    // Looks up the settings for [line], using an empty lineRef when the line has none.
    private fun getLineDeviationNotificationSettings(stationRef: String, line: Filter): LineDNConfig {
        // A blank lineRef is only logged. A null one becomes "", so lines without a ref are told
        // apart only by name and type.
        if (line.lineRef.isNullOrBlank())
            Log.e(TAG, "LineRef received is nullOrBlank -> [$line]")
        return getLineDeviationNotificationSettings(stationRef, line.lineRef ?: "", line.name, line.lineType)
    }

    /**
     * Get the deviation notification settings for a specific line, for a specific station. If no such
     * settings exist, create a new set with 'enabled' == true and add it to the station settings.
     */
    fun getLineDeviationNotificationSettings(stationRef: String, lineRef: String, lineName: String, lineType: String): LineDNConfig {
        val station = getStationDeviationNotificationSettings(stationRef)

        station.lineConfigs.forEach {
            // All three of ref, name and type must match. A line seen with a different name or
            // type gets a separate config.
            if (it.lineRef == lineRef && it.lineName == lineName && it.lineType == lineType) {
                if (it.dnConfig.notifyNotCancelledAnymore == null) {
                    it.dnConfig.notifyNotCancelledAnymore = it.dnConfig.notifyCancellation
                }

                if (it.dnConfig.notifyTrackChange == null) {
                    it.dnConfig.notifyTrackChange = it.dnConfig.notifyDelay
                }
                return it
            }
        }

        val lineDNConfig = LineDNConfig(stationRef, lineRef, lineName, lineType, DNConfig())
        // New line configs start enabled, while the other DNConfig fields keep their constructor
        // defaults.
        lineDNConfig.dnConfig.enabled = true

        station.lineConfigs.add(lineDNConfig)

        return lineDNConfig
    }

    /**
     * Provide a list of line-specific deviation notification settings for the given lines of the specified station.
     * Settings need to be stored to be usable subsequently.
     */
    fun getLinesDeviationSettings(stationRef: String, lines: List<Filter>): List<LineDNConfig> {
        // Lines with no stored config get one added to the station in memory. Callers must save
        // for those additions to persist.
        return lines.map { getLineDeviationNotificationSettings(stationRef, it) }
    }

    /**
     * Save all the notification settings to persistent storage
     */
    fun saveDeviationNotificationSettings() {
        NotificationDiskDataSource.saveDeviationNotificationSettings()
    }

    /**
     * The Retrofit service is created on first use, not when the object is loaded.
     */
    private val service : PushService by lazy {
        retrofit.create(PushService::class.java)
    }

    private const val TAG = "NotificationRepository"
    /**
     * The ANDROID_ID is read once, when the object is initialised. It is the device key for every
     * server call below.
     */
    val deviceId = android.provider.Settings.Secure.getString(
        BNNApplication.context.contentResolver,
        android.provider.Settings.Secure.ANDROID_ID
    )

    /**
     * Register the notification token with the server and the device ID.
     * This method will retry if there are issues
     */
    // Sends the token to the server, retrying 15 seconds after each failure
    fun registerNotificationToken(token: String) {
        // The retry handler never ends the error stream, so attempts continue without limit until
        // one succeeds.
        service.registerPushToken(deviceId, TPushRegisterRequest(token))
            .subscribeOn(Schedulers.io())
            .retryWhen { errors -> errors.delay(BNNApplication.RETRY_FREQUENCY, TimeUnit.SECONDS) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.i(TAG, "FCM token registered")
            }, {
                Log.w(TAG, "Register notification token failed", it)
            })
    }

    /**
     * Register push notification for all enabled lines from station
     */
    fun registerNotificationForAllLinesFromStation(station: StationDNConfig) {
        // Only enabled lines without their own time settings are listed in the station
        // subscription.
        val tLineRefs = station.lineConfigs.filter { lineDNConfig ->
            lineDNConfig.dnConfig.enabled && !lineDNConfig.dnConfig.hasOwnTime
        }.map {
            TLineRef(it.lineRef, it.lineName)
        }

        val generalConfig = station.generalConfig

        // Arguments are positional, so their order must match the TPushSubscription constructor. A
        // disabled station is still sent with status "PAUSED" rather than being left out.
        val subscription = TPushSubscription(
                station.id,
                station.stationRef,
                tLineRefs,
                generalConfig.notifyMaxBeforeMinutes,
                generalConfig.days,
                generalConfig.notifyDelay,
                generalConfig.notifyCancellation,
                generalConfig.notifyGeneral,
                generalConfig.notifyPlannedDeviation,
                generalConfig.notifyNotCancelledAnymore ?: true,
                generalConfig.notifyTrackChange ?: true,
                generalConfig.minimumDelayedMinutes,
                generalConfig.fromTime,
                generalConfig.toTime,
                true,
                if (generalConfig.enabled) "STARTED" else "PAUSED"
        )

        val stationSubscription = TPushRegistrationRequest(subscription)

        // If the server answers with a resultCode other than "SUCCESS", that is only logged. A
        // toast appears only when the request itself fails.
        service.registerPushSubscription(deviceId, stationSubscription)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->

                if (response.resultCode == "SUCCESS") {
                    Log.i(TAG, "Push notification subscription for station ${station.stationRef} registered successfully. id=${response.registration.subscriptionId}")
                } else {
                    Log.i(TAG, "Push notification subscription for station ${station.stationRef} registration failed")
                }
            }, {
                Log.w(TAG, "Push notification subscription registration for station ${station.stationRef} failed", it)

                // The toast can be shown here because observeOn moved the callbacks to the main
                // thread.
                Toast.makeText(BNNApplication.context, "Push notification subscription registration failed:\n" +
                        it.localizedMessage, Toast.LENGTH_LONG).show()
            })
    }

    /**
     * Register push notification for one line from a station
     */
    fun registerNotificationForOneLineFromStation(stationRef: String, line: LineDNConfig) {
        // This subscription holds exactly one line, with the same field order as the station
        // version. Its status also comes from the line's own enabled flag.
        val subscription = TPushSubscription(
                line.id,
                stationRef,
                listOf(TLineRef(line.lineRef, line.lineName)),
                line.dnConfig.notifyMaxBeforeMinutes,
                line.dnConfig.days,
                line.dnConfig.notifyDelay,
                line.dnConfig.notifyCancellation,
                line.dnConfig.notifyGeneral,
                line.dnConfig.notifyPlannedDeviation,
                line.dnConfig.notifyNotCancelledAnymore ?: true,
                line.dnConfig.notifyTrackChange ?: true,
                line.dnConfig.minimumDelayedMinutes,
                line.dnConfig.fromTime,
                line.dnConfig.toTime,
                false,
                if (line.dnConfig.enabled) "STARTED" else "PAUSED"
        )

        val lineSubscription = TPushRegistrationRequest(subscription)

        service.registerPushSubscription(deviceId, lineSubscription)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({response ->

                    if (response.resultCode == "SUCCESS") {
                        Log.i(TAG, "Push notification subscription for line ${line.id} from station $stationRef registered successfully. id=${response.registration.subscriptionId}")
                    } else {
                        Log.i(TAG, "Push notification subscription for line ${line.id} from station $stationRef registration failed")
                    }
                }, {
                    Log.w(TAG, "Push notification subscription for line ${line.id} from station $stationRef registration failed", it)

                    Toast.makeText(BNNApplication.context, "Push notification subscription registration failed:\n" +
                            it.localizedMessage, Toast.LENGTH_LONG).show()
                })
    }

    /**
     * Tell the server to clear all subscriptions for this device at the given station.
     */

    fun clearSubscriptionsForStation(stationId: String) {
        // The server is asked to clear subscriptions, but no local settings are changed here.
        service.clearSubscriptionsForStation(deviceId, stationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->

                    if (response.resultCode == "SUCCESS") {
                        Log.i(TAG, "All subscriptions for this device ($deviceId) at station $stationId are cleared successfully")
                    } else {
                        Log.i(TAG, "Clearing all subscriptions for station $stationId failed!")
                    }
                }, {
                    Log.i(TAG, "Clearing all subscriptions for station $stationId failed!", it)

                    Toast.makeText(BNNApplication.context, "Clearing all subscriptions for station $stationId failed:\n" +
                            it.localizedMessage, Toast.LENGTH_LONG).show()
                })
    }

    /**
     * Tell the server to clear all subscriptions for this device.
     */

    fun clearAllSubscriptions() {
        // Every subscription for this deviceId is cleared on the server. Stored settings stay as
        // they are.
        service.clearAllSubscriptions(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({response ->

                    if (response.resultCode == "SUCCESS") {
                        Log.i(TAG, "All subscriptions for this device ($deviceId) are cleared successfully")
                    } else {
                        Log.i(TAG, "Clearing all subscriptions for device failed!")
                    }
                }, {
                    Log.i(TAG, "Clearing all subscriptions for device failed!", it)

                    Toast.makeText(BNNApplication.context, "Clearing all subscriptions for device failed:\n" +
                            it.localizedMessage, Toast.LENGTH_LONG).show()
                })
    }
}
