/*
 * Draws one wagon of a train as a composite view: the layout is inflated at construction, setData
 * stores the wagon, its position in the train and the travel direction, and a one-shot global
 * layout listener then reads those fields and sets up the children from the measured width. The
 * wagon image and the occupancy overlay are picked by FRONT, MIDDLE or BACK position and mirrored
 * horizontally when the direction is TO. An OPEN wagon shows up to two service icons, its
 * commercial number and an optional tinted occupancy overlay. Any other state hides those and
 * shows a square closed icon instead. setData must run before the first layout pass, because the
 * fields are read only there.
 */
package no.telsatra.naa.view.timetable.details

import android.content.Context
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout

import no.telsatra.naa.R
import no.telsatra.naa.data.Direction
import no.telsatra.naa.data.Wagon
import no.telsatra.naa.data.WagonState
import no.telsatra.naa.util.ext.hide
import no.telsatra.naa.util.ext.show

class WagonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.wagon_view, this)
        // Sizes depend on the measured width, so the children are set up once after the first layout pass
        viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed first so the setup runs once; the requestLayout calls below start new
                // layout passes that would otherwise fire this listener again. Data passed to
                // setData after this point is never drawn.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Service icons get the view width divided by 2.3, truncated; a 230 px wide wagon
                // gives 100 px icons.
                val widthPx = (width / 2.3).toInt()
                findViewById<ImageView>(R.id.wagonIcon).run {
                    layoutParams.width = this@WagonView.width
                    setImageResource(backgroundForWagon(wagonPosition, wagon.state))
                    // A null direction counts as not TO, so the artwork stays unmirrored.
                    scaleX = if (this@WagonView.direction == Direction.TO) -1f else 1f
                    requestLayout()
                }

                // Only OPEN counts as open here, so a state that is neither OPEN nor CLOSED, or
                // null, gets the light wagon image from backgroundForWagon but the closed layout
                // from the else branch.
                when (wagon.state) {
                    WagonState.OPEN -> {
                        findViewById<ImageView>(R.id.closedIcon).run {
                            hide()
                        }
                        // Only the first two services are used; a missing service or one without
                        // an icon hides its slot.
                        if (wagon.services.isNotEmpty()) {
                            if (wagon.services[0].icon != null) {
                                findViewById<ImageView>(R.id.serviceType1).run {
                                    show()
                                    setImageResource(wagon.services[0].icon!!)
                                    this.layoutParams.width = widthPx
                                    requestLayout()
                                }
                            } else {
                                findViewById<ImageView>(R.id.serviceType1).run {
                                    hide()
                                }
                            }
                        } else {
                            findViewById<ImageView>(R.id.serviceType1).run {
                                hide()
                            }
                        }
                        if (wagon.services.size > 1) {
                            if (wagon.services[1].icon != null) {
                                findViewById<ImageView>(R.id.serviceType2).run {
                                    show()
                                    setImageResource(wagon.services[1].icon!!)
                                    this.layoutParams.width = widthPx
                                    requestLayout()
                                }
                            } else {
                                findViewById<ImageView>(R.id.serviceType2).run {
                                    hide()
                                }
                            }
                        } else {
                            findViewById<ImageView>(R.id.serviceType2).run {
                                hide()
                            }
                        }
                        if (wagon.commercialNumber != null) {
                            findViewById<TextView>(R.id.commercialNumber).run {
                                show()
                                text = wagon.commercialNumber
                            }
                        } else {
                            findViewById<TextView>(R.id.commercialNumber).run {
                                hide()
                            }
                        }
                        // The overlay is a position-specific shape tinted with the wagon's
                        // occupancy color and mirrored the same way as the wagon image.
                        if (wagon.occupancyColor != null) {
                            findViewById<ImageView>(R.id.occupancyIndicator).run {
                                show()
                                setImageResource(getOccupancyIconForWagon(wagonPosition))
                                setColorFilter(wagon.occupancyColor!!)
                                scaleX = if (direction != Direction.TO) 1f else -1f
                            }
                        } else {
                            findViewById<ImageView>(R.id.occupancyIndicator).run {
                                hide()
                            }
                        }

                    }
                    else -> {
                        findViewById<ImageView>(R.id.serviceType1).run {
                            hide()
                        }
                        findViewById<ImageView>(R.id.serviceType2).run {
                            hide()
                        }
                        findViewById<ImageView>(R.id.closedIcon).run {
                            show()
                            // The closed icon is a square a third of the view width, truncated; a
                            // 300 px wagon gives 100 x 100.
                            this.layoutParams.height = (this@WagonView.width / 3.0).toInt()
                            this.layoutParams.width = (this@WagonView.width / 3.0).toInt()
                            requestLayout()
                        }
                        findViewById<TextView>(R.id.commercialNumber).run {
                            hide()
                        }
                        findViewById<ImageView>(R.id.occupancyIndicator).run {
                            hide()
                        }
                    }
                }
            }
        })
    }

    /**
     * Only stores the values and triggers no redraw; the global layout listener applies them on
     * the first pass.
     */
    fun setData(wagon: Wagon, wagonPosition: WagonPosition, direction: Direction?) {
        this@WagonView.wagon = wagon
        this@WagonView.wagonPosition = wagonPosition
        this@WagonView.direction = direction
    }

    /**
     * Read inside onGlobalLayout; if setData has not run by then, reading them throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var wagon: Wagon
    private lateinit var wagonPosition: WagonPosition
    private var direction: Direction? = null

    /**
     * The dark set is used only when the state is exactly CLOSED, so null and every other state
     * get the light set.
     */
    @DrawableRes
    private fun backgroundForWagon(
        wagonPosition: WagonPosition,
        wagonState: WagonState?
    ): Int = if (wagonState != WagonState.CLOSED) {
        when (wagonPosition) {
            WagonPosition.FRONT -> R.mipmap.img_train_front
            WagonPosition.BACK -> R.mipmap.img_train_back
            WagonPosition.MIDDLE -> R.mipmap.img_train_mid
        }
    } else {
        when (wagonPosition) {
            WagonPosition.FRONT -> R.mipmap.img_train_front_dark
            WagonPosition.BACK -> R.mipmap.img_train_back_dark
            WagonPosition.MIDDLE -> R.mipmap.img_train_mid_dark
        }
    }

    /**
     * Gives the occupancy shape that matches the wagon artwork for each position; its color comes
     * from the caller's color filter.
     */
    @DrawableRes
    private fun getOccupancyIconForWagon(
        wagonPosition: WagonPosition
    ): Int = when (wagonPosition) {
        WagonPosition.FRONT -> R.mipmap.img_train_front_occupancy
        WagonPosition.BACK -> R.mipmap.img_train_back_occupancy
        WagonPosition.MIDDLE -> R.mipmap.img_train_mid_occupancy
    }
}
