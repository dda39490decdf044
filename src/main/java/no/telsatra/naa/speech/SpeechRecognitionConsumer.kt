/*
 * Callback that receives either a recognizer error code or the recognized text candidates.
 */
package no.telsatra.naa.speech

interface SpeechRecognitionConsumer {
  fun recognitionError(code: Int)
  fun recognitionResult(result: List<String>)
}
