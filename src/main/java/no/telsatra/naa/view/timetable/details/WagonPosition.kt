/*
 * Where a wagon sits in its train part, as chosen by TrainView.drawTrainParts.
 */
package no.telsatra.naa.view.timetable.details

enum class WagonPosition {
    FRONT, BACK, MIDDLE
}
