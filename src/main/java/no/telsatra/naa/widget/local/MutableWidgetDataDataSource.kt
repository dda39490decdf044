/*
 * Extends the read-only widget data source with a write operation.
 */
package no.telsatra.naa.widget.local

import no.telsatra.naa.data.WidgetData

interface MutableWidgetDataDataSource : WidgetDataDataSource {

    fun set(widgetData: WidgetData)

}
