/*
 * Single access point for widget data, passing reads and writes to one disk data source under one
 * fixed file name.
 */
package no.telsatra.naa.widget.local

import no.telsatra.naa.data.WidgetData

object WidgetDataRepository {

    private val filename = "widgetdata"

    private val localDataSource = WidgetDiskDataSource()

    fun getWidgetData(): WidgetData? {
        return localDataSource.get(filename)
    }

    fun updateWidgetTimetable(widgetData: WidgetData) {
        localDataSource.set(widgetData)
    }

}
