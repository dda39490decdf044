/*
 * Declares two Retrofit POST calls for timetables, one for a single station and one for a list of
 * stations. Each call emits its response as a Maybe.
 */
package no.telsatra.naa.data.timetable

import io.reactivex.Maybe
import no.telsatra.naa.data.TStationListTimetableRequest
import no.telsatra.naa.data.TStationListTimetableResponse
import no.telsatra.naa.data.TStationTimetableRequest
import no.telsatra.naa.data.TStationTimetableResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface TimetableService {
  /**
   * Because the path starts with a slash, Retrofit resolves it from the base URL's host root.
   */
  @POST("/api/station/timetable")
  fun getTimetableForStation(@Body request: TStationTimetableRequest): Maybe<TStationTimetableResponse>

  @POST("/api/station/timetable/list")
  fun getTimetableForStations(@Body request: TStationListTimetableRequest): Maybe<TStationListTimetableResponse>
}
