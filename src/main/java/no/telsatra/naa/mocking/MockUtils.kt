/*
 * Returns a pseudo-random leading slice of a fixed filler text, from zero up to maxWords words,
 * optionally passing each word through transform before joining with spaces. The same seed always
 * yields the same slice.
 */
package no.telsatra.naa.mocking

import kotlin.math.min
import kotlin.random.Random

@TelsaTraMockingClass
object MockUtils {
    fun getRandomNumberOfLoremIpsumWords(
        seed: Int = System.currentTimeMillis().toInt(),
        maxWords: Int = 5,
        transform: ((String) -> CharSequence)? = null): String {
        val dummyText = "Lorem Ipsum is simply dummy text of the printing and typesetting industry. Lorem Ipsum has been the industry's standard dummy text ever since the 1500s, when an unknown printer took a galley of type and scrambled it to make a type specimen book. It has survived not only five centuries, but also the leap into electronic typesetting, remaining essentially unchanged.".split(" ")
        val random = Random(seed)
        // The result is below the bound, so the default maxWords 5 gives a bound of 6 and 0 to 5
        // words. A maxWords of -1 or less makes the bound zero or negative, which nextInt rejects
        // with an exception.
        val numberOfWords = random.nextInt(min(dummyText.size-1, maxWords+1))
        return dummyText.take(numberOfWords).joinToString(separator = " ", transform = { transform?.invoke(it) ?: it  })
    }
}
