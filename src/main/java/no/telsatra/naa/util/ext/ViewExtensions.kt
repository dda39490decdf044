/*
 * Visibility and inflation shortcuts for views; the @JvmName wrappers give Java callers plain
 * static functions.
 */
package no.telsatra.naa.util.ext

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Hidden means GONE, so the view also gives up its space.
 */
fun View.setVisible(visible: Boolean = true) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.isVisible() = visibility == View.VISIBLE

/**
 * A plain hide(View) would clash on the JVM with the extension View.hide(); the explicit names
 * avoid this for all three wrappers.
 */
@JvmName("hideView")
fun hide(view: View) = view.hide()

@JvmName("setViewVisible")
fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

@JvmName("isViewVisible")
fun isVisible(view: View) = view.isVisible()

/**
 * Passing this group as parent lets the inflater build the root's layout params from it; with
 * attachToRoot false the view comes back unattached.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

/**
 * Density-independent pixels to pixels, rounded.
 */
val Int.toPx: Int
    get() = Math.round(this * Resources.getSystem().displayMetrics.density)
