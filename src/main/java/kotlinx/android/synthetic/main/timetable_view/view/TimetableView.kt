// Stands in for the synthetic view properties the kotlin-android-extensions plugin generated for
// layout timetable_view (README, "Build"): each looks its view up by id.
package kotlinx.android.synthetic.main.timetable_view.view

import no.telsatra.naa.R

val android.view.View.cardView: androidx.cardview.widget.CardView
    get() = findViewById(R.id.cardView)

val android.view.View.content: android.widget.LinearLayout
    get() = findViewById(R.id.content)

val android.view.View.departuresTextView: android.widget.TextView
    get() = findViewById(R.id.departuresTextView)

val android.view.View.errorMessageContainer: android.widget.LinearLayout
    get() = findViewById(R.id.errorMessageContainer)

val android.view.View.horizontal_header: android.view.View
    get() = findViewById(R.id.horizontal_header)

val android.view.View.lastUpdated: android.widget.TextView
    get() = findViewById(R.id.lastUpdated)

val android.view.View.progressView: android.widget.ProgressBar
    get() = findViewById(R.id.progressView)

val android.view.View.telsatra_logo: android.widget.ImageView
    get() = findViewById(R.id.telsatra_logo)

val android.view.View.wrapper: android.widget.RelativeLayout
    get() = findViewById(R.id.wrapper)
