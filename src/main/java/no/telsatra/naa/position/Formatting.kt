package no.telsatra.naa.position

import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * The ranges overlap, so the first match wins: 100 gives "100 m" and 1000 gives "1000 m". Also 437
 * gives "450 m" and 2345 gives "2.3 km".
 */
fun formatDistance(dist: Float) : String {
    return if(dist in (Float.NEGATIVE_INFINITY..0f)){
            "0 m"
        } else if(dist in 0f..100f){
            "${((dist/10).roundToInt())*10} m"
        } else if(dist in 100f..1000f){
            "${((dist/50).roundToInt())*50} m"
        } else if(dist in 1000f..10_000f){
        "${round(dist/1000, 1)} km"
    }else {
            "${ (dist/1000).roundToInt() } km"
        }
    }


/**
 * @param value : value to rounding.
 * @param decimals : decimal to keep.
 */
private fun round(value: Float, decimals: Int): Float {
    if (decimals < 0) throw IllegalArgumentException("Cannot use negative number of decimals")
    // For decimals 1, factor is 10, so 2.345 becomes 23 and then 2.3.
    val factor = 10.0.pow(decimals.toDouble())
    return ((value * factor).roundToInt() / factor).toFloat()
}
