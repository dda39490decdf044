/*
 * Produces random floats and ints from one shared java.util.Random; the two-bound overload accepts
 * its bounds in either order.
 */
package no.telsatra.naa.skunkworks.snowfall

class Random {
    fun getRandom(lower : Float, upper : Float): Float {
        val min = Math.min(lower, upper)
        val max = Math.max(lower, upper)
        return min + getRandom(max - min)
    }

    fun getRandom(upper : Float) = RANDOM.nextFloat() * upper
    fun getRandom(upper : Int) = RANDOM.nextInt(upper)

    companion object {
        private val RANDOM = java.util.Random()
    }
}
