// Stands in for the synthetic view properties the kotlin-android-extensions plugin generated for
// layout activity_timetable (README, "Build"): each looks its view up by id.
package kotlinx.android.synthetic.main.activity_timetable

import no.telsatra.naa.R

val android.app.Activity.deviationMessageList: androidx.recyclerview.widget.RecyclerView?
    get() = findViewById(R.id.deviationMessageList)

val android.app.Activity.dotsIndicator: com.google.android.material.tabs.TabLayout?
    get() = findViewById(R.id.dotsIndicator)

val android.app.Activity.tabLayout: com.google.android.material.tabs.TabLayout
    get() = findViewById(R.id.tabLayout)

val android.app.Activity.viewPager: androidx.viewpager.widget.ViewPager
    get() = findViewById(R.id.viewPager)
