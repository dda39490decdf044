/*
 * Declares a lookup of widget data by filename that may return null.
 */
package no.telsatra.naa.widget.local

import no.telsatra.naa.data.WidgetData

interface WidgetDataDataSource {

    fun get(filename: String): WidgetData?

}
