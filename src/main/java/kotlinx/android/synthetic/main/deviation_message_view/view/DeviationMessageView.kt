// Stands in for the synthetic view properties the kotlin-android-extensions plugin generated for
// layout deviation_message_view (README, "Build"): each looks its view up by id.
package kotlinx.android.synthetic.main.deviation_message_view.view

import no.telsatra.naa.R

val android.view.View.expandIcon: android.widget.ImageView
    get() = findViewById(R.id.expandIcon)

val android.view.View.iconView: android.widget.ImageView
    get() = findViewById(R.id.iconView)

val android.view.View.messageContainer: android.widget.LinearLayout
    get() = findViewById(R.id.messageContainer)

val android.view.View.titleView: android.widget.TextView
    get() = findViewById(R.id.titleView)
