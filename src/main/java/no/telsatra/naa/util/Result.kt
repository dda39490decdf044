/*
 * Holds either a success value or a failure, depending on which constructor ran. Callers check
 * isError() before calling value() or error(), because each throws IllegalArgumentException on the
 * wrong case.
 */
package no.telsatra.naa.util

class Result<T> {

    constructor(value: T) {
        resultValue = value
    }

    constructor(ex: Throwable) {
        this.error = ex
    }

    private var resultValue: T? = null

    private var error: Throwable? = null

    fun value(): T {
        if (isError()) {
            throw IllegalArgumentException("Do not call value() when the result failed!")
        }
        return resultValue!!
    }

    fun isError(): Boolean {
        return error != null
    }

    fun error(): Throwable {
        if (!isError()) {
            throw IllegalArgumentException("Do not call error() when the result succeeded!")
        }
        return error!!
    }
}
