/*
 * Accessibility delegates that give a view's click action a spoken label from a string resource,
 * with each subclass passing its own label.
 */
package no.telsatra.naa.view.timetable.details.viewBinder

import android.view.View
import androidx.annotation.StringRes
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat

/**
 * Makes TalkBack announce a row's click with the given label.
 */
abstract class ClickLabelAccessibilityDelegate(@StringRes private val label: Int) : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        // Calling super first keeps the node's default information, and the labelled click action
        // is added on top of it.
        super.onInitializeAccessibilityNodeInfo(host, info)
        // The label is resolved through the host's context every time the node info is built.
        info.addAction(AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, host.context.getString(label)))
    }
}
