/*
 * Maps a train operator to its logo drawable resource. Any operator without a case here gives
 * null.
 */
package no.telsatra.naa.util.ext

import androidx.annotation.DrawableRes
import no.telsatra.naa.R
import no.telsatra.naa.data.Operator

@DrawableRes
fun Operator.drawable(): Int? = when (this) {
    Operator.VY -> R.drawable.ic_operator_vy
    Operator.SJ -> R.drawable.ic_operator_sj
    Operator.FLYTOGET -> R.drawable.ic_operator_flytoget
    Operator.GOAHEAD -> R.drawable.ic_operator_goahead
    Operator.ARCTICTRAIN -> R.drawable.ic_operator_arctic_train
    else -> null
}
