package no.telsatra.naa.view.recyclerview

import android.view.View

import androidx.annotation.LayoutRes

/**
 * Binds views in a GenericAdapter.
 */
interface ViewBinder {
    /**
     * Read from the first binder of each class when inflating.
     */
    @LayoutRes
    fun getLayoutResourceId(): Int
    fun bindTo(view: View)
}
