/*
 * Supplies the station list bundled as a raw JSON resource, parsed again on each subscription; a
 * null parse completes the Maybe empty.
 */
package no.telsatra.naa.data.station.local

import android.content.Context
import io.reactivex.Maybe
import java.io.InputStream
import no.telsatra.naa.R
import no.telsatra.naa.data.Station
import no.telsatra.naa.data.station.StationDataSource

class PreloadedStationSource(val context: Context) : StationDataSource {

    override fun get(): Maybe<List<Station>> {
        return Maybe.fromCallable { loadFromResources() }
    }

    private fun loadFromResources(): List<Station>? {
        // The stream is closed by the use block inside stationsFromInputStream.
        val inputStream: InputStream = context.resources.openRawResource(R.raw.stations)
        return stationsFromInputStream(inputStream)
    }

}
