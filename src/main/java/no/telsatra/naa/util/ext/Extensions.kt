/*
 * Operator shortcuts: += adds a disposable to a CompositeDisposable, and index assignment stores a
 * value into a Bundle by its runtime type.
 */
package no.telsatra.naa.util.ext

import android.os.Bundle
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

operator fun CompositeDisposable.plusAssign(d: Disposable) {
    add(d)
}

operator fun Bundle.set(key: String, value: Any?) {
    when (value) {
        is String -> putString(key, value)
        is Int -> putInt(key, value)
        is Boolean -> putBoolean(key, value)
        is Float -> putFloat(key, value)
        is Long -> putLong(key, value)
        // A null value is stored as a null String under the key.
        null -> putString(key, value)
        else -> throw UnsupportedOperationException("Not yet implemented")
    }
}
