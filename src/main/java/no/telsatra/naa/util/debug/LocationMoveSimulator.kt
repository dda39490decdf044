/*
 * Feeds fake location fixes along a straight line. move() starts a background thread that reports
 * a Location every interval milliseconds and then advances by the given degree steps. It stops
 * once shutdown() clears the shared volatile flag.
 */
package no.telsatra.naa.util.debug

import android.location.Location

class LocationMoveSimulator(
    val startLat: Double,
    val startLong: Double
) {

    private var runner: Thread? = null
    /**
     * Volatile so that the runner thread sees the write from shutdown() on another thread.
     */
    @Volatile
    private var keepRunning = true

    fun move(
        latitudeDegrees: Double,
        longitudeDegrees: Double,
        interval: Long,
        callback: (Location) -> Unit
    ) {

        var lat = startLat
        var lng = startLong

        runner = Thread {
                    while (keepRunning) {
                        // The sleep comes first, so the first fix, at the start point, arrives
                        // after one interval. With start 59.9 and step 0.001 the latitudes run
                        // 59.9, 59.901, 59.902. The callback runs on this thread, not the main
                        // thread.
                        Thread.sleep(interval)
                        val location = Location("Simulator")
                        location.latitude = lat
                        location.longitude = lng
                        callback.invoke(location)
                        lat += latitudeDegrees
                        lng += longitudeDegrees
                    }
                }.apply {
                    start()
                }
    }

    fun shutdown() {
        keepRunning = false
    }
}
