package no.telsatra.naa.view.timetable.details.viewBinder

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import no.telsatra.naa.R

/**
 * For an expanded row: TalkBack announces its click as hiding the extra information.
 */
class HideInfoAccessibilityDelegate : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.addAction(
            AccessibilityActionCompat(
                AccessibilityNodeInfoCompat.ACTION_CLICK, host.context.getString(R.string.accessibility_hide_info)
            )
        )
    }
}
