package no.telsatra.naa.position

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.util.Log

import no.telsatra.naa.security.Permissions

class LocationProvider(
        val ctx: Context,
        val consumer: LocationConsumer
) : LocationListener {

    companion object {
        private const val TAG = "LocationProvider"
        /**
         * In milliseconds, to match Location.time: 1000 * 60 * 2 = 120000.
         */
        private const val twoMinutes = 1000 * 60 * 2

        // Check if location is enabled (Device settings -> location)
        fun isLocationEnabled(context: Context): Boolean {
            try {
                // A mode of 0 means location is off; a missing setting also counts as disabled.
                return Settings.Secure.getInt(
                        context.contentResolver, "location_mode"
                ) != 0
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
            }
            return false
        }
    }

    private val neededPermissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    )

    private val locationManager = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    var currentBestLocation: Location? = null

    init {
        if (Permissions.hasPermissions(ctx, *neededPermissions)) {
            val gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            val networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)

            // If network is null this picks gps, even when gps is null too; if only gps is null it
            // picks network.
            currentBestLocation = if (isBetterLocation(gpsLocation, networkLocation)) gpsLocation else networkLocation
            Log.d(TAG, "Current best location at init : $currentBestLocation")
        }
    }

    override fun onLocationChanged(location: Location) {
        Log.d(TAG, "New location : $location")
        // Only readings that beat the current best reach the consumer; worse ones are dropped.
        if (isBetterLocation(location, currentBestLocation)) {
            currentBestLocation = location
            consumer.locationChanged(location)
        }
    }

    override fun onProviderEnabled(provider: String) {
    }

    override fun onProviderDisabled(provider: String) {
    }

    @Deprecated("Deprecated in Java")
    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
    }

    fun startListener() {
        if (Permissions.hasPermissions(ctx, *neededPermissions)) {
            try {
                // No minimum interval, 10 m minimum distance. Both providers feed this same
                // listener, and isBetterLocation decides between their readings.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 10f, this)
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 10f, this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Runs even without permission, so the consumer gets the cached fix from init right away.
        Log.d(TAG, "Current Best Location at startListener : $currentBestLocation")
        val location = currentBestLocation
        if (location != null) {
            consumer.locationChanged(location)
        }
    }

    fun stopListener() {
        locationManager.removeUpdates(this)
    }

    /** Determines whether one Location reading is better than the current Location fix
     * @param newLocation The new Location that you want to evaluate
     * @param currentBestLocation The current Location fix, to which you want to compare the new one
     */
    private fun isBetterLocation(newLocation: Location?, currentBestLocation: Location?): Boolean {
        // Checked before newLocation, so comparing two nulls returns true.
        if (currentBestLocation == null) {
            // A new location is always better than no location
            return true
        }
        if (newLocation == null) {
            return false;
        }

        // Check whether the new location fix is newer or older
        val timeDelta = newLocation.time - currentBestLocation.time
        // Example: a delta of 150000 ms is significantly newer and wins whatever its accuracy.
        val isSignificantlyNewer = timeDelta > twoMinutes
        val isSignificantlyOlder = timeDelta < -twoMinutes
        val isNewer = timeDelta > 0

        // If it's been more than two minutes since the current location, use the new location
        // because the user has likely moved
        if (isSignificantlyNewer) {
            return true
        } else if (isSignificantlyOlder) {
            return false
        }

        // Check whether the new location fix is more or less accurate
        val accuracyDelta = (newLocation.accuracy - currentBestLocation.accuracy).toInt()
        val isLessAccurate = accuracyDelta > 0
        val isMoreAccurate = accuracyDelta < 0
        // Example: 250 m against 30 m gives 220, which is over the limit.
        val isSignificantlyLessAccurate = accuracyDelta > 200

        // Check if the old and new location are from the same provider
        val isFromSameProvider = isSameProvider(newLocation.provider, currentBestLocation.provider)

        // Determine location quality using a combination of timeliness and accuracy
        return when {
            isMoreAccurate -> true
            isNewer && !isLessAccurate -> true
            // A newer fix from the same provider may be up to 200 m less accurate.
            isNewer && !isSignificantlyLessAccurate && isFromSameProvider -> true
            else -> false
        }
    }

    /** Checks whether two providers are the same  */
    private fun isSameProvider(provider1: String?, provider2: String?): Boolean {
        return if (provider1 == null) {
            provider2 == null
        } else provider1 == provider2
    }
}
