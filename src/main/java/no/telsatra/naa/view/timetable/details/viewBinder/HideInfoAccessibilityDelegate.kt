package no.telsatra.naa.view.timetable.details.viewBinder

import no.telsatra.naa.R

/**
 * For an expanded row: its click hides the extra information.
 */
class HideInfoAccessibilityDelegate : ClickLabelAccessibilityDelegate(R.string.accessibility_hide_info)
