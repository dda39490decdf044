package no.telsatra.naa.view.timetable.details.viewBinder

import no.telsatra.naa.R

/**
 * For a collapsed row: its click shows the extra information.
 */
class ShowInfoAccessibilityDelegate : ClickLabelAccessibilityDelegate(R.string.accessibility_show_info)
