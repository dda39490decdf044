/*
 * Draws a train as a row of WagonView children scaled against a 240 m platform. Callers set
 * drawSectors, stopPoint, direction, trainParts and trainDescription before layout; after the
 * first global layout pass, once width is known, drawTrainParts builds the wagons and shifts this
 * view by margins, then the description is applied. Wagon widths come from each wagon's length
 * when drawSectors is set, otherwise from an equal share of the width.
 */
package no.telsatra.naa.view.timetable.details

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import kotlin.math.ceil
import kotlin.math.max

import no.telsatra.naa.data.Direction
import no.telsatra.naa.data.TrainParts
import no.telsatra.naa.data.Wagon
import no.telsatra.naa.databinding.TrainViewBinding

class TrainView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val binding: TrainViewBinding
    private val oneDpInPixels: Float

    companion object {
        /**
         * The full view width stands for this many meters in all meter-to-pixel scaling.
         */
        private const val LENGTH_OF_PLATFORM_IN_METERS = 240

        /**
         * Stop point offset plus summed wagon lengths (null lengths count as 0) minus the platform
         * length, floored at 0. E.g. stopPoint 20 and wagons totalling 250 give 20 + 250 - 240 =
         * 30 m; null parts and null stop point give 0.
         */
        fun calculateTrainOverFlowInMeters(trainParts:List<TrainParts>?, stopPoint: Int?): Double {
            val partsTotalLength = trainParts?.sumOf { trainPart ->
                trainPart.wagons.sumOf {
                    it.length ?: 0.0
                }
            } ?: 0.0
            val trainFrontLengthFromStopPoint = stopPoint ?: 0
            return max(0.0, trainFrontLengthFromStopPoint + partsTotalLength - LENGTH_OF_PLATFORM_IN_METERS)
        }
    }

    init {
        binding = TrainViewBinding.inflate(LayoutInflater.from(context), this, true)
        oneDpInPixels = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            1f,
            resources.displayMetrics
        )

        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Unregistered so drawing happens once, at the first layout; later property
                // changes are not redrawn automatically.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                drawTrainParts(trainParts, direction)
                contentDescription = trainDescription
            }
        })
    }

    var drawSectors: Boolean = false
    var stopPoint: Int? = null
    var direction: Direction? = null
    var trainParts: List<TrainParts>? = null
    var trainDescription: String = ""

    internal fun drawTrainParts(trainParts: List<TrainParts>?, direction: Direction?) {
        val container = this.binding.containerView
        container.removeAllViews()

        // Pixels per meter, e.g. width 960 gives 4. Width is 0 before layout, which is why drawing
        // waits for the layout pass.
        val space = width.toDouble() / LENGTH_OF_PLATFORM_IN_METERS
        if (trainParts != null) {
            val standardWagonWidth = getStandardWagonWidth(trainParts)
            // For every train part
            trainParts.forEach { parts: TrainParts ->
                val wagonCount = parts.wagons.size
                // For every wagon in train part
                parts.wagons.forEachIndexed { j, wagon ->
                    val position = if (j == wagonCount - 1) {
                        if (direction == Direction.FROM) {
                            WagonPosition.FRONT
                        } else {
                            WagonPosition.BACK
                        }
                    } else if (j == 0) {
                        if (direction == Direction.FROM) {
                            WagonPosition.BACK
                        } else {
                            WagonPosition.FRONT
                        }
                    } else {
                        WagonPosition.MIDDLE
                    }
                    val wagonView = WagonView(context)
                    wagonView.setData(wagon, position, direction)
                    val wagonWidth = if (drawSectors) {
                        calculatedWagonWidth(space, wagon)
                    } else {
                        standardWagonWidth
                    }
                    wagonView.layoutParams = LayoutParams(wagonWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                    container.addView(wagonView)
                }
            }
        }

        // Shifts the whole view: for TO it starts stopPoint meters from the start edge and
        // overflow spills past the end through a negative end margin; otherwise it mirrors this
        // from the end edge. E.g. 4 px/m, stopPoint 20, overflow 30 gives marginStart 80 and
        // marginEnd -120 for TO.
        stopPoint?.let {
            val layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val trainOverFlowInMeters = calculateTrainOverFlowInMeters(trainParts, stopPoint)

            if (direction == Direction.TO) {
                val startMargin = ceil(it * space).toInt()
                val endTrainOverFlowMargin = ceil(trainOverFlowInMeters * space).toInt()
                layoutParams.gravity = Gravity.START
                layoutParams.marginStart = startMargin
                layoutParams.marginEnd = -endTrainOverFlowMargin
                this.layoutParams = layoutParams
            } else {
                val startTrainOverFlowMargin = ceil(trainOverFlowInMeters * space).toInt()
                val endMargin = ceil(it * space).toInt()
                layoutParams.gravity = Gravity.END
                layoutParams.marginStart = -startTrainOverFlowMargin
                layoutParams.marginEnd = endMargin
                this.layoutParams = layoutParams
            }
        }
    }

    private fun getStandardWagonWidth(trainParts: List<TrainParts>): Int {
        if (drawSectors) {
            return ViewGroup.LayoutParams.MATCH_PARENT
        }
        val wagons = trainParts.sumOf { it.wagons.size }
        val wagonWidth = width.toDouble()
        // Splits width into at least 8 slots so short trains are not stretched, minus 1 dp as a
        // gap. E.g. width 800 with 4 wagons gives 100 minus oneDpInPixels.
        return (ceil(wagonWidth / (if (wagons > 8) wagons else 8)) - oneDpInPixels).toInt()
    }

    /**
     * Length times pixels per meter, rounded up, minus a 1 dp gap; throws NullPointerException
     * when the length is null. E.g. space 4 and length 25 give 100 px minus oneDpInPixels.
     */
    private fun calculatedWagonWidth(
        space: Double,
        wagon: Wagon
    ) = (ceil(space * wagon.length!!) - oneDpInPixels).toInt()
}
