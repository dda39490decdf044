package no.telsatra.naa.view.timetable.details.viewBinder

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import no.telsatra.naa.R

/**
 * For a collapsed row: TalkBack announces its click as showing the extra information.
 */
class ShowInfoAccessibilityDelegate : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.addAction(
            AccessibilityActionCompat(
                AccessibilityNodeInfoCompat.ACTION_CLICK, host.context.getString(R.string.accessibility_show_info)
            )
        )
    }
}
