/*
 * Runs one speech-recognition session as soon as it is constructed. The init block creates a
 * recognizer, attaches a listener, starts free-form listening in the device's default locale, and
 * schedules stopListening after maxRecordTime milliseconds. The session ends through either
 * onError or onResults. Both destroy the recognizer before passing the error code or the result
 * list on to the consumer.
 */
package no.telsatra.naa.speech

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.util.Log

import java.util.Locale

class SpeechRecognizerUtil(ctx: Context, consumer: SpeechRecognitionConsumer, maxRecordTime: Long) {
    companion object {
        const val TAG = "SpeechRecognizerUtil"
    }

    init {
        val recognizer = SpeechRecognizer.createSpeechRecognizer(ctx)
        val listener = object : RecognitionListener {

            override fun onReadyForSpeech(params: Bundle) {
                Log.d(TAG, "onReadyForSpeech")
            }

            override fun onBeginningOfSpeech() {
                Log.d(TAG, "onBeginningOfSpeech")
            }

            override fun onRmsChanged(rmsdB: Float) {
                Log.d(TAG, "onRmsChanged : $rmsdB")
            }

            override fun onBufferReceived(buffer: ByteArray) {
                Log.d(TAG, "onBufferReceived")
            }

            override fun onEndOfSpeech() {
                Log.d(TAG, "onEndofSpeech")
            }

            override fun onError(error: Int) {
                Log.d(TAG, "recognitionError $error")
                // The recognizer is destroyed before the consumer is notified, so it is released
                // even if the consumer throws.
                recognizer.destroy()
                consumer.recognitionError(error)
            }

            override fun onResults(results: Bundle) {
                // A missing results list becomes an empty list, so the consumer never receives
                // null.
                val result = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION) ?: emptyList<String>()
                Log.d(TAG, "  onResult  size=" + result.size)
                recognizer.destroy()
                consumer.recognitionResult(result)
            }

            override fun onPartialResults(partialResults: Bundle) {
                Log.d(TAG, "onPartialResults")
            }

            override fun onEvent(eventType: Int, params: Bundle) {
                Log.d(TAG, "onEvent $eventType")
            }
        }

        recognizer.setRecognitionListener(listener)
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, ctx.packageName)
        Log.d(TAG, "Using locale: ${Locale.getDefault()}")
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag())
        recognizer.startListening(intent)

        // Handler() binds to the constructing thread's Looper, so the stop runs there. Stopping
        // only ends audio capture, and results still arrive through onResults.
        Handler().postDelayed({
            recognizer.stopListening()
        }, maxRecordTime)
    }
}
