/*
 * Names three kinds of station list content: nearest, speech result and text result.
 */
package no.telsatra.naa.view.station

enum class ListContent {
    NEAREST,
    SPEECH_RESULT,
    TEXT_RESULT
}
