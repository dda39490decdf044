package no.telsatra.naa.view.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * Handles ViewBinder instances for showing various views in a recyclerview.
 */
class GenericAdapter(val context: Context) : RecyclerView.Adapter<GenericAdapter.ViewHolder>() {

    /**
     * View type key to the first binder registered for each binder class; one entry per class, and
     * entries are never removed.
     */
    private val map = mutableMapOf<Int, ViewBinder>()
    private val layoutList = mutableListOf<ViewBinder>()

    /**
     * Add view at the bottom of list
     */
    fun addView(viewBinder: ViewBinder) {
        // Membership uses equals, so an equal binder also counts as already present and throws
        // IllegalArgumentException.
        require (!layoutList.contains(viewBinder)) { "ViewBinder already exists in list!" }
        layoutList.add(viewBinder)
        registerType(viewBinder)
        notifyItemInserted(layoutList.size - 1)
    }

    /**
     * Add view directly after another view in the list.
     */
    fun addView(viewBinder: ViewBinder, after : ViewBinder) {
        require (!layoutList.contains(viewBinder)) { "ViewBinder already exists in list!" }
        val pos = layoutList.indexOf(after)
        require (pos != -1) { "after ViewBinder not found!" }
        // When after is last, the new binder goes at the end; otherwise it goes right after it, at
        // pos+1.
        if (pos == layoutList.size-1) {
            layoutList.add(viewBinder)
            registerType(viewBinder)
            notifyItemInserted(layoutList.size - 1)
        } else {
            layoutList.add(pos+1, viewBinder)
            registerType(viewBinder)
            notifyItemInserted(pos+1)
        }
    }

    /**
     * Return true if viewbinder is in the list.
     */
    fun containsView(viewBinder: ViewBinder) : Boolean = layoutList.contains(viewBinder)

    /**
     * Count number of views of a specific type.
     */
    fun countViewsOfType(type : Class<*>): Int = layoutList.count { it.javaClass == type }

    /**
     * Notify that the view content has changed
     */
    fun notifyItemChanged(viewBinder: ViewBinder) {
        // A binder not in the list is ignored.
        layoutList.indexOf(viewBinder).apply {
            if (this > -1) { notifyItemChanged(this) }
        }
    }

    /**
     * Remove view.
     */
    fun removeView(viewBinder: ViewBinder) {
        layoutList.indexOf(viewBinder).apply {
            if (this > -1) {
                // The type map is left alone, so the class keeps its view type.
                layoutList.removeAt(this)
                notifyItemRemoved(this)
            }
        }
    }

    /**
     * Register the view type of the binder if its class is not yet known
     */
    private fun registerType(viewBinder: ViewBinder) {
        map.values.forEach { if (it.javaClass == viewBinder.javaClass) return }
        // Keys start at 1 and grow by one, e.g. keys {1, 2} give 3.
        val key = map.keys.maxOrNull()?.plus(1) ?: 1
        map[key] = viewBinder
    }

    /**
     * Find the view type of the view at the given position
     */
    private fun findViewType(pos: Int): Int {
        val binderClass = layoutList[pos].javaClass
        map.forEach { (viewType, binder) ->
            if (binder.javaClass == binderClass) return viewType
        }
        // Cannot happen for binders added through addView, as they register their class.
        throw IllegalArgumentException("No type found for class : $binderClass")
    }

    override fun getItemCount(): Int = layoutList.size

    override fun getItemViewType(position: Int): Int = findViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewBinder = map[viewType]
            ?: throw IllegalArgumentException("No view binder found for type $viewType")
        // The layout comes from the first binder registered for the class, so all binders of one
        // class must share a layout.
        val view = LayoutInflater.from(context).inflate(viewBinder.getLayoutResourceId(), parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        layoutList[position].bindTo(holder.itemView)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
