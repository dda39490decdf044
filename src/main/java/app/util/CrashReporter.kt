package app.util

import com.google.firebase.crashlytics.FirebaseCrashlytics

// The widget's crash reporting goes to Crashlytics, as the rest of the app's does.
class CrashReporter private constructor() {
    fun recordException(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    companion object {
        private val instance = CrashReporter()

        fun getInstance(): CrashReporter = instance
    }
}
