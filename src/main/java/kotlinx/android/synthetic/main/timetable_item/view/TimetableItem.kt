// Stands in for the synthetic view properties the kotlin-android-extensions plugin generated for
// layout timetable_item (README, "Build"): each looks its view up by id.
package kotlinx.android.synthetic.main.timetable_item.view

import no.telsatra.naa.R

/**
 * Like the other getters, each access searches this view's subtree by id, and a non-null property
 * throws when no view with the id is found.
 */
val android.view.View.detailsContainer: android.widget.LinearLayout
    get() = findViewById(R.id.detailsContainer)

val android.view.View.lineView: android.widget.TextView
    get() = findViewById(R.id.lineView)

val android.view.View.messageView: android.widget.TextView
    get() = findViewById(R.id.messageView)

val android.view.View.nameView: android.widget.TextView
    get() = findViewById(R.id.nameView)

/**
 * newTimeView and timeView are typed as the app's TimeView, so the view under each id must be of
 * that class or the cast fails.
 */
val android.view.View.newTimeView: no.telsatra.naa.view.timetable.TimeView
    get() = findViewById(R.id.newTimeView)

/**
 * operatorImageView is the only nullable property here, so a layout without that id returns null
 * instead of throwing.
 */
val android.view.View.operatorImageView: android.widget.ImageView?
    get() = findViewById(R.id.operatorImageView)

val android.view.View.separator: android.view.View
    get() = findViewById(R.id.separator)

val android.view.View.statusIconView: android.widget.ImageView
    get() = findViewById(R.id.statusIconView)

val android.view.View.timeView: no.telsatra.naa.view.timetable.TimeView
    get() = findViewById(R.id.timeView)

val android.view.View.trackView: android.widget.TextView
    get() = findViewById(R.id.trackView)

val android.view.View.vehicleTypeIconView: android.widget.ImageView
    get() = findViewById(R.id.vehicleTypeIconView)
