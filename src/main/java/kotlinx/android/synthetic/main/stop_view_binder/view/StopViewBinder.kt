// Stands in for the synthetic view properties the kotlin-android-extensions plugin generated for
// layout stop_view_binder (README, "Build"): each looks its view up by id.
package kotlinx.android.synthetic.main.stop_view_binder.view

import no.telsatra.naa.R

/**
 * Each getter calls findViewById on every access, so repeated reads search the view tree again;
 * keeping the result in a local avoids that. The declared type is non-null, so the getter throws
 * when no view with that id is found, and a view of another class fails the cast.
 */
val android.view.View.cancelledIconMiddle: android.widget.ImageView
    get() = findViewById(R.id.cancelledIconMiddle)

val android.view.View.cancelledIconTop: android.widget.ImageView
    get() = findViewById(R.id.cancelledIconTop)

val android.view.View.currentPositionMarker: android.widget.ImageView
    get() = findViewById(R.id.currentPositionMarker)

val android.view.View.horizontalLineDeviationChangeLayout: android.widget.LinearLayout
    get() = findViewById(R.id.horizontalLineDeviationChangeLayout)

/**
 * The line segments are typed as plain View, so only View members such as visibility and layout
 * params can be used without a cast.
 */
val android.view.View.horizontalLineLeft: android.view.View
    get() = findViewById(R.id.horizontalLineLeft)

val android.view.View.horizontalLineRight: android.view.View
    get() = findViewById(R.id.horizontalLineRight)

val android.view.View.horizontalLineRightBottomDeviation: android.view.View
    get() = findViewById(R.id.horizontalLineRightBottomDeviation)

val android.view.View.horizontalLineRightTopDeviation: android.view.View
    get() = findViewById(R.id.horizontalLineRightTopDeviation)

/**
 * The TextView getters expose the labels by id; each must find a TextView, or the cast fails.
 */
val android.view.View.lineNumberLabel: android.widget.TextView
    get() = findViewById(R.id.lineNumberLabel)

val android.view.View.shareIcon: android.widget.ImageView
    get() = findViewById(R.id.shareIcon)

val android.view.View.shareIconHitZone: android.view.View
    get() = findViewById(R.id.shareIconHitZone)

val android.view.View.stationNameLabel: android.widget.TextView
    get() = findViewById(R.id.stationNameLabel)

val android.view.View.timeLabel: android.widget.TextView
    get() = findViewById(R.id.timeLabel)

val android.view.View.trackLabel: android.widget.TextView
    get() = findViewById(R.id.trackLabel)

/**
 * These vertical segments are also plain Views and follow the same lookup on each access.
 */
val android.view.View.verticalLineHalfBottom: android.view.View
    get() = findViewById(R.id.verticalLineHalfBottom)

val android.view.View.verticalLineTop: android.view.View
    get() = findViewById(R.id.verticalLineTop)

val android.view.View.verticalLineTopBottom: android.view.View
    get() = findViewById(R.id.verticalLineTopBottom)
