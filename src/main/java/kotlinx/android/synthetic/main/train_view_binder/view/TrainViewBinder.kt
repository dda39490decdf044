// Stands in for the synthetic view properties the kotlin-android-extensions plugin generated for
// layout train_view_binder (README, "Build"): each looks its view up by id.
package kotlinx.android.synthetic.main.train_view_binder.view

import no.telsatra.naa.R

val android.view.View.container: android.widget.LinearLayout
    get() = findViewById(R.id.container)

val android.view.View.divider: android.view.View
    get() = findViewById(R.id.divider)

val android.view.View.infoDetailsLabel: android.widget.TextView
    get() = findViewById(R.id.infoDetailsLabel)

val android.view.View.sectorView: no.telsatra.naa.view.timetable.details.SectorView
    get() = findViewById(R.id.sectorView)

val android.view.View.trainView: no.telsatra.naa.view.timetable.details.TrainView
    get() = findViewById(R.id.trainView)
